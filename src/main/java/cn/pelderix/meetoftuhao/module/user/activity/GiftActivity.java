/*
 * Shows the gifts and package items of one user, whose id comes from preferences, and flags
 * whether that user is the current user. A list fragment is rebuilt for the category picked in a
 * title popup. Both adapters get the Handler, which turns their messages into popup choices or
 * into server requests. onResponse applies each successful result, matched by the same request
 * code, to the goods item the Handler stored. The changed flag collects every local change and is
 * handed back to the caller through setResult when the owner leaves.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.market.adapter.PopupAdapter;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageGoodsFragment;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 礼物 我的礼物 他人的礼物
 *
 */
public class GiftActivity extends BaseActivity {

    /**
     * Rebuilt on each showGiftList call; the Handler and onResume read positions and items through
     * whichever adapter is current.
     */
    private GiftAdapter giftAdapter;
    private LinearLayout titleLayout;
    private LinearLayout returnLayout;
    private TextView titleText;
    private ImageView titleImage;
    private ImageView storeImage;
    private User targetUser;    // 礼物接收者
    private Goods goods;
    private PackageGoodsFragment giftFragment;// 礼物fragment
    private Long userId;
    /**
     * Maps a popup position to the index passed to PackageGoodsFragment, so position 2 opens index
     * 6 and position 4 opens index 7; a position of 13 or more would throw.
     */
    private int[] giftIds = {0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12};
    private int pageIndex;//从0开始
    private final int pageSize = 70; //请求背包数
    /**
     * The same PageList instance is passed to every new GiftAdapter and is the list a given gift
     * is removed from.
     */
    private PageList<Goods> goodsPage = new PageList<Goods>();
    private Boolean isOwner = false;//是否为自己
    private Boolean loaded = false;//是否加载完数据
    /**
     * Set after each successful wear toggle, gift send or onResume removal; sendResult reports it
     * to the caller.
     */
    private Boolean changed = false; //当前页面背包的数据发生变化
    private int selectedGiftId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_gift);

        // The ids are compared with longValue() so that two Long objects holding the same number
        // still count as the owner.
        userId = PrefStore.getLong2(StringDecoder.decode(""));
        if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
            isOwner = true;

        } else {
            isOwner = false;
        }
        // Runs after isOwner is set, because checkDate uses it to decide whether the store icon is
        // shown.
        checkDate();
    }


    private PopupWindow popupWindow;//市场
    private List<String> marketNames;

    /**
     * Each call builds a fresh adapter over the shared goodsPage and the Handler, then replaces
     * whatever fragment the container held.
     */
    protected void showGiftList(int index) {
        // 创建一个frament
        giftAdapter = new GiftAdapter(getActivity2(), goodsPage, handler);
        giftFragment = new PackageGoodsFragment(giftAdapter, userId, index);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.gift_listview_rl, giftFragment);
        fragmentTransaction.commit();
    }

    void checkDate() {


        titleLayout = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
        titleText = (TextView) findViewById(R.id.personal_gift_main_title_tx);
        titleText.setText(StringDecoder.decode(""));
        titleImage = (ImageView) findViewById(R.id.personal_gift_main_title_img);
        returnLayout = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);
        titleText.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.VISIBLE);


        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish() so the caller receives the changed flag;
                // non-owners return no result.
                if (isOwner) {
                    sendResult();
                }
                finish();
            }
        });


        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every click, and the arrow turns up here and back down
                // in onDismiss.
                createMarketPopup().showAsDropDown(titleLayout);
                titleImage.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
            }
        });

        //跳转到交易市场
        storeImage = (ImageView) findViewById(R.id.personal_gift_ent_store_iv);
        // The store entry is offered only when viewing another user's gifts.
        if (isOwner)
            storeImage.setVisibility(View.GONE);
        else
            storeImage.setVisibility(View.VISIBLE);

        storeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MallActivity.class);
            }
        });


        //设置模块
        showGiftList(0);
    }

    /**
     * Overwrites the popupWindow field, so the 443 message dismisses the most recently shown
     * popup. The background drawable lets the focusable popup close on an outside touch.
     */
    private PopupWindow createMarketPopup() {
        //菜单标题
        LayoutInflater inflater = LayoutInflater.from(getActivity2());
        View layout = inflater.inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView lv = (ListView) layout.findViewById(R.id.yh_market_main_pop_lv);
        List<String> names = new ArrayList<String>();
        // names is new and empty, so the list comes from loadMarketNames, which also fills the
        // marketNames field that onDismiss reads.
        if (names.size() == 0)
            names = this.loadMarketNames();
        PopupAdapter adapter = new PopupAdapter(
                getActivity2(),
                handler,
                names);
        lv.setAdapter(adapter);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // selectedPosition stays -1 until a popup row has been picked, so the default
                // title is kept until then.
                if (selectedPosition > -1) {
                    titleText.setText(marketNames.get(selectedPosition));
                } else if (selectedPosition == -1) {
                    titleText.setText(StringDecoder.decode(""));
                }
                titleImage.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
            }
        });

        return popupWindow;
    }


    /**
     * Copies the titles into a modifiable ArrayList instead of keeping the fixed-size
     * Arrays.asList view.
     */
    private List<String> loadMarketNames() {
        List<String> titles = Arrays.asList(MyApplication.titlesA);
        marketNames = new ArrayList<String>(titles);
        return marketNames;
    }

    //选中的位置
    private int selectedPosition = -1;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For codes 661 to 663, arg1 is the item's position in the adapter; the item is kept
            // in goods so onResponse updates the same object.
            if (msg.what >= 661 && msg.what <= 663) goods = giftAdapter.getItemAt(msg.arg1);// 操作的物品
            switch (msg.what) {
                // Gives an item: obj carries the receiving User, arg2 is passed as the middle
                // argument, and the response comes back as 663.
                case 663:
                    showLoading(StringDecoder.decode(""));
                    targetUser = (User) msg.obj;
                    RequestFactory.longIntLongRequest(
                            goods.getId(),
                            msg.arg2,
                            targetUser.getUserId())
                            .send(getActivity2(), 663, StringDecoder.decode(""));
                    break;
                case 443:
                    // Example: arg1 = 4 leads to giftIds[4] = 7, so the popup closes and
                    // showGiftList(7) swaps in a new fragment.
                    selectedPosition = msg.arg1;
                    selectedGiftId = giftIds[selectedPosition];
                    popupWindow.dismiss();
                    showGiftList(selectedGiftId);
                    break;
                case 661:
                    showLoading(StringDecoder.decode(""));
                    // 661 sends a toggle with 1 and 662 a toggle with 0; on success onResponse
                    // sets the wear state to 0 and 1 respectively.
                    RequestFactory.toggleRequest(goods.getId(), 1).
                            send(getActivity2(), 661, StringDecoder.decode(""));
                    break;
                case 662:
                    showLoading(StringDecoder.decode(""));
                    RequestFactory.toggleRequest(goods.getId(), 0).
                            send(getActivity2(), 662, StringDecoder.decode(""));
                    break;
            }

        }
    };

    @Override
    public void onResponse(HttpResponse respEntity, int requestCode) {
        dismissProgress();
        JSONObject json = respEntity.getJsonObject();
        int rst = json.optInt(StringDecoder.decode(""));
        // On any nonzero result the server message is shown and the method returns before any
        // local data is touched.
        if (rst != 0) {
            String serverMsg = json.optString(StringDecoder.decode(""));
            showToast2(serverMsg + "");//提示服务器返回的错误信息
            return;
        }
        // 请求成功
        if (requestCode == 661) {
            // Stops wearing the item locally and drops its entry, keyed by goods type, from the
            // current user's goods map.
            goods.setWearState(0);
            MyApplication.currentUser.goodsMap.remove(goods.getGoodsType());
            giftAdapter.notifyDataSetChanged();
            changed = true;
            showToast2(StringDecoder.decode(""));
        } else if (requestCode == 662) {
            goods.setWearState(1);
            // Registers the worn item in the current user's goods map under its goods type.
            MyApplication.currentUser.goodsMap.put(goods.getGoodsType(), goods);
            giftAdapter.notifyDataSetChanged();
            changed = true;
            showToast2(StringDecoder.decode(""));
        } else if (requestCode == 663) {// 赠送礼物
            // The given item is appended to the shared goods list only when the receiver is the
            // user held in MyApplication.otherUser; the list is created on first use.
            if (targetUser != null && MyApplication.otherUser != null && targetUser.getUserId().longValue() == MyApplication.otherUser.getUserId().longValue()) {
                if (MyApplication.goodsList == null) {
                    MyApplication.goodsList = new Vector<Goods>();
                }
                MyApplication.goodsList.add(goods);// 添加到对方的物品列表里
            }
            showToast2(StringDecoder.decode(""));
            // 移除当前礼物
            goodsPage.remove(goods);
            giftAdapter.notifyDataSetChanged();
            giftFragment.refresh();
            changed = true;
        }

        // Reached after any successful request; optInt yields 0 when the field is absent, so the
        // user is updated and saved only for a positive value.
        int height = json.optInt(StringDecoder.decode(""));
        if (height > 0) {
            MyApplication.currentUser.setHeight(height);
            MyApplication.saveUserData();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onResume reads the extra from the newest intent.
        setIntent(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, the first one included; giftAdapter already exists because
        // onCreate built it through checkDate.
        String dataId = getIntent().getStringExtra(StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""), "" + dataId);
        if (TextUtils.isEmpty(dataId)) {
            return;
        }
        // Long.parseLong throws if the extra holds non-numeric text.
        long idL = Long.parseLong(dataId);
        int pos = -1;
        // Linear scan that stops at the first item whose id matches; if none matches, pos stays -1
        // and nothing changes.
        for (int i = 0; i < giftAdapter.getPageList().getList().size(); i++) {
            if (idL == giftAdapter.getPageList().getList().get(i).getId()) {
                pos = i;
                break;
            }
        }

        if (-1 != pos) {
            giftAdapter.getPageList().removeAt(pos);
            giftAdapter.notifyDataSetChanged();
            giftFragment.refresh();
            changed = true;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Sets the result for the owner; super.onKeyDown then handles Back as usual and
                // closes the activity.
                if (isOwner)
                    sendResult();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Carries the changed flag with RESULT_OK; it must run before the activity finishes to reach
     * the caller.
     */
    void sendResult() {
        Intent it = new Intent();
        it.putExtra(StringDecoder.decode(""), changed);
        setResult(RESULT_OK, it);
    }


}
