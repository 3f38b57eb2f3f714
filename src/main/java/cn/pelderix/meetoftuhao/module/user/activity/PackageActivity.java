/*
 * Shows the logged-in user's package of goods, filtered by category, and lets the user sell
 * selected goods, equip or unequip an item, or give one to another user. Taps in GiftAdapter and
 * PopupAdapter reach the activity as messages on the shared handler. The handler records the goods
 * being acted on in currentGoods and starts a request under a numeric code. onRequestResult then
 * branches on that same code to update goodsPage, the global user state and the list. Selling
 * takes two steps: code 601 fetches the fee rate for a confirmation dialog, and only its confirm
 * button sends the 602 sale request.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import cn.pelderix.meetoftuhao.bean.Bounds;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageListFragment;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.module.market.adapter.PopupAdapter;

import frame.base.bean.PageList;
import frame.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends BaseActivity
{
    private LinearLayout returnLayout;
    private ListView listView;
    private LinearLayout titleLayout;
    private TextView titleText;
    private ImageView titleArrow;
    private User targetUser;
    private Button sellButton;
    private GiftAdapter adapter;
    private PopupWindow popupWindow;
    private View popupView;
    private PackageListFragment packageFragment;
    private List<String> categoryNames;
    /**
     * Maps a row position in the category popup to a category id; for example, picking row 2 gives
     * id 6, which is passed to a new PackageListFragment.
     */
    private int[] categoryIds = {0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12};
    /**
     * Full goods list from the last 444 response; refreshGoodsList reads it and the equip handling
     * edits it in place.
     */
    private PageList<Goods> goodsPage = new PageList<Goods>();
    private ScreenInfo account;
    /**
     * Set by the handler from adapter.getItemAt(msg.arg1) for codes 661 to 663, and read again
     * when the matching response arrives, so it must not change between the request and its
     * result.
     */
    private Goods currentGoods;
    private int selectedCategory = 0; //选中种类
    private int selectedCategoryId = 0;//选中类别id
    /**
     * -1 means no category has been picked yet; the popup's dismiss listener uses this to choose
     * which title to show.
     */
    private int selectedIndex = -1; //选中index
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no current user id the activity hands off to the login-aware navigator and closes
        // before any view or adapter is set up.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.startActivityIfLoggedIn(
                    getActivity2(), getClass());
            finish();
        } else {
            setContentView(R.layout.yh_user_package);
            account = MyApplication.deviceInfo;
            checkDate();
            listView = (ListView) findViewById(R.id.package_gridview);
            adapter = new GiftAdapter(getActivity2(), goodsPage, handler);
            listView.setAdapter(adapter);

            selectedCategoryId = 0;
            // Category id 0 is the first entry of categoryIds and is the initial load.
            showPackageList(selectedCategoryId);
        }
    }

    /**
     * Binds the title bar and sell button and attaches their listeners; it must run after
     * setContentView, because every lookup here reads the inflated layout.
     */
    private void checkDate()
    {
        //返回
        returnLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);

        titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
        titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
        titleText.setText(StringDecoder.decode(""));
        titleArrow = (ImageView) findViewById(R.id.package_black_main_title_img);
        titleArrow.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built lazily on first open and reused afterwards; the arrow flips
                // up here and back down in the dismiss listener.
                buildPopupWindow().showAsDropDown(titleLayout);
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
            }
        });

        returnLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        //出售
        sellButton = (Button) findViewById(R.id.package_sell_btn);
        sellButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Selling needs at least one selected item; the 601 request only fetches data for
                // the confirmation, and nothing is sold until the dialog is confirmed.
                if (adapter.getSelectedGoods().size() > 0)
                {
                    showLoading(null);
                    RequestFactory.refreshRequest().execute(
                            getActivity2(), 601, StringDecoder.decode(""));
                }
                else
                {
                    showToast2(StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent, so that onResume reads the extra from the newest launch
        // rather than the first one.
        setIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MyApplication.appConfig.setHasNewGoods(false);
        // A non-empty extra holds a goods id as text; Long.parseLong throws NumberFormatException
        // if the text is not a whole number.
        String strId = getIntent().getStringExtra(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(strId)) {
            long id = Long.parseLong(strId);
            // Removes only the first selected entry whose id matches, then refreshes both the
            // adapter and the fragment.
            for (int i = 0; i < adapter.getSelectedGoods().getList().size(); i++) {
                if (id == adapter.getSelectedGoods().getList().get(i).getId()) {
                    adapter.getSelectedGoods().remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            packageFragment.refresh();
        }
    }

    /**
     * Each call builds a fresh adapter over the current goodsPage and a new fragment for the
     * category, replacing whatever the container held.
     */
    protected void showPackageList(int categoryId) {
        //GridView列表
        adapter = new GiftAdapter(getActivity2(), goodsPage, handler);
        packageFragment = new PackageListFragment(adapter, MyApplication.getCurrentUserId(), categoryId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.package_listview_rl, packageFragment);
        // Committing with allowed state loss avoids an exception when this runs after the state
        // has been saved, for example when it is reached from onActivityResult.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onRequestResult(HttpResponse response, int requestCode) {
        dismissProgress();
        JSONObject object = response.getJsonObject();

        // Any non-zero status field is treated as an error; its message is shown, and none of the
        // code branches below run.
        if (object.optInt(StringDecoder.decode("")) != 0) {
            showToast2("" + object.optString(StringDecoder.decode("")));
        } else if (requestCode == 444) {
            //刷新包包列表
            PageList<Goods> goodsList = JsonParser.parseGoodsList2(object);
            // Builds an equipped map keyed by category, so only one item per category is kept; if
            // two items of the same category both report equipped, the later one overwrites the
            // earlier.
            ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
            for (Goods goods : goodsList.getList()) {
                if (goods.getEquipped() == 1) {
                    goodsMap.put(goods.getCategory(), goods);
                }
            }
            MyApplication.currentUser.setEquippedGoods(goodsMap);
            MyApplication.saveUserData();
            goodsPage = goodsList;
            refreshGoodsList();
        } else if (requestCode == 601) {
            //确认出售弹框
            Bounds bounds = JsonParser.parseBounds(response.getJsonObject());
            double price = 0;
            for (Goods goods : adapter.getSelectedGoods().getList()) {
                price += goods.getPrice();
            }
            // The fee is rounded down before it is subtracted. For example, a total of 155 with a
            // fee rate of 0.1 gives floor(15.5) = 15, so the user receives 140.
            final double money = price - Math.floor(bounds.getFeeRate() * price);
            final ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.Dialog);
            dialog.messageText.setText(StringDecoder.decode("") + (new DecimalFormat(StringDecoder.decode(""))).format(money) + StringDecoder.decode(""));
            dialog.confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showLoading(null);
                    // Sends the selection as it is at confirm time, so any change to the selection
                    // while the dialog is open is included.
                    RequestFactory.goodsListRequest(adapter.getSelectedGoods().getList()).execute(
                            getActivity2(), 602, StringDecoder.decode(""));
                }
            });
            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (requestCode == 602) {
            //出售
            showToast2(StringDecoder.decode("") + CommonUtils.formatNumber(object.optDouble(StringDecoder.decode("")))
                    + StringDecoder.decode(""));
            // The returned number is passed to MyApplication.updateLocation and saved; the list is
            // then rebuilt from the server.
            MyApplication.updateLocation(null, object.optDouble(StringDecoder.decode("")));
            MyApplication.saveUserData();
            showPackageList(selectedCategoryId);
        } else {
            if (requestCode == 661) {
                //卸下
                currentGoods.setEquipped(0);
                // Unequipping clears the item's flag and removes its category from the user's
                // equipped map.
                MyApplication.currentUser.equippedGoods.remove(currentGoods.getCategory());
                refreshGoodsList();
                showToast2(StringDecoder.decode(""));
            } else if (requestCode == 662) {
                //穿上
                currentGoods.setEquipped(1);
                MyApplication.currentUser.equippedGoods.put(currentGoods.getCategory(), currentGoods);
                // Equipping keeps one item per category: every other item in goodsPage with the
                // same category is marked unequipped.
                for (int i = 0; i < goodsPage.size(); i++) {
                    if (currentGoods.getCategory() == goodsPage.get(
                            i).getCategory() && currentGoods.getId() != goodsPage.get(
                            i).getId()) {
                        goodsPage.get(i).setEquipped(0);
                    }
                }
                refreshGoodsList();
                showToast2(StringDecoder.decode(""));
            } else if (requestCode == 663) {

                //赠送礼物
                if (targetUser != null && MyApplication.otherUser != null
                        && targetUser.getUserId().longValue() == MyApplication.otherUser.getUserId().longValue()) {
                    if (MyApplication.goodsList == null) {
                        MyApplication.goodsList = new Vector<Goods>();
                    }
                    MyApplication.goodsList.add(currentGoods);
                }
                showToast2(StringDecoder.decode(""));
                sendGoodsMessage(object.optLong(StringDecoder.decode("")), object.optLong(StringDecoder.decode("")));
                int currentPosition = -1;

                // Removes the gifted item from the selection by id. If it was not selected,
                // currentPosition stays -1 and nothing is removed.
                for (int i = 0; i < adapter.getSelectedGoods().getList().size(); i++) {

                    if (adapter.getSelectedGoods().get(i).getId() == currentGoods.getId()) {
                        currentPosition = i;
                        break;
                    }
                }
                if (currentPosition != -1) {
                    adapter.getSelectedGoods().remove(currentPosition);
                }
                refreshGoodsList();
                packageFragment.refresh();

            }

            // This runs for every code that reaches the else branch, and only a positive value
            // replaces the user's stored fish count.
            int fish = object.optInt(StringDecoder.decode(""));
            if (fish > 0) {
                MyApplication.currentUser.setFish(fish);
                MyApplication.saveUserData();
            }
        }
    }

    //发送赠送礼物的融云私聊消息
    protected void sendGoodsMessage(long toUid, long giftNum) {
        // Builds a rich-content chat message from the gifted item, using the extra JSON from
        // buildMessageExtra.
        String extra = buildMessageExtra(currentGoods, toUid, giftNum);
        RichContentMessage richContentMessage = RichContentMessage
                .obtain(currentGoods.getName(), StringDecoder.decode(""), currentGoods.getImageUrl());
        richContentMessage.setExtra(extra);
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        // The message is sent only while RongIM reports CONNECTED and a target user is known;
        // otherwise it is skipped and no toast appears.
        if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && targetUser != null) {
            RongIM.getInstance().sendMessage(
                    Conversation.ConversationType.PRIVATE,
                    "" + targetUser.getUserId().longValue(),
                    richContentMessage,
                    "", "", new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer integer) {
                            showToast2(StringDecoder.decode(""));
                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                            showToast2(StringDecoder.decode(""));
                        }
                    }, null);
        }
    }

    //赠送消息的附加数据
    private String buildMessageExtra(Goods item, long toUid, long giftNum) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            object.put(StringDecoder.decode(""), MyApplication.currentUser.getDistrict());
            object.put(StringDecoder.decode(""), toUid);
            object.put(StringDecoder.decode(""), giftNum);
            object.put(StringDecoder.decode(""), item.getName());
            object.put(StringDecoder.decode(""), item.getDescription());
            object.put(StringDecoder.decode(""), item.getImageUrl());

            if (item.getPriceType() == 1) {
                object.put(StringDecoder.decode(""), item.getPrice());
                object.put(StringDecoder.decode(""), 0);
            } else {
                object.put(StringDecoder.decode(""), 0);
                object.put(StringDecoder.decode(""), item.getPrice());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private void refreshGoodsList() {
        // Category 0 shows every item; any other value shows only the items whose category equals
        // selectedCategory, copied into a new PageList.
        if (selectedCategory == 0) {
            adapter.setData(goodsPage);
        } else {
            PageList<Goods> goodsList = new PageList<Goods>();
            for (Goods item : goodsPage.getList()) {
                if (item.getCategory() == selectedCategory) {
                    goodsList.getList().add(item);
                }
            }
            adapter.setData(goodsList);
        }
    }

    //打开弹窗
    private PopupWindow buildPopupWindow() {
        // The window and its view are created once. Every call still resets the list adapter and
        // the dismiss listener.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(getActivity2()).inflate(
                    R.layout.yh_tradingmarket_blackmarket_pop, null, false);
            // The last argument makes the window focusable. A background drawable is set because
            // older PopupWindow versions need one before outside touches or the back key dismiss
            // the window.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        List<String> titles = new ArrayList<String>();
        if (titles.size() == 0) {
            // This fills categoryNames, so the dismiss listener can look up selectedIndex in it.
            titles = loadCategoryNames();
        }

        ListView lv = (ListView) popupView.findViewById(R.id.yh_market_main_pop_lv);
        lv.setAdapter(new PopupAdapter(getActivity2(), handler, titles));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //如果有选中种类
                if (selectedIndex > -1) {
                    titleText.setText(categoryNames.get(selectedIndex));
                } else if (selectedIndex == -1) {
                    titleText.setText(StringDecoder.decode(""));
                }
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
            }
        });
        return popupWindow;
    }

    private List<String> loadCategoryNames() {
        List<String> items = Arrays.asList(MyApplication.titlesA);
        // The copy gives a list that can be resized and is separate from the array behind
        // Arrays.asList.
        categoryNames = new ArrayList<String>(items);
        return categoryNames;
    }

    /**
     * Receives messages from GiftAdapter and PopupAdapter. Code 443 carries a popup row in arg1.
     * Codes 661 to 663 carry an adapter position in arg1; 663 also carries a count in arg2 and the
     * recipient User in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 661 && msg.what <= 663) currentGoods = adapter.getItemAt(msg.arg1);// 操作的物品
            switch (msg.what) {
                case 443:
                    //选择种类弹窗
                    selectedIndex = msg.arg1;
                    // The row index must be within categoryIds, or an
                    // ArrayIndexOutOfBoundsException follows.
                    selectedCategoryId = categoryIds[selectedIndex];
                    // The popup is dismissed before the list reloads, so the dismiss listener
                    // updates the title from the new selectedIndex.
                    popupWindow.dismiss();
                    showPackageList(selectedCategoryId);
                    break;
                case 663:
                    showLoading(StringDecoder.decode(""));
                    targetUser = (User) msg.obj;
                    // The recipient is stored in targetUser because the 663 response handler and
                    // sendGoodsMessage both read it.
                    RequestFactory.longIntLongRequest(currentGoods.getId(), msg.arg2, targetUser.getUserId()).execute(
                            getActivity2(), 663, StringDecoder.decode(""));
                    break;
                case 661:
                    //卸下
                    showLoading(StringDecoder.decode(""));
                    // The flag 1 sent with code 661 unequips the item, and the flag 0 sent with
                    // code 662 below equips it.
                    RequestFactory.longIntAltRequest(currentGoods.getId(), 1).execute(
                            getActivity2(), 661, StringDecoder.decode(""));
                    break;
                case 662:
                    //穿上
                    showLoading(StringDecoder.decode(""));
                    RequestFactory.longIntAltRequest(currentGoods.getId(), 0).execute(
                            getActivity2(), 662, StringDecoder.decode(""));
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only an OK result under request code 333 with the boolean extra set to true reloads the
        // package list for the current category.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 333:
                    if (data.getBooleanExtra(StringDecoder.decode(""), false)) {
                        showPackageList(selectedCategoryId);
                    }
                    break;
            }
        }
    }

}
