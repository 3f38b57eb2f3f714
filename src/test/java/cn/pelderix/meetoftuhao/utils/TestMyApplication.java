package cn.pelderix.meetoftuhao.utils;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import com.facebook.soloader.SoLoader;
import frame.pagelist.PageListFragment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part (Robolectric creates "Test" + the manifest's Application where one exists): Fresco's native
 * loader runs in test mode on the JVM, then the app starts as written.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }

    /**
     * The screen size as MyApplication.initDeviceInfo sets it, for the tests: the start skips that main-process
     * block (MyApplication.java:354, the process name read through getSystemService("")).
     */
    public static void setDeviceScreen() {
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        ScreenInfo screen = new ScreenInfo();
        screen.density = dm.density;
        screen.width = screen.screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screen.height = screen.screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        deviceInfo = screen;
    }

    /**
     * Creates and starts the activity with the list fragment in this container not loading itself, and returns that
     * list: its own load can't run here (PageListFragment.java:172, NetworkUtils' getSystemService("") is null), so
     * the test hands the answer to its onResult.
     */
    @SuppressWarnings("unchecked")
    public static <F extends PageListFragment<?>> F startWithoutListLoad(
            ActivityController<? extends FragmentActivity> activity, int containerId) {
        activity.create();
        ShadowLooper.idleMainLooper();
        F list = (F) activity.get().getSupportFragmentManager().findFragmentById(containerId);
        list.autoLoad = false;
        activity.start();
        return list;
    }
}
