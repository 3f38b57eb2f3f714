package cn.pelderix.meetoftuhao.utils;

import com.facebook.soloader.SoLoader;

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
}
