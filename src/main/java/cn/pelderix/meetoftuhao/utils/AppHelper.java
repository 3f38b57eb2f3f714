/*
 * Groups static helpers for installed packages, APK archives, system downloads and two in-memory
 * URL lists. Package checks and launches go through the package manager. enqueueDownload hands a
 * URL to the download manager, and getDownloadedFile later reads back the local file of a finished
 * download by its id. The tracked and ignored URL lists are static and shared by all callers for
 * the life of the process.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppHelper {
    /**
     * Both lists are shared process-wide; the add methods skip duplicates, so each URL appears at
     * most once and a single remove clears it.
     */
    private static List<String> trackedUrls = new ArrayList<String>();
    private static List<String> ignoredUrls = new ArrayList<String>();

	/**
	 * An unknown package name makes getPackageInfo throw NameNotFoundException, which is caught
	 * and leaves the result false.
	 */
	public static boolean isPackageInstalled(Context context, String uri) {
	    boolean installed = false;
	    try {
	        PackageInfo info = context.getPackageManager().getPackageInfo(uri, 0);
	        if (info != null)
	            installed = true;
	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return installed;
	}

	public static void launchApp(Context context, String uri) {
	    PackageManager manager = context.getPackageManager();
	    // A package with no launcher activity gives a null intent, and then nothing is started.
	    Intent i = manager.getLaunchIntentForPackage(uri);
	    if (i != null)
	        context.startActivity(i);
	}
	 
	public static boolean fileExists(File f) {
		boolean exists = false;
		// Any exception thrown by exists() is swallowed and reported as false.
		try {
			if (f.exists())
				exists = true;
		} catch(Exception e) {
		}
		return exists;
	}
	
	public static boolean isApkArchive(Context context, String path) {
		try {
			// A path the package manager can parse as an archive yields non-null info; an
			// unparsable path or any exception gives false.
			PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null)
				return true;
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	public static String getApkPackageName(Context context, String path) {
		try {
			// Returns null both when the archive cannot be parsed and when the lookup throws.
			PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null)
				return packageInfo.applicationInfo.packageName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(StringDecoder.decode(""));
        // NEW_TASK lets the install screen start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, StringDecoder.decode(""));
        context.startActivity(intent);
    }

    public static void enqueueDownload(Context context, String url, String localName) {
        DownloadManager dm = (DownloadManager)context.getSystemService(StringDecoder.decode(""));
        Request request = new Request(Uri.parse(url));

        // The file lands in the app-specific external downloads directory under localName, so the
        // caller chooses the name it will look for later.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, localName);
        request.setMimeType(StringDecoder.decode(""));
        // Mobile data and Wi-Fi are allowed, but not while roaming.
        request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);

        // The notification-visibility setter exists from Honeycomb; older releases fall back to
        // the running-notification flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        else    // below API level 11
            request.setShowRunningNotification(true);

        request.setTitle(StringDecoder.decode(""));
        request.setDescription(StringDecoder.decode(""));
        // The id returned by enqueue is not kept here.
        dm.enqueue(request);
    }

	public static File getDownloadedFile(Context context, long downloadId) {
        File file = null;
        // An id of -1 is treated as no download and gives null without querying.
        if (downloadId != -1L) {
            DownloadManager dm = (DownloadManager)context.getSystemService(StringDecoder.decode(""));
            Query downloadQuery = new DownloadManager.Query();
            downloadQuery.setFilterById(downloadId);
            // Filtering on success means a pending or failed download yields an empty cursor and
            // therefore a null file.
            downloadQuery.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cursor = dm.query(downloadQuery);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The column value is parsed as a URI and only its path part is kept; for
                    // example, a file URI ending in /dl/a.apk becomes the File /dl/a.apk.
                    String uriString = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    if (!TextUtils.isEmpty(uriString))
                        file = new File(Uri.parse(uriString).getPath());
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
		return file;
	}

    public static void addTrackedUrl(String url) {
        if (!trackedUrls.contains(url))
            trackedUrls.add(url);
    }

    public static void removeTrackedUrl(String url) {
        if (trackedUrls.contains(url))
            trackedUrls.remove(url);
    }

    public static boolean isTrackedUrl(String url) {
        return trackedUrls.contains(url);
    }

    public static void addIgnoredUrl(String url) {
        if (!ignoredUrls.contains(url))
            ignoredUrls.add(url);
    }

    public static void removeIgnoredUrl(String url) {
        if (ignoredUrls.contains(url))
            ignoredUrls.remove(url);
    }

    public static boolean isIgnoredUrl(String url) {
        return ignoredUrls.contains(url);
    }
}
