// Stand-in for the Tencent place search SDK and its server (com.tencent.lbssearch): the places it knows are the
// ones given by the system property stub.places, a JSON array [{"title":"..","address":"..","lat":..,
// "lng":..}, ...]; none when it is not set. A search answers the places whose title holds the keyword, inside
// the circle of a nearby search, at most page_size of them; an address search answers the address of the
// nearest place. Answers come on the main thread, after the call returns.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TencentSearch {
    /** The system property that gives the places. */
    public static final String PLACES_PROPERTY = "stub.places";
    private static final int HTTP_OK = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        SearchResultObject answer = new SearchResultObject();
        answer.data = new ArrayList<SearchResultObject.SearchResultData>();
        for (SearchResultObject.SearchResultData place : places()) {
            if (param.page_size > 0 && answer.data.size() == param.page_size) {
                break;
            }
            boolean named = TextUtils.isEmpty(param.keyword) || (place.title != null && place.title.contains(param.keyword));
            boolean near = param.nearby == null || param.nearby.point == null
                    || distance(param.nearby.point, place.location) <= param.nearby.r;
            if (named && near) {
                answer.data.add(place);
            }
        }
        answer(listener, answer);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        Geo2AddressResultObject answer = new Geo2AddressResultObject();
        SearchResultObject.SearchResultData nearest = null;
        for (SearchResultObject.SearchResultData place : places()) {
            if (param.location != null && (nearest == null
                    || distance(param.location, place.location) < distance(param.location, nearest.location))) {
                nearest = place;
            }
        }
        if (nearest != null) {
            answer.result = new Geo2AddressResultObject.AddressResult();
            answer.result.address = nearest.address;
        }
        answer(listener, answer);
    }

    private void answer(final HttpResponseListener listener, final BaseObject answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(HTTP_OK, new Header[0], answer);
            }
        });
    }

    private static List<SearchResultObject.SearchResultData> places() {
        List<SearchResultObject.SearchResultData> places = new ArrayList<SearchResultObject.SearchResultData>();
        String setting = System.getProperty(PLACES_PROPERTY);
        if (TextUtils.isEmpty(setting)) {
            return places;
        }
        try {
            JSONArray array = new JSONArray(setting);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                SearchResultObject.SearchResultData place = new SearchResultObject.SearchResultData();
                place.title = item.optString("title");
                place.address = item.optString("address");
                place.location = new com.tencent.lbssearch.object.Location()
                        .lat((float) item.optDouble("lat")).lng((float) item.optDouble("lng"));
                places.add(place);
            }
        } catch (JSONException e) {
            places.clear();
        }
        return places;
    }

    /** Metres between two points. */
    private static float distance(com.tencent.lbssearch.object.Location a, com.tencent.lbssearch.object.Location b) {
        float[] result = new float[1];
        Location.distanceBetween(a.lat, a.lng, b.lat, b.lng, result);
        return result[0];
    }
}
