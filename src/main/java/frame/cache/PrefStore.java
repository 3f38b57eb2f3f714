/*
 * Static helpers that read and write single values in one private SharedPreferences file named by
 * prefsName. Every write opens an editor, puts one value and calls commit, which writes
 * synchronously and blocks the calling thread until the value is saved. Most methods reach the
 * file through FrameApplication.getInstance(). The overloads taking a Context use that Context
 * instead but open the same named file. The last group are aliases that forward to these methods
 * and differ only in name and default value.
 */
package frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.FrameApplication;

public class PrefStore {
	
	/**
	 * Every method uses this one file name, so changing it points all reads and writes at a
	 * different file.
	 */
	private static String prefsName = StringDecoder.decode(""); 
	
	/**
	 * Opens the preferences on each call instead of keeping a reference. Because commit is
	 * synchronous, the value is on disk when the method returns.
	 */
	public static void saveString(String key, String value ) {
		SharedPreferences prefs = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key,value);
		editor.commit();
	}
	
	public static void saveBoolean(String key, boolean value ) {
		SharedPreferences prefs = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key,value);
		editor.commit();
	}
	
	public static void saveInt(String key, int value ) {
		SharedPreferences prefs = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key,value);
		editor.commit();
	}

	public static void saveLong(String key, long value ) {
		SharedPreferences prefs = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key,value);
		editor.commit();
	}
	
	/**
	 * Defaults for a missing key in the short getters: 0 for int and long, null for String and
	 * false for boolean.
	 */
	public static int getInt2(String key ) {
		return readInt(key, 0);
	}
	
	/**
	 * SharedPreferences throws ClassCastException if the key holds a value of another type, for
	 * example a String read as int.
	 */
	public static int readInt(String key,int defaultValue ) {
		SharedPreferences prefs = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultValue);
	}
	
	public static String getString2(String key) {
		return readString( key, null);
	}
	
	public static String readString(String key,String defaultValue ) {
		SharedPreferences prefs = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}
	
	
	public static boolean getBoolean2(String key) {
		return readBoolean( key, false);
	}
	
	public static boolean readBoolean(String key,boolean defaultValue ) {
		SharedPreferences prefs = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}

	public static long getLong2( String key) {
		return readLong( key, 0);
	}
	
	public static long readLong(String key,long defaultValue ) {
		SharedPreferences prefs = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defaultValue);
	}
	
	/**
	 * Only this can tell an absent key from one stored with the default value, because the getters
	 * return the same result for both.
	 */
	public static boolean contains2(String key){
		return FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
	}
	
	/**
	 * Removes the key and commits at once; later reads of the key return their default.
	 */
	public static void remove2(String key){
		FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	/**
	 * Overloads for callers that already hold a Context, such as a broadcast receiver. They use
	 * the same file and the same synchronous commit.
	 */
	public static void saveBoolean(Context context, String isSyncServerTime, boolean b) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(isSyncServerTime, b);
		editor.commit();
	}
	
	public static void saveLong(Context context,String timeKey, long time) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(timeKey, time);
		editor.commit();
	}

	/**
	 * Absent key reads as false.
	 */
	public static boolean getBoolean3(Context context,String isSyncServerTime) {
		return readBoolean( context, isSyncServerTime, false);
	}
	
	public static boolean readBoolean(Context context,String key,boolean defaultValue ) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}
	
	public static long readLong(Context context,String key,long defaultValue ) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defaultValue);
	}

	// 同一读写的其它叫法
	public static void putString(String key, String value) {
		saveString(key, value);
	}

	public static void putBoolean(String key, boolean value) {
		saveBoolean(key, value);
	}

	public static void putInt(String key, int value) {
		saveInt(key, value);
	}

	public static void putLong(String key, long value) {
		saveLong(key, value);
	}

	/**
	 * getString, getValue and readString(key) all return null for a missing key.
	 */
	public static String getString(String key) {
		return getString2(key);
	}

	public static String getValue(String key) {
		return getString2(key);
	}

	public static String readString(String key) {
		return getString2(key);
	}

	/**
	 * The two-argument forms keep the caller's default instead of the fixed one.
	 */
	public static String getString(String key, String defaultValue) {
		return readString(key, defaultValue);
	}

	public static int getInt(String key) {
		return getInt2(key);
	}

	public static int getInt(String key, int defaultValue) {
		return readInt(key, defaultValue);
	}

	public static long getLong(String key) {
		return getLong2(key);
	}

	public static long getLong(String key, long defaultValue) {
		return readLong(key, defaultValue);
	}

	public static boolean getBoolean(String key) {
		return getBoolean2(key);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return readBoolean(key, defaultValue);
	}

	public static boolean contains(String key) {
		return contains2(key);
	}
}
