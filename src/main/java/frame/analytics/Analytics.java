/*
 * Records named events in a cached event store and starts a background service once enough events
 * or enough time has built up. onEvent loads the store through CacheManager, adds the event to one
 * of two lists chosen by alternateMode, saves it asynchronously, then runs the threshold check.
 * The start time that the time rule measures from lives in PrefStore; it is set lazily on first
 * read and reset by saveStartTime. refreshMicrospot and flushMicrospot change the same cached
 * store outside the event path.
 */
package frame.analytics;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefStore;

public class Analytics {

    private static final String logTag = StringDecoder.decode("");
    private static final String microspotKey = StringDecoder.decode("");

    /**
     * While true, every later onEvent call uses addAlternateEvent instead of addEvent; it stays
     * that way until it is set back to false.
     */
    public static boolean alternateMode = false;

    /**
     * Synchronized so two events cannot both read the cached store and overwrite each other's
     * addition. A null or empty title adds nothing and leaves a freshly created store unsaved, but
     * the threshold check still runs.
     */
    public static synchronized void onEvent(String mTitle) {
        Logger.log(logTag, StringDecoder.decode("") + mTitle + StringDecoder.decode(""));

        LocalMicrospot microspot = getMicrospot();
        if (microspot == null) {
            microspot = new LocalMicrospot();
        }
        if (!TextUtils.isEmpty(mTitle)) {
            if (!alternateMode) microspot.addEvent(mTitle);
            else microspot.addAlternateEvent(mTitle);

            saveMicrospot(microspot);
        }
        checkAndUpload(microspot);
    }

    // Hands off to the background service after 30 stored events or 30 minutes
    private static void checkAndUpload(LocalMicrospot microspot) {
        int num = microspot.getEventCount();
        Logger.log(logTag, StringDecoder.decode("") + num);
        long t = System.currentTimeMillis() - getStartTime();
        // Integer division truncates, so 29 min 59 s counts as 29 and does not trigger. With only
        // 2 stored events and a start time 45 minutes back, the time rule alone starts the
        // service.
        int minutes = (int) (t / 1000 / 60);
        Logger.log(logTag, StringDecoder.decode("") + minutes);
        if (num >= 30 || minutes >= 30) {
            startBackService(MyApplication.currentUser, MyApplication.analyticsFlag);
        }
    }

    public static void startBackService(User mUser, boolean mRun) {
        Logger.log(logTag, StringDecoder.decode(""));
        Intent i = new Intent(MyApplication.getInstance(), MyBackService.class);
        i.setAction(StringDecoder.decode(""));
        i.putExtra(StringDecoder.decode(""), mUser);
        i.putExtra(StringDecoder.decode(""), mRun);
        MyApplication.getInstance().startService(i);
    }

    public static LocalMicrospot getMicrospot() {
        return (LocalMicrospot) new CacheManager<>().get(microspotKey);
    }

    private static void saveMicrospot(LocalMicrospot mMicrospot) {
        CacheManager.putAsync(microspotKey, mMicrospot);
    }

    /**
     * Does nothing when no store is cached; otherwise it always saves, whether or not a flush
     * happened.
     */
    public static void refreshMicrospot() {
        LocalMicrospot mMicrospot = getMicrospot();
        if (mMicrospot == null) return;
        mMicrospot.refresh();
        if (mMicrospot.needsFlush()) mMicrospot.flush();
        saveMicrospot(mMicrospot);
    }

    public static void flushMicrospot() {
        LocalMicrospot mMicrospot = getMicrospot();
        if (mMicrospot != null && mMicrospot.needsFlush()) {
            mMicrospot.flush();
            saveMicrospot(mMicrospot);
        }
    }

    /**
     * A stored 0 means no start time has been saved yet. The first read therefore saves and
     * returns the current time, which gives 0 elapsed minutes.
     */
    private static long getStartTime() {
        long t = PrefStore.getLong(StringDecoder.decode(""));
        if (t == 0) {
            t = System.currentTimeMillis();
            PrefStore.saveLong(StringDecoder.decode(""), t);
        }
        return t;
    }

    /**
     * Restarts the 30-minute window from the current time.
     */
    public static void saveStartTime() {
        PrefStore.saveLong(StringDecoder.decode(""), System.currentTimeMillis());
    }

}
