/*
 * Shows one place on a Tencent map with a marker, using coordinates, texts and an optional address
 * from the starting intent. onCreate reads the extras, initViews binds the views and the back
 * button, and showMap fills in the texts, centres the map at zoom 15 and adds a marker whose info
 * window opens at once. With no address given, loadAddress asks the Tencent search service to turn
 * the coordinates into an address and writes it into the address view when the answer comes.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

/**
 * 位置详情页
 */
public class DateMapActivity extends MapActivity {

    private LinearLayout backLayout;
    private TextView promptView, addressView;
    private MapView mapView;

    /**
     * Boxed types, but getDoubleExtra returns a primitive, so both always hold a number.
     */
    private Double longitude, latitude;
    private String promptText, address, markerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_datemap);

        // A missing extra becomes 0.0, which puts the map at latitude 0, longitude 0.
        longitude = getIntent().getDoubleExtra(
                StringDecoder.decode(""), 0.0);
        latitude = getIntent().getDoubleExtra(
                StringDecoder.decode(""), 0.0);

        promptText = getIntent().getStringExtra(
                StringDecoder.decode(""));

        address = getIntent().getStringExtra(StringDecoder.decode(""));

        markerTitle = getIntent().getStringExtra(
                StringDecoder.decode(""));

        initViews();

        showMap();

    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.date_datemap_back_ly);
        promptView = (TextView) findViewById(R.id.yh_map_prompt_top_tx);
        mapView = (MapView) findViewById(R.id.mapviewOverlay);
        addressView = (TextView) findViewById(R.id.yh_date_datemap_addr_tx);

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void showMap() {
        promptView.setText(promptText);

        // A null or empty address starts the reverse lookup; the map is drawn right away without
        // waiting for it.
        if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
        } else {
            loadAddress();
        }

        LatLng ll = new LatLng(latitude, longitude);

        mapView.getUiSettings().setZoomGesturesEnabled(true);
        TencentMap tencetMap = mapView.getMap();
        tencetMap.setCenter(ll);
        tencetMap.setZoom(15);

        // Anchor (0.5, 0.5) puts the icon's centre on the point, and showInfoWindow opens the
        // title bubble without a tap.
        tencetMap.addMarker(new MarkerOptions()
                .position(ll)
                .title(markerTitle)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker())).showInfoWindow();
    }


    private void loadAddress() {

        if (latitude == null || longitude == null) {
            return;
        }

        // Narrowed to float for the search Location, which keeps only about seven significant
        // digits.
        float lat= latitude.floatValue();
        float lng= longitude.floatValue();
        TencentSearch tencentSearch = new TencentSearch(this);
        Geo2AddressParam geo2AddressParam =
                new Geo2AddressParam().location(
                        new Location().lat(lat).lng(lng));
        tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseObject response) {
                // A null response or a null result leaves the address view blank.
                if (response == null) {
                    return;
                }
                Geo2AddressResultObject obj = (Geo2AddressResultObject) response;
                if (obj.result != null) {
                    addressView.setText(obj.result.address);
                }
            }

            // Failures are ignored, so the address view stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
            }
        });

    }
}
