/*
 * Shows a pull-to-refresh list of date themes, filled first from a cached ThemeList and then from
 * the network. onCreateView builds the view once and wires the list and adapter, and
 * loadInitialData shows the cache and sends the first-page request with id 21. Refresh resends
 * that request, and load-more asks for themeList's current page with id 22. onResponse replaces or
 * appends themes, updates the paging state and caches refreshed data, and onRequestFinished stops
 * both spinners. Theme taps arrive from the adapter as handler message 666, which clears the
 * host's selection and opens a theme screen.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.upload.HttpResponse;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 约会主题列表
 */
public class DateThemeListFragment extends BaseFragment {

    private View rootView;
    private DateListAdapter2 adapter;
    /**
     * Holds the themes on screen: a refresh replaces it, load-more extends it, and it also
     * supplies the page number for the next load-more.
     */
    private ThemeList themeList = new ThemeList();
    /**
     * The adapter receives this handler and posts each tap as message 666, with the tapped
     * DateTheme in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    // Asks the host activity to clear its selection, passing -1, before the theme
                    // screen opens.
                    callback.clearSelected(-1);
                    //处理主题点击
                    DateTheme dateTheme = (DateTheme) msg.obj;
                    // Single themes open SingleThemeActivity and the others open
                    // DateThemeDetailActivity; both get the theme id as a string extra under a
                    // decoded key.
                    if (dateTheme.isSingleTheme()) {
                        startActivityWithFlagAndExtra(SingleThemeActivity.class, StringDecoder.decode(""), dateTheme.getId() + "");
                    } else {
                        startActivityWithFlagAndExtra(DateThemeDetailActivity.class, StringDecoder.decode(""), dateTheme.getId() + "");
                    }
                    break;
            }
        }

        ;
    };
    private CacheManager<ThemeList> cache;
    private DateListActivity dateActivity;

    /**
     * The host activity must implement this, or onAttach throws.
     */
    public interface ThemeCallback {
        void clearSelected(int pos);
    }

    private ThemeCallback callback;

    public static DateThemeListFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode(""), page);

        DateThemeListFragment fragment = new DateThemeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DateListActivity, because setupRefresh uses its scroll listener, and
        // it must also implement ThemeCallback; otherwise a ClassCastException is thrown.
        dateActivity = (DateListActivity) activity;
        try {
            callback = (ThemeCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + StringDecoder.decode(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built and data loaded only on the first call. Later calls reuse the
        // view and first detach it from its old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_topics_listview, container, false);
            initViews();
            loadInitialData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public RefreshListView listView;
    private TextView emptView;

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.topics_lv);
        emptView = (TextView) rootView.findViewById(R.id.topics_lv_nullTx);
        emptView.setText(StringDecoder.decode(""));
        setupRefresh();
        // The adapter starts on the initial empty ThemeList, and the cached or fetched list
        // replaces it later through setList.
        adapter = new DateListAdapter2(getActivity(), themeList.getThemes(), handler);
        listView.setAdapter(adapter);
    }

    /**
     * Load-more starts off with no listener, and onRefreshSuccess turns it on only when the server
     * reports more pages.
     */
    private void setupRefresh() {
        listView.showRefreshing();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScrollListener(dateActivity.absScrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    /**
     * 先显示缓存的主题列表，再请求第一页
     */
    protected void loadInitialData() {
        // Any cached list is shown at once; the first-page request is sent either way, and its
        // response replaces the cached list.
        cache = new CacheManager<ThemeList>();
        themeList = cache.get(StringDecoder.decode(""));
        if (themeList != null) {
            adapter.setList(themeList.getThemes());
        }
        // Request id 21 marks a refresh response in onResponse.
        RequestFactory.intAltRequest(1).send(self(), 21, StringDecoder.decode(""));
    }

    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        // Stops any load-more in progress, then resends the first-page request if the network is
        // up. With no network, the refresh spinner stops after 200 ms and a toast is shown.
        public void onRefresh() {
            showMessage(StringDecoder.decode(""));
            listView.finishLoadMore();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                RequestFactory.intAltRequest(1).send(self(), 21, StringDecoder.decode(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        listView.finishRefresh();
                    }
                }, 200);
                showToastCenter(StringDecoder.decode(""));
            }
        }
    };

    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
        // Asks for the page stored in themeList with id 22, and onResponse appends its themes.
        // With no network, the spinner stops after 200 ms.
        public void onLoadMore() {
            showMessage(StringDecoder.decode(""));
            listView.finishRefresh();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                RequestFactory.intAltRequest(themeList.getPage()).send(self(), 22, StringDecoder.decode(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.finishLoadMore();
                    }
                }, 200);
                showToastCenter(StringDecoder.decode(""));
            }
        }
    };


    @Override
    public void onResponse(HttpResponse response, int id) {
        super.onResponse(response, id);
        JSONObject rtnJson = response.getJson();
        switch (id) {
            //刷新
            case 21:
                // A code of zero under a decoded key means success; any other code shows the
                // decoded message field as a toast.
                if (rtnJson.optInt(StringDecoder.decode("")) == 0) {
                    // A refresh replaces the whole list, shows or hides the empty view, and caches
                    // the new list under the same decoded key that loadInitialData reads.
                    themeList = JsonParser.parseThemeList(response.getJson());
                    emptView.setVisibility(themeList.getThemes().isEmpty() ? View.VISIBLE : View.GONE);
                    onRefreshSuccess();
                    CacheManager.putAsync(StringDecoder.decode(""), themeList);
                } else {
                    showToast(rtnJson.optString(StringDecoder.decode("")));
                }
                break;
            //加载
            case 22:
                if (rtnJson.optInt(StringDecoder.decode("")) == 0) {
                    ThemeList ph = JsonParser.parseThemeList(response.getJson());
                    // Load-more appends to the current list and takes hasMore and page from the
                    // new reply, so the next load-more asks for the page the server returned.
                    themeList.getThemes().addAll(ph.getThemes());
                    themeList.setHasMore(ph.hasMore());
                    themeList.setPage(ph.getPage());
                    onLoadMoreSuccess();
                } else {
                    showToast(rtnJson.optString(StringDecoder.decode("")));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(int id) {
        // Runs after every request, so both spinners stop even when the reply reports an error.
        super.onRequestFinished(id);
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    /**
     * Load-more is switched off when no pages remain; otherwise the listener stays installed.
     */
    private void onLoadMoreSuccess() {
        adapter.setList(themeList.getThemes());
        listView.finishLoadMore();
        if (themeList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Turns load-more back on only when the fresh list has more pages, and leaves refresh enabled.
     */
    private void onRefreshSuccess() {
        adapter.setList(themeList.getThemes());
        listView.finishRefresh();
        if (themeList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }
}
