package cn.pelderix.meetoftuhao.utils;

import android.util.DisplayMetrics;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import com.facebook.soloader.SoLoader;
import org.robolectric.RuntimeEnvironment;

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
}
