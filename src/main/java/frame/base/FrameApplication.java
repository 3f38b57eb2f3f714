/*
 * Application entry point built on RePluginApplication. On creation it stores itself in a static
 * field, builds two paths under the app's external files directory and initializes Fresco with the
 * pipeline from ImageLoader. RePluginApplication obtains its configuration and hooks from
 * createConfig and createCallbacks. The config registers PluginCallbacks for plugin events and
 * adds a certificate signature, and the callbacks object is an ActivityStartInterceptor. Both
 * nested classes log and then defer to their base class.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.ImageLoader;

/**
 * RePlugin入口
 */
public class FrameApplication extends RePluginApplication {
    // 当前Application
    private static FrameApplication instance;

    /**
     * 获得当前Application
     */
    public static FrameApplication getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    public static String externalStoragePath;

    public static String externalFilesPath;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both static paths are assigned only here, so they stay null until onCreate has run.
        externalStoragePath = getExternalFilesDir(null)
                + StringDecoder.decode("");
        externalFilesPath = getExternalFilesDir(null)
                + StringDecoder.decode("");
        // Fresco must be initialized before any Drawee view is used; doing it in
        // Application.onCreate covers every screen.
        Fresco.initialize(this, ImageLoader.getPipeline(this));
    }

    @Override
    protected RePluginConfig createConfig() {
        RePluginConfig config = new RePluginConfig();
        config.a(true);
        config.setEventCallbacks(new PluginCallbacks(this));
        // Registers a decoded certificate signature with RePlugin before the config is returned to
        // the framework.
        RePlugin.addCertSignature(StringDecoder.decode(""));
        return config;
    }

    @Override
    protected RePluginCallbacks createCallbacks() {
        return new ActivityStartInterceptor(this);
    }

    private static class ActivityStartInterceptor extends RePluginCallbacks {
        private final static String tag = StringDecoder.decode("");

        private ActivityStartInterceptor(Context base) {
            super(base);
        }

        @Override
        public boolean a(Context context, String callingPkg, Intent intent,
                         int requestCode) {
            // Logs a fixed decoded message, then returns whatever the base implementation returns
            // for the same arguments, so launch behaviour is unchanged.
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return super.a(context, callingPkg, intent, requestCode);
        }
    }

    private static class PluginCallbacks extends RePluginEventCallbacks {
        private final static String tag = StringDecoder.decode("");

        public PluginCallbacks(Context context) {
            super(context);
        }

        @Override
        public void onInstallPluginSucceed(PluginInfo info) {
            // A null info is logged as a decoded placeholder rather than calling toString on it.
            Log.d(StringDecoder.decode(""), StringDecoder.decode("")
                    + (info == null ? StringDecoder.decode("")
                    : info.toString()));
            super.onInstallPluginSucceed(info);
        }

        @Override
        public void onStartActivityCompleted(String pluginName, String filePath,
                                           boolean result) {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // Each event override logs first and then calls super, so RePlugin's default handling
            // still runs.
            super.onStartActivityCompleted(pluginName, filePath, result);
        }

        @Override
        public void onInstallPluginFailed(String pluginName, InstallResult result) {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            super.onInstallPluginFailed(pluginName, result);
        }
    }
}
