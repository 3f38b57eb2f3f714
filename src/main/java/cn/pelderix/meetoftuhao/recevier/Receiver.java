/*
 * Routes broadcasts by action. Most branches turn a broadcast into a start or stop of NewsService
 * carrying a service action, and NewsService.onStart then dispatches on that action. Two branches
 * follow APK installs. A finished download whose package is tracked, or whose file name is on the
 * ignored list, goes to the installer. A later package broadcast for a tracked package launches it
 * and drops it from the tracked list.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import java.io.File;

public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(StringDecoder.decode(""))) {
            // 定义一个Intent
            Intent i = new Intent(context, NewsService.class);
            // 设置Intent的Action属性
            i.setAction(StringDecoder.decode(""));
            // 启动Service
            context.startService(i);
        } else if (intent.getAction().equals(StringDecoder.decode(""))) {
            Intent i = new Intent(context, NewsService.class);
            i.setAction(StringDecoder.decode(""));
            context.stopService(i);
        } else if (intent.getAction().equals(StringDecoder.decode(""))){
            Intent i = new Intent(context, NewsService.class);
            i.setAction(StringDecoder.decode(""));
            // The choice flips on MyApplication.initialized: the service is started while the app
            // is not yet initialized and stopped once it is.
            if (!MyApplication.initialized)
                context.startService(i);
            else
                context.stopService(i);
        } else if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Intent i = new Intent(context, NewsService.class);
            i.setAction(StringDecoder.decode(""));
            context.startService(i);
        } else if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
            Intent i = new Intent(context, NewsService.class);
            i.setAction(StringDecoder.decode(""));
            context.startService(i);
        } else if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Intent i = new Intent(context, NewsService.class);
            i.setAction(StringDecoder.decode(""));
            context.startService(i);
        } else if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
            // A broadcast without the download id extra passes -1; a null file ends the branch
            // without installing anything.
            File file = AppHelper.getDownloadedFile(context, intent.getLongExtra(StringDecoder.decode(""), -1));
            if (file != null) {
                String pkgName = AppHelper.getApkPackageName(context, file.getPath());
                // A package name is needed in both cases; an empty name from an unreadable APK
                // skips installation.
                if (!TextUtils.isEmpty(pkgName) && AppHelper.isTrackedUrl(pkgName)) {
                    AppHelper.installApk(context, Uri.fromFile(file));
                    AnalyticsEvents.logApkInstalled(pkgName);
                } else if (!TextUtils.isEmpty(pkgName) && AppHelper.isIgnoredUrl(file.getName())) {
                    AppHelper.installApk(context, Uri.fromFile(file));
                    AppHelper.addTrackedUrl(pkgName);
                    AppHelper.removeIgnoredUrl(file.getName());
                }
            }
        } else if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
            final String dataString = intent.getDataString();
            if (dataString != null) {
                // The second piece of the split data string, data[1], is taken as the package
                // name.
                String[] data = dataString.split(StringDecoder.decode(""));
                // Launching removes the package from the tracked list, so a later broadcast for
                // the same package does nothing unless it is tracked again.
                if (AppHelper.isTrackedUrl(data[1])) {
                    AppHelper.launchApp(context, data[1]);
                    AppHelper.removeTrackedUrl(data[1]);
                }
            }
        }
    }
}
