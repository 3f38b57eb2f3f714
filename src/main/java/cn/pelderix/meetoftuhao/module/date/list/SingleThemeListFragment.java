/*
 * Shows the places of one theme below a header with an image and a description, using
 * PageListFragment for paging. loadData reads the header's image url and description from the
 * cache under the theme key, fills the header if the image url is set, and then lets the base
 * class request the page. parsePageList takes the header fields and theme id from each reply, and
 * onResult writes the header fields back to the cache for request ids 1 and 2. onBeforeLoad writes
 * into the header views that initExtra creates.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.SingleThemeAdapter;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;
import frame.cache.CacheManager;
import frame.cache.Logger;

public class SingleThemeListFragment extends PageListFragment<HotPlace> {

    private String themeId;
    private String themeKey;
    private SingleTheme theme;

    private View headerView;
    private SimpleDraweeView headerImage;
    private String imageUrl;
    private TextView headerDesc;
    private String titleDesc;
    private CacheManager<String> cache;

    private int headerHeight;
    private ScreenInfo screenSize;

    public SingleThemeListFragment() {
        super();
    }

    /**
     * themeId2 becomes the key for requests and cache entries, and url goes to the base class. The
     * header image height keeps a 450:720 ratio to screen width, so a 1080-pixel-wide screen gives
     * 1080 * 450 / 720 = 675.
     */
    @SuppressLint("ValidFragment")
    public SingleThemeListFragment(SingleThemeAdapter singleThemeAdapter, String themeId2,String url) {
        super(singleThemeAdapter, url);
        themeKey = themeId2;
        screenSize = MyApplication.deviceInfo;
        headerHeight = screenSize.width * 450 / 720;
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getTitleViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public RequestConfig createRequest(String url) {
        // The theme key and the url must both be decimal numbers, or parsing throws
        // NumberFormatException; the url is parsed as the int argument of the request.
        RequestConfig requestConfig = RequestFactory.longIntFourthRequest(Long.parseLong(themeKey), Integer.parseInt(url));
        return requestConfig;
    }

    @Override
    public PageList<HotPlace> parsePageList(HttpResponse httpResponse) {
        // Besides returning the places, each parse updates the header fields that onResult caches
        // and onBeforeLoad displays.
        theme = JsonParser.parseSingleTheme(httpResponse.getJson());
        imageUrl = theme.getImageUrl();
        titleDesc = theme.getTitleDesc();
        themeId = theme.getThemeId();
        return theme.getPlaces();
    }


    /**
     * 添加头部
     */
    @Override
    public void initExtra() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_date_single_theme_header, null);
        headerImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_date_single_theme_header_img);
        ViewGroup.LayoutParams headerParams = headerImage.getLayoutParams();
        // Gives the header image the ratio height computed in the constructor.
        headerParams.height = headerHeight;
        headerDesc = (TextView) headerView.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);
        listView.addHeaderView(headerView);
    }

    @Override
    public void initRefresh() {
        // Refresh is on and load-more off, and no load-more listener is set here.
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }

    @Override
    public void loadData(String url, String id, int from) {
        cache = new CacheManager<>();
        // The image url and the description are stored under two decoded key prefixes, each
        // followed by the theme key.
        imageUrl = cache.get(StringDecoder.decode("") + themeKey);
        titleDesc = cache.get(StringDecoder.decode("") + themeKey);

        // The cached header is shown only when the cached image url is non-empty; the progress
        // shows either way before the base load starts.
        if (!TextUtils.isEmpty(imageUrl)) {
            onBeforeLoad();
        }
        showProgress(id);

        super.loadData(url, id, from);
    }

    @Override
    public void onResult(HttpResponse httpResponse, int id) {
        dismissProgress();
        super.onResult(httpResponse, id);
        switch (id) {
            case 1:
            case 2:
                // Only replies with id 1 or 2 write the header fields back to the cache, using
                // whatever values parsePageList last stored.
                CacheManager.putAsync(StringDecoder.decode("") + themeKey, imageUrl);
                CacheManager.putAsync(StringDecoder.decode("") + themeKey, titleDesc);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBeforeLoad() {
        // If both fields are empty, the header image height drops to 0, which hides it. Otherwise
        // the image url is normalized and loaded, and the description is shown after a decoded
        // prefix.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(titleDesc)) {
            ViewGroup.LayoutParams headerParams = headerImage.getLayoutParams();
            headerParams.height = 0;
        } else {
            headerImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(imageUrl)));
            Logger.log(StringDecoder.decode(""), "" + themeId);
            headerDesc.setText(StringDecoder.decode("") + titleDesc);
        }
    }
}
