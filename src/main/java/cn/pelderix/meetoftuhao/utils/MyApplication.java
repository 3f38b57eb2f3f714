/*
 * Process-wide Android Application state for the app: the signed-in user, drawable tables for date
 * categories, lazily loaded asset maps, a hand-kept activity list and the RongIM messaging setup.
 * onCreate first builds storage paths in every process. Only in the main process does it then
 * restore the saved user and config from CacheManager, fill device and screen info and the
 * drawable maps, apply cached network settings and send startup broadcasts. In the main process or
 * one other named process it registers push, starts RongIM, swaps in CustomExtensionModule and, if
 * a user was restored, calls initRongListeners. Other classes read and write the public static
 * fields directly, persist user changes through saveUserData and tear everything down through
 * logout2 or exitApp.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.manager.AudioController;
import cn.pelderix.meetoftuhao.bean.AcceptPeople;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.ConfigBean;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.base.view.floating.window.FloatingWindow;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.command.CommandMessageHandler;
import cn.pelderix.meetoftuhao.module.message.command.MessageRecallHelper;
import cn.pelderix.meetoftuhao.module.message.command.MessageThrottle;
import cn.pelderix.meetoftuhao.module.message.richcontent.ConversationTemplate;
import cn.pelderix.meetoftuhao.module.message.richcontent.CustomExtensionModule;
import cn.pelderix.meetoftuhao.module.message.richcontent.HighlightTextMessageProvider;
import cn.pelderix.meetoftuhao.module.message.richcontent.RichContentProvider;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.recevier.Receiver;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.analytics.config.Versions;
import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.cache.CacheManager;
import frame.cache.FileUtils;
import frame.cache.HashUtils;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.http.HttpRequester;
import frame.upload.RequestConfig;
import frame.image.BitmapUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyApplication extends FrameApplication{


    public static Dynamic currentDynamic;

    /**
     * Channel name cached by getChannel; null until the first call reads it from the analytics
     * SDK.
     */
    private static String channel;

    public static Boolean initialized = true;

    /**
     * Passed to Analytics.startBackService when exitApp shuts the process down with a user still
     * signed in.
     */
    public static boolean analyticsFlag=false;

    /**
     * Built once by initDeviceInfo in the main process only, so it stays null in any other
     * process.
     */
    public static ScreenInfo deviceInfo;
    /**
     * Signed-in user, restored in onCreate and cleared by logout2. connectRongIm, updateLocation
     * and the portrait-click listeners read it without a null check, so they need a user to be
     * set.
     */
    public static User currentUser;
    /**
     * Set through setJumpMall, which also writes the value to CacheManager.
     */
    public static JumpMall jumpMall;
    public static String pendingUrl;
    /**
     * Thirteen entries, each passed through StringDecoder once, when the class is initialised.
     */
    public static String[] titlesA = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Thirteen entries; unlike the other title arrays, the first entry is a literal and does not
     * go through StringDecoder.
     */
    public static String[] titlesB = new String[]{
            "",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Eighteen entries, decoded once at class initialisation.
     */
    public static String[] titlesC = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Thirty entries, decoded once at class initialisation.
     */
    public static String[] titlesD = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Thirty-four entries, decoded once at class initialisation.
     */
    public static String[] titlesE = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Category number to drawable ID, filled by initCategoryIcons. Keys are 0 to 11 and 13 to 17,
     * so get(12) returns null and callers must handle that.
     */
    public static HashMap<Integer, Integer> categoryIcons;
    /**
     * Filled by initCategoryIconsAlt with the same keys and drawables as categoryIcons.
     */
    public static HashMap<Integer, Integer> categoryIconsAlt;

    /**
     * Pressed-state drawables. Keys 0 to 11 use the btn_class pressed images, while keys 13 to 17
     * use icon_state_date images instead.
     */
    public static HashMap<Integer, Integer> categoryPressedIcons;
    /**
     * Large category pictures with the same key set as categoryIcons; key 0 shares pic_custom1
     * with customPics.
     */
    public static HashMap<Integer, Integer> categoryPics;
    /**
     * Only keys 0, 1 and 2 are filled, each with one pic_custom drawable.
     */
    public static HashMap<Integer, Integer> customPics;

    public static String pendingAction = null;

    /**
     * Set only in the main-process branch of onCreate. Any code that goes through getInstance2 in
     * another process, such as getChannel or the asset loaders, gets null.
     */
    private static MyApplication instance2;

    /**
     * These three paths are built from getExternalFilesDir(null) plus a decoded suffix, and they
     * are computed in every process before the process check.
     */
    public static String externalFilesPath2;
    public static String cachePath;
    public static String dataPath;

    /**
     * Lazy cache for loadCityMapFromAssets; a failed load stores an empty map, so it is not
     * retried.
     */
    public static HashMap<String, String[]> cityMap;
    /**
     * Lazy cache returned by getCityMap and filled through loadAssetMap.
     */
    public static HashMap<String, String[]> regionMap;

    /**
     * Lazy cache returned by getRegionMap and filled through loadAssetMapAlt.
     */
    public static HashMap<String, String[]> tagMap;
    public static boolean notifyEnabled = true;

    public static User otherUser;
    public static User viewedUser;
    public static ConcurrentHashMap<Long, Dynamic> dynamicCache;
    public static Dynamic selectedDynamic;
    public static Dynamic publishedDynamic;
    public static String targetUid;
    public static String extraCode;
    /**
     * User ID string to RongIM UserInfo, filled by the UserInfoProvider in initRongListeners from
     * the database or the network. The concurrent map allows reads and writes from different
     * threads without extra locking.
     */
    public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();

    public static ConfigBean appConfig = new ConfigBean();

    /**
     * A Vector, so single calls such as add and get are synchronized.
     */
    public static Vector<Goods> goodsList = new Vector<Goods>();
    /**
     * Activities registered through addActivity and removeActivity. It is a plain unsynchronized
     * LinkedList, so it is meant to be touched from one thread. finishAllActivities drains it, and
     * finishOtherActivities only finishes entries without removing them.
     */
    private static LinkedList<Activity> activityStack = new LinkedList();
    private static LinkedList<Activity> tempActivities = new LinkedList();
    /**
     * Never null straight after onCreate restores state, because a missing restored config is
     * replaced by a fresh instance; isDefaultConfig and hasConfigFlag still guard against null.
     */
    public static UserDataConfig userDataConfig = new UserDataConfig();

    private static AcceptPeople pendingAcceptPeople = null;
    private static AppointmentMessage pendingAppointment = null;

    public static Class launchTargetClass = null;
    public static Class fallbackTargetClass = null;

    /**
     * Returns null before onCreate has run and in any process other than the main one.
     */
    public static MyApplication getInstance2(){
        return instance2;
    }

    public void onCreate(){
        super.onCreate();
        // Runs before the process-name check, so every process gets the paths.
        externalFilesPath2 = getExternalFilesDir(null) + StringDecoder.decode("");
        cachePath = getExternalFilesDir(null) + StringDecoder.decode("");
        dataPath = getExternalFilesDir(null) + StringDecoder.decode("");
        // Can be null if the process is not found; the equals checks below then fail, and both
        // setup blocks are skipped.
        String str = getCurrentProcessName(getApplicationContext());
        if(getApplicationInfo().packageName.equals(str)) {
            // The start time is kept so the log further down can report how long this setup took,
            // and it is also stored as a string in PrefStore.
            long startTime = System.currentTimeMillis();
            PrefStore.saveString(StringDecoder.decode(""), startTime + "");
            instance2 = this;
            CacheManager userCache = new CacheManager();
            // Returns null when nothing was cached, for example on first launch, and currentUser
            // then stays null.
            UserSaveData userSaveData = (UserSaveData) userCache.get(StringDecoder.decode(""));
            if (userSaveData != null) {
                currentUser = userSaveData.user;
                userDataConfig = userSaveData.config;
                // Older or partial saves may hold a user without a config; this keeps
                // userDataConfig non-null for the static helpers.
                if (userDataConfig == null) {
                    userDataConfig = new UserDataConfig();
                }
            }
            // These fill the static device info and drawable tables before any activity reads
            // them.
            initDeviceInfo();
            initCategoryIcons();
            initCategoryIconsAlt();
            initPressedIcons();
            initCategoryPics();
            initCustomPics();
            // Applies cached server settings before the broadcasts and the service start below,
            // which may issue requests.
            initAnalyticsChannels();
            long startTime2 = System.currentTimeMillis();
            // Logs the elapsed milliseconds since startTime; for example, 1000 and 1085 log 85.
            Logger.log(StringDecoder.decode(""), (startTime2 - startTime) + "");
            //发广播
            sendUserBroadcast();
            // The order is: the user broadcast, which fires only when a user was restored, then
            // the flag-gated broadcast, then the background service.
            sendBroadcastIfFlag();
            startBackService();
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + str);
        // IM and push setup runs in the main process and in one other named process, so messaging
        // also works there.
        if(getApplicationInfo().packageName.equals(str) ||
                StringDecoder.decode("").equals(str)) {
            // Push channels are registered before RongIM.init so the client starts with them.
            RongPushClient.registerMiPush(this, StringDecoder.decode(""), StringDecoder.decode(""));
            RongPushClient.registerHWPush(this);
            RongIM.init(this);
            // Replaces only the first DefaultExtensionModule found with CustomExtensionModule. If
            // the list is null or holds no default module, nothing is registered.
            List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
            IExtensionModule defaultModule = null;
            if (moduleList != null) {
                for (IExtensionModule module : moduleList) {
                    if (module instanceof DefaultExtensionModule) {
                        defaultModule = module;
                        break;
                    }
                }
                if (defaultModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                    RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
                }
            }
            // With no restored user, no connection or listeners are set up here.
            if (currentUser != null) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                initRongListeners();
            }
        }

        // Runs in every process, including those that skip both blocks above.
        AdHelper.onApplicationCreate(this);
    }

    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
        AdHelper.onAttachBaseContext(base);
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. Returns
     * null if the ActivityManager is missing or no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        if(am != null) {
            for(ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if(process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        }
        return processName;
    }



    /**
     * Despite its name, this caches into regionMap through loadAssetMap. Because the loader
     * returns an empty map on failure and that map is kept, a failed read is not retried.
     */
    public static HashMap<String, String[]> getCityMap() {
        if(regionMap != null) {
            return regionMap;
        } else {
            regionMap = loadAssetMap(StringDecoder.decode(""));
            return regionMap;
        }
    }

    /**
     * Caches into tagMap through loadAssetMapAlt, with the same rule that a failed read is cached
     * as an empty map.
     */
    public static HashMap<String, String[]> getRegionMap() {
        if(tagMap != null) {
            return tagMap;
        } else {
            tagMap = loadAssetMapAlt(StringDecoder.decode(""));
            return tagMap;
        }
    }

    /**
     * Reads the channel from the Umeng analytics config once and keeps it; this needs getInstance2
     * to be non-null.
     */
    public static String getChannel() {
        if(channel == null) {
            channel = com.umeng.analytics.AnalyticsConfig.getChannel(getInstance2());
            return channel;
        } else {
            return channel;
        }
    }

    /**
     * Returns null rather than throwing when no user is signed in.
     */
    public static Long getCurrentUserId() {
        return currentUser == null?null:currentUser.getUserId();
    }

    public static String getCurrentUserName() {
        return currentUser == null?null:currentUser.getRealName();
    }

    public static String getSavedNickname() {
        return PrefStore.getString2(StringDecoder.decode(""));
    }

    public static String getSavedAvatar() {
        return PrefStore.getString2(StringDecoder.decode(""));
    }

    public static String getSavedLocation() {
        return PrefStore.getString2(StringDecoder.decode(""));
    }

    public static String getSavedSign() {
        return PrefStore.getString2(StringDecoder.decode(""));
    }

    public static String getSavedToken() {
        return PrefStore.getString2(StringDecoder.decode(""));
    }

    public static String getSavedUserKey() {
        return PrefStore.getString2(StringDecoder.decode(""));
    }

    public static long getSavedLong() {
        return PrefStore.getLong2(StringDecoder.decode(""));
    }

    /**
     * userId must not be null, because longValue() unboxes it.
     */
    public static void saveUserId(Long userId) {
        PrefStore.saveLong(StringDecoder.decode(""), userId.longValue());
    }

    public static String getSavedGender() {
        return PrefStore.getString2(StringDecoder.decode(""));
    }

    public static void saveSessionKey(String sessionKey) {
        PrefStore.saveString(StringDecoder.decode(""), sessionKey);
    }

    /**
     * If the caller is already the loading screen, it finishes and kills the process. Otherwise it
     * sets a preference flag and starts LoadingActivity with CLEAR_TOP and SINGLE_TOP, so an
     * existing instance is reused and the activities above it are cleared, then finishes the
     * caller.
     */
    public static void restartToLoading(Activity activity) {
        if(activity instanceof LoadingActivity) {
            activity.finish();
            exitApp(activity);
        } else {
            PrefStore.saveBoolean(StringDecoder.decode(""), true);
            Intent intent = new Intent(activity, LoadingActivity.class);
            intent.putExtra(StringDecoder.decode(""), true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
        }

    }

    /**
     * Connects RongIM, passing the value of currentUser.getCity() as the connection argument. On
     * success it installs the receive, connection-status and unread-count listeners, then handles
     * a one-time announcement preference. Exceptions thrown during the call, such as a null
     * currentUser, are logged and swallowed.
     */
    public static void connectRongIm() {
        try {
            RongIM.connect(currentUser.getCity(), new RongIMClient.ConnectCallback() {
                public void onSuccess(String userId) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                        // Command messages go to CommandMessageHandler and return false. A message
                        // from another user is first offered to MessageRecallHelper; if that
                        // handles it, the listener returns true with no broadcast. Otherwise it
                        // sets a flag and passes the message to RongMessageHelper. The listener
                        // then sends a broadcast and returns false. Messages sent by this user
                        // skip the handling but still trigger the broadcast.
                        public boolean onReceived(io.rong.imlib.model.Message imMessage, int i) {
                            boolean hasPush = true;


                            if (TextUtils.equals(imMessage.getObjectName(), StringDecoder.decode(""))) {
                                CommandMessage msg = (CommandMessage) imMessage.getContent();
                                CommandMessageHandler.handleCommand(imMessage, msg);
                                hasPush = false;
                            } else {
                                // The sender ID is a string, so the current user's numeric ID is
                                // turned into a string before the comparison.
                                if(!TextUtils.equals(imMessage.getSenderUserId(), currentUser.getUserId() + "")) {
                                    String senderId = imMessage.getSenderUserId();
                                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + senderId);

                                    boolean handled = MessageRecallHelper.handleSpecialMessage(imMessage, i);
                                    if(handled) {
                                        return hasPush;
                                    }

                                    PrefStore.saveBoolean(StringDecoder.decode(""), true);
                                    RongMessageHelper.handleIncomingMessage(imMessage);
                                }
                                Intent intent2 = new Intent(StringDecoder.decode(""));
                                MyApplication.getInstance2().sendBroadcast(intent2);
                                hasPush = false;
                            }
                            return hasPush;
                        }
                    });
                    RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                            // Only the CONNECTED state is acted on; every other status change is
                            // ignored.
                            if(status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                                AudioController.getInstance().onConnected();
                            }

                        }
                    });
                    // Only PRIVATE conversations are counted. Each change stores the count and
                    // redraws the floating window.
                    RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
                        public void onCountChanged(int i) {
                            PrefStore.saveInt(StringDecoder.decode(""), i);
                            FloatingWindow.refresh(FloatingWindow.instance);
                        }
                    }, new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE});
                    // One-shot notice. Type 1 inserts a notification into the customer-service
                    // conversation, and type 2 also pins that conversation to the top. The key is
                    // removed whatever its value, so it runs at most once per stored value.
                    String showAnnounceKey = StringDecoder.decode("");
                    if (PrefStore.contains2(showAnnounceKey)) {
                        int showType = PrefStore.getInt2(showAnnounceKey);
                        if (showType == 1) {
                            InformationNotificationMessage imNoticeMsg = InformationNotificationMessage.obtain(StringDecoder.decode(""));
                            RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE,
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    imNoticeMsg, null);
                        } else if(showType == 2) {
                            InformationNotificationMessage imNoticeMsg = InformationNotificationMessage.obtain(StringDecoder.decode(""));
                            RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE,
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    imNoticeMsg, null);
                            RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE,
                                    StringDecoder.decode(""), true, null);
                        }
                        PrefStore.remove2(showAnnounceKey);
                    }
                }

                // Token and connection errors are only logged; nothing here retries the
                // connection.
                public void onTokenIncorrect() {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            });
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            e.printStackTrace();
        }
    }

    /**
     * Needs a user with a non-empty getCity value, because connectRongIm passes that value to
     * RongIM. The listeners below are registered right after connect returns, while the connection
     * itself finishes later in its callback. The message templates are registered again on every
     * call.
     */
    public static void initRongListeners() {
        if(currentUser != null && currentUser.getCity() != null && currentUser.getCity().length() > 0) {
            connectRongIm();

            RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
                // Non-numeric IDs and IDs of 10000 or less return false, meaning the click is not
                // handled here. For example, "10000" gives false. "10001" for another user stores
                // that ID in PrefStore and opens OthersHomeActivity, and the user's own ID opens
                // MeHomeActivity.
                public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    try {
                        long portraitUserId = Long.parseLong(userInfo.getUserId());
                        if(portraitUserId <= 10000L) {
                            return false;
                        }
                    } catch (Exception ex) {
                        return false;
                    }
                    Intent intent = new Intent();
                    if(Long.parseLong(userInfo.getUserId()) == MyApplication.currentUser.getUserId().longValue()) {
                        intent.setClass(context, MeHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    } else {
                        PrefStore.saveLong(StringDecoder.decode(""), Long.parseLong(userInfo.getUserId()));
                        intent.setClass(context, OthersHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    }
                    return true;
                }

                public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    return false;
                }

                // Only TextMessage and RichContentMessage extras are dispatched. Image and voice
                // messages return false at once, and other types have no payload, so they also
                // return false. A non-empty extra is handed to
                // RongMessageHelper.dispatchPushPayload, whose result is returned.
                public boolean onMessageClick(Context context, View view, Message msg) {
                    MessageContent content = msg.getContent();
                    Boolean hasHandled = false;
                    String pushData = null;
                    if(content instanceof TextMessage) {
                        TextMessage imgTextMsg = (TextMessage) content;
                        pushData = imgTextMsg.getExtra();
                    } else if(content instanceof ImageMessage) {
                        ImageMessage imgTextMsg1 = (ImageMessage) content;
                        imgTextMsg1.getExtra();
                        return false;
                    } else if(content instanceof VoiceMessage) {
                        VoiceMessage imgTextMsg2 = (VoiceMessage) content;
                        imgTextMsg2.getExtra();
                        return false;
                    } else if(content instanceof RichContentMessage) {
                        RichContentMessage imgTextMsgx = (RichContentMessage) content;
                        pushData = imgTextMsgx.getExtra();
                    }
                    if(pushData != null && pushData.length() > 0) {
                        hasHandled = RongMessageHelper.dispatchPushPayload(context, pushData, msg);
                        return hasHandled;
                    } else {
                        return false;
                    }
                }

                public boolean onMessageLongClick(Context context, View view, Message message) {
                    return false;
                }

                // Handles only URLs that match one of two decoded prefixes and a decoded suffix,
                // returning true for all of them and false for any other URL. The file name after
                // the last separator, plus a decoded prefix, names a file in the app's Downloads
                // directory. If that file exists, the app launches the installed package or else
                // installs the archive; if not, it starts a download when the network is up, and
                // otherwise it shows a toast.
                public boolean onMessageLinkClick(Context context, String clickUrl) {
                    boolean isLink = false;
                    if((clickUrl.startsWith(StringDecoder.decode("")) || clickUrl.startsWith(StringDecoder.decode(""))) && clickUrl.endsWith(StringDecoder.decode(""))) {
                        isLink = true;
                        String fileName = clickUrl.substring(clickUrl.lastIndexOf(StringDecoder.decode("")) + 1);
                        String downloadKey = StringDecoder.decode("") + fileName;
                        File apkDestFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downloadKey);
                        if(AppHelper.fileExists(apkDestFile)) {
                            String packageName = AppHelper.getApkPackageName(context, apkDestFile.getPath());
                            if(!TextUtils.isEmpty(packageName) && AppHelper.isPackageInstalled(context, packageName)) {
                                AppHelper.launchApp(context, packageName);
                                AppHelper.removeTrackedUrl(packageName);
                            } else if(AppHelper.isApkArchive(context, apkDestFile.getPath())) {
                                AppHelper.installApk(context, Uri.fromFile(apkDestFile));
                                AppHelper.addTrackedUrl(packageName);
                            }
                        }else if(NetworkUtils.isNetworkAvailable(context)) {
                            AppHelper.enqueueDownload(context, clickUrl, apkDestFile.getName());
                            AppHelper.addIgnoredUrl(apkDestFile.getName());
                            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return isLink;
                }
            });
            RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
                // Same ID rules as onUserPortraitClick, but it adds FLAG_ACTIVITY_NEW_TASK, which
                // Android requires when startActivity is called from a non-Activity context.
                public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
                    try {
                        long portraitUserId = Long.parseLong(targetId);
                        if(portraitUserId <= 10000L) {
                            return false;
                        }
                    } catch (Exception ex) {
                        return false;
                    }
                    Intent intent = new Intent();
                    if(Long.parseLong(targetId) == MyApplication.currentUser.getUserId().longValue()) {
                        intent.setClass(context, MeHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    } else {
                        PrefStore.saveLong(StringDecoder.decode(""), Long.parseLong(targetId));
                        intent.setClass(context, OthersHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    }
                    return true;
                }

                public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
                    return false;
                }

                public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                    return false;
                }

                public boolean onConversationClick(Context context, View view, UIConversation conversation) {
                    return false;
                }
            });
            // Looks up users in this order: the current user, built from its district and job
            // fields; the memory cache; UserInfoDao; and finally a blocking form POST. A network
            // result is saved to both the database and the cache. It returns null when every
            // source fails or the response lacks the expected object.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                public UserInfo getUserInfo(String userId) {
                    UserInfo userInfo = null;
                    if(MyApplication.getCurrentUserId() != null && (MyApplication.getCurrentUserId() + "").equals(userId)) {
                        userInfo = new UserInfo(currentUser.getUserId() + "", currentUser.getDistrict(), Uri.parse(currentUser.getJob()));
                    } else if(MyApplication.userInfoCache.containsKey(userId)) {
                        userInfo = userInfoCache.get(userId);
                    } else {
                        userInfo = UserInfoDao.findByUserId(userId);
                        if(userInfo != null) {
                            MyApplication.userInfoCache.put(userId, userInfo);
                        } else {
                            HttpRequester rongRequester = new HttpRequester();
                            RequestConfig requestConfig = RequestFactory.stringActionRequest(userId);
                            // This request runs on the caller's thread, so getUserInfo blocks
                            // until the server answers.
                            JSONObject object = rongRequester.postForm(requestConfig.getName(), requestConfig.getHeaders()).getJson();
                            if(object != null && !object.isNull(StringDecoder.decode(""))) {
                                JSONObject targetJson = object.optJSONObject(StringDecoder.decode(""));
                                String portraitUri = targetJson.optString(StringDecoder.decode(""));
                                String imUserName = targetJson.optString(StringDecoder.decode(""));
                                userInfo = new UserInfo(userId, imUserName, Uri.parse(portraitUri));
                                UserInfoDao.save(userInfo);
                                MyApplication.userInfoCache.put(userId, userInfo);
                            }
                        }

                    }

                    return userInfo;
                }
            }, true);
            RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
                public Message onSend(Message message) {
                    // MessageThrottle may return a replacement message; a null result sends the
                    // original unchanged.
                    Message throttled = MessageThrottle.applyQuota(message);
                    return throttled != null ? throttled : message;
                }

                // Runs whatever the error code, syncing the latest messages and always returning
                // true.
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    RongMessageHelper.syncLatestMessages(message);
                    return true;
                }
            });
            RongIM.registerMessageTemplate(new HighlightTextMessageProvider());
            RongIM.registerMessageTemplate(new RichContentProvider());
            RongContext.getInstance().registerConversationTemplate(new ConversationTemplate());
        }
    }

    /**
     * Wraps the current user and config in a new UserSaveData and writes it asynchronously, so the
     * call returns before the write finishes.
     */
    public static void saveUserData() {
        UserSaveData userSaveData = new UserSaveData();
        userSaveData.user = currentUser;
        userSaveData.config = userDataConfig;
        CacheManager.putAsync(StringDecoder.decode(""), userSaveData);
    }

    /**
     * Clears the in-memory user and overwrites the saved data with an empty UserSaveData. Failures
     * from the IM or call logout are logged, so they never propagate to the caller.
     */
    public static void logout2() {
        currentUser = null;

        CacheManager.putAsync(StringDecoder.decode(""), new UserSaveData());
        try {
            RongIM.getInstance().logout();
            CallUtils.logout();
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
    }

    /**
     * Duplicates are not checked, so adding the same activity twice stores it twice.
     */
    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * LinkedList.remove drops only the first matching entry.
     */
    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * poll empties the list as it goes. Activities that are already finishing are skipped, so
     * finish is not called on them twice.
     */
    public static void finishAllActivities() {
        while(activityStack.size() != 0) {
            Activity act = activityStack.poll();
            if(!act.isFinishing()) {
                act.finish();
            }
        }
    }

    /**
     * Runs the shutdown steps in order: the analytics service, the floating window, a preference
     * flag, the activities, the IM disconnect, the analytics and ad hooks, and finally
     * killProcess. Nothing placed after killProcess would run.
     */
    public static void exitApp(Context context) {
        if(currentUser != null) {
            Analytics.startBackService(currentUser, analyticsFlag);
        }
        FloatingWindow.remove(FloatingWindow.instance);
        FloatingWindow.instance = null;
        PrefStore.saveBoolean(StringDecoder.decode(""), false);

        finishAllActivities();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        RongIM.getInstance().disconnect();
        MobclickAgent.onKillProcess(context);
        AdHelper.onExit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The four home screens stay open, and every other entry is finished. The class check is
     * exact, so subclasses of those screens are finished too. Finished entries stay in the list
     * until removeActivity is called for them.
     */
    public static void finishOtherActivities() {
        Iterator iterator = activityStack.iterator();

        while(iterator.hasNext()) {
            Activity activity = (Activity)iterator.next();
            if(activity.getClass() != NearbyActivity.class &&
                    activity.getClass() != DateListActivity.class &&
                    activity.getClass() != HomeActivity.class &&
                    activity.getClass() != MineActivity.class) {
                activity.finish();
            }
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        // Only asks for a garbage collection; no caches are dropped.
        System.gc();
    }

    /**
     * Keeps the value in memory and also writes it to CacheManager asynchronously.
     */
    public static void setJumpMall(JumpMall jumpMall) {
        MyApplication.jumpMall = jumpMall;
        CacheManager.putAsync(StringDecoder.decode(""), jumpMall);
    }

    /**
     * Fills a ScreenInfo and publishes it to deviceInfo only at the end, so readers never see a
     * half-built object. Several size fields all take the same bitmapInfo value. For example, a
     * 1920x1080 display reported in landscape stores width 1080 and height 1920.
     */
    private void initDeviceInfo() {
        ScreenInfo info = new ScreenInfo();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        info.density = dm.density;
        WindowManager wm = (WindowManager)this.getSystemService(StringDecoder.decode(""));
        int widthPixels = wm.getDefaultDisplay().getWidth();
        int heightPixels = wm.getDefaultDisplay().getHeight();
        // width always holds the shorter side, height the longer one
        if(widthPixels < heightPixels) {
            info.width = widthPixels;
            info.height = heightPixels;
        } else {
            info.width = heightPixels;
            info.height = widthPixels;
        }
        Logger.log("", StringDecoder.decode("") + widthPixels + StringDecoder.decode("") + heightPixels + "  " + dm.density);
        TelephonyManager manager = (TelephonyManager)this.getSystemService(StringDecoder.decode(""));
        // Falls back to generateDeviceId when the telephony service gives no device ID.
        info.deviceId = manager.getDeviceId() != null? manager.getDeviceId():generateDeviceId();
        info.subscriberId = manager.getSubscriberId();
        info.bitmapInfo = BitmapUtils.getBitmapInfo();
        info.screenWidth = info.width;
        info.screenHeight = info.height;
        info.maxImageSize = info.maxSize = info.maxBitmapSize = info.imageSizeLimit = info.bitmapInfo;
        info.id = info.deviceId;
        deviceInfo = info;
    }

    /**
     * Hashes brand, manufacturer and serial joined together. The same device gives the same ID as
     * long as those build values do not change.
     */
    public static String generateDeviceId() {
        String id = Build.BRAND + Build.MANUFACTURER + Build.SERIAL;
        return HashUtils.hash(id);
    }

    /**
     * Parses a JSON asset once into region name to string array, keeping each inner array's order.
     * A duplicate region name overwrites the earlier one. Any failure, such as a missing asset or
     * a missing array, caches an empty map that is then kept.
     */
    public static HashMap<String, String[]> loadCityMapFromAssets() {
        if(cityMap != null) {
            return cityMap;
        } else {
            try {
                String json = FileUtils.readStream(getInstance2().getAssets().open(StringDecoder.decode("")));
                JSONObject root = new JSONObject(json);
                HashMap map = new HashMap();
                JSONArray regionArray = root.optJSONArray(StringDecoder.decode(""));
                for (int length = regionArray.length(), i = 0; i < length; ++i) {
                    JSONObject regionJson = regionArray.optJSONObject(i);
                    JSONArray cityArray = regionJson.optJSONArray(StringDecoder.decode(""));
                    String[] cities = new String[cityArray.length()];
                    int cityLength = cityArray.length();
                    for (int j = 0; j < cityLength; ++j) {
                        cities[j] = cityArray.optString(j);
                    }
                    map.put(regionJson.optString(StringDecoder.decode("")), cities);
                }
                cityMap = map;
                return cityMap;
            } catch (Exception e) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                cityMap = new HashMap();
                return cityMap;
            }
        }
    }

    /**
     * Does the same parsing as loadCityMapFromAssets for any asset path, but caches nothing
     * itself; getCityMap does the caching. A failure returns a new empty map instead of throwing.
     */
    public static HashMap<String, String[]> loadAssetMap(String assetPath) {
        try {
            String json = FileUtils.readStream(getInstance2().getAssets().open(assetPath));
            JSONObject root = new JSONObject(json);
            HashMap regionMap = new HashMap();
            JSONArray regionArray = root.optJSONArray(StringDecoder.decode(""));
            for (int length = regionArray.length(), i = 0; i < length; ++i) {
                JSONObject regionJson = regionArray.optJSONObject(i);
                JSONArray cityArray = regionJson.optJSONArray(StringDecoder.decode(""));
                String[] cities = new String[cityArray.length()];
                for (int j = 0; j < cityArray.length(); ++j) {
                    cities[j] = cityArray.optString(j);
                }
                regionMap.put(regionJson.optString(StringDecoder.decode("")), cities);
            }
            return regionMap;
        } catch (Exception ex) {
            HashMap emptyMap = new HashMap();
            return emptyMap;
        }
    }

    /**
     * Same structure and failure rule as loadAssetMap, with its own decoded key lookups;
     * getRegionMap caches the result.
     */
    public static HashMap<String, String[]> loadAssetMapAlt(String assetPath) {
        try {
            String json = FileUtils.readStream(getInstance2().getAssets().open(assetPath));
            JSONObject root = new JSONObject(json);
            HashMap regionMap = new HashMap();
            JSONArray regionArray = root.optJSONArray(StringDecoder.decode(""));
            for (int length = regionArray.length(), i = 0; i < length; ++i) {
                JSONObject regionJson = regionArray.optJSONObject(i);
                JSONArray cityArray = regionJson.optJSONArray(StringDecoder.decode(""));
                String[] cities = new String[cityArray.length()];
                for (int j = 0; j < cityArray.length(); ++j) {
                    cities[j] = cityArray.optString(j);
                }
                regionMap.put(regionJson.optString(StringDecoder.decode("")), cities);
            }
            return regionMap;
        } catch (Exception ex) {
            HashMap emptyMap = new HashMap();
            return emptyMap;
        }
    }

    /**
     * Category 12 is not in the table, so lookups for it return null.
     */
    private void initCategoryIcons() {
        HashMap<Integer, Integer> icons = new HashMap<Integer, Integer>();
        icons.put(0, R.drawable.icon_custom);
        icons.put(1, R.drawable.icon_dining);
        icons.put(2, R.drawable.icon_movie);
        icons.put(3, R.drawable.icon_ktv);
        icons.put(4, R.drawable.icon_sport);
        icons.put(5, R.drawable.icon_game);
        icons.put(6, R.drawable.icon_bar);
        icons.put(7, R.drawable.icon_travel);
        icons.put(8, R.drawable.icon_savor);
        icons.put(9, R.drawable.icon_show);
        icons.put(10, R.drawable.icon_study);
        icons.put(11, R.drawable.icon_skill);
        icons.put(13, R.drawable.icon_shopping);
        icons.put(14, R.drawable.icon_play);
        icons.put(15, R.drawable.icon_holiday);
        icons.put(16, R.drawable.icon_beauty_health);
        icons.put(17, R.drawable.icon_adventure);

        categoryIcons = icons;
    }

    /**
     * Holds exactly the same entries as initCategoryIcons.
     */
    private void initCategoryIconsAlt() {
        HashMap<Integer, Integer> icons = new HashMap<Integer, Integer>();
        icons.put(0, R.drawable.icon_custom);
        icons.put(1, R.drawable.icon_dining);
        icons.put(2, R.drawable.icon_movie);
        icons.put(3, R.drawable.icon_ktv);
        icons.put(4, R.drawable.icon_sport);
        icons.put(5, R.drawable.icon_game);
        icons.put(6, R.drawable.icon_bar);
        icons.put(7, R.drawable.icon_travel);
        icons.put(8, R.drawable.icon_savor);
        icons.put(9, R.drawable.icon_show);
        icons.put(10, R.drawable.icon_study);
        icons.put(11, R.drawable.icon_skill);
        icons.put(13, R.drawable.icon_shopping);
        icons.put(14, R.drawable.icon_play);
        icons.put(15, R.drawable.icon_holiday);
        icons.put(16, R.drawable.icon_beauty_health);
        icons.put(17, R.drawable.icon_adventure);

        categoryIconsAlt = icons;
    }

    /**
     * Categories 13 to 17 map to date-state icons instead of pressed button images.
     */
    private void initPressedIcons() {
        HashMap<Integer, Integer> icons = new HashMap<Integer, Integer>();
        icons.put(0, R.drawable.btn_class_icon_custom_pressed);
        icons.put(1, R.drawable.btn_class_icon_dining_pressed);
        icons.put(2, R.drawable.btn_class_icon_movie_pressed);
        icons.put(3, R.drawable.btn_class_icon_ktv_pressed);
        icons.put(4, R.drawable.btn_class_icon_sport_pressed);
        icons.put(5, R.drawable.btn_class_icon_game_pressed);
        icons.put(6, R.drawable.btn_class_icon_bar_pressed);
        icons.put(7, R.drawable.btn_class_icon_travel_pressed);
        icons.put(8, R.drawable.btn_class_icon_savor_pressed);
        icons.put(9, R.drawable.btn_class_icon_show_pressed);
        icons.put(10, R.drawable.btn_class_icon_study_pressed);
        icons.put(11, R.drawable.btn_class_icon_skill_pressed);
        icons.put(13, R.drawable.icon_state_date_shopping);
        icons.put(14, R.drawable.icon_state_date_play);
        icons.put(15, R.drawable.icon_state_date_holiday);
        icons.put(16, R.drawable.icon_state_date_beauty_health);
        icons.put(17, R.drawable.icon_state_date_adventure);

        categoryPressedIcons = icons;
    }

    /**
     * Category 0 uses the same picture as customPics key 0.
     */
    private void initCategoryPics() {
        HashMap<Integer, Integer> pics = new HashMap<Integer, Integer>();
        pics.put(0, R.drawable.pic_custom1);
        pics.put(1, R.drawable.pic_dining);
        pics.put(2, R.drawable.pic_movie);
        pics.put(3, R.drawable.pic_ktv);
        pics.put(4, R.drawable.pic_sport);
        pics.put(5, R.drawable.pic_game);
        pics.put(6, R.drawable.pic_bar);
        pics.put(7, R.drawable.pic_travel);
        pics.put(8, R.drawable.pic_savor);
        pics.put(9, R.drawable.pic_show);
        pics.put(10, R.drawable.pic_study);
        pics.put(11, R.drawable.pic_skill);
        pics.put(13, R.drawable.pic_shopping);
        pics.put(14, R.drawable.pic_play);
        pics.put(15, R.drawable.pic_holiday);
        pics.put(16, R.drawable.pic_beauty_health);
        pics.put(17, R.drawable.pic_adventure);

        categoryPics = pics;
    }

    private void initCustomPics() {
        HashMap<Integer, Integer> pics = new HashMap<Integer, Integer>();
        pics.put(0, R.drawable.pic_custom1);
        pics.put(1, R.drawable.pic_custom2);
        pics.put(2, R.drawable.pic_custom3);

        customPics = pics;
    }

    /**
     * A non-empty cached host replaces Constants.basePrefix, and a non-empty cached token replaces
     * Versions.version. A new instance of each class is created after its value changes. Empty
     * cached values keep the defaults. The background domain check then starts either way.
     */
    private void initAnalyticsChannels() {
        String cachedHost = DomainChecker.getCachedHost();
        String cachedToken = DomainChecker.getCachedToken();

        if (!TextUtils.isEmpty(cachedHost)) {
            Constants.basePrefix = cachedHost;
            Constants.instance = new Constants();
        }
        if (!TextUtils.isEmpty(cachedToken)) {
            Versions.version = cachedToken;
            Versions.instance = new Versions();
        }
        DomainChecker.startBackgroundCheck();

    }


    /**
     * Sends an explicit broadcast to Receiver, and only when onCreate restored a user.
     */
    public void sendUserBroadcast() {
        if(currentUser != null) {
            Intent receiverIntent = new Intent(getInstance2(), Receiver.class);
            receiverIntent.setAction(StringDecoder.decode(""));
            getInstance2().sendBroadcast(receiverIntent);
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

    }

    public void sendBroadcastIfFlag() {
        // The flag defaults to true, so the broadcast is sent until the flag is stored as false.
        if(PrefStore.readBoolean(StringDecoder.decode(""), true)) {
            Intent receiverIntent = new Intent(getInstance2(), Receiver.class);
            receiverIntent.setAction(StringDecoder.decode(""));
            getInstance2().sendBroadcast(receiverIntent);
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

    }

    public void startBackService() {
        // The flag defaults to false, so the service starts unless the flag has been stored as
        // true.
        if(!PrefStore.readBoolean(StringDecoder.decode(""), false)) {
            Intent intent = new Intent(this, MyBackService.class);
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            this.startService(intent);
        }
    }

    public int getVersionCode() {
        // Returns 100 if the package lookup fails.
        int versionCode = 100;

        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return versionCode;
    }

    public String getVersionName() {
        // Returns an empty name if the package lookup fails.
        String verionName = "";

        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            verionName = info.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return verionName;
    }

    /**
     * Gives the same result as hasPositiveBalance.
     */
    public static boolean isVipUser() {
        return hasPositiveBalance();
    }

    /**
     * True only with a user whose getAge value is non-null and above zero; for example, 0 or null
     * gives false.
     */
    public static boolean hasPositiveBalance() {
        return currentUser != null && currentUser.getAge() != null && currentUser.getAge().intValue() > 0;
    }

    /**
     * True when a config exists and its getMaxRetry value is zero; a null config gives false.
     */
    public static boolean isDefaultConfig() {
        return userDataConfig != null && userDataConfig.getMaxRetry() == 0;
    }

    public static boolean hasConfigFlag() {
        return userDataConfig == null?false:userDataConfig.isEnableShare();
    }

    /**
     * Null or NaN coordinates leave the old value in place, while valid ones are stored. The user
     * is saved either way, and currentUser must not be null.
     */
    public static void updateLocation(Double latitude, Double longitude) {
        if(latitude != null && !latitude.isNaN()) {
            currentUser.setLatitude(latitude);
        }

        if(longitude != null && !longitude.isNaN()) {
            currentUser.setLongitude(longitude);
        }

        saveUserData();
    }

}
