/*
 * Gives static access to one SQLite database: getDatabase opens it through a fresh DatabaseHelper
 * at schema version 1 and caches the handle until it is found closed.
 */
package frame.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.db.DatabaseHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 数据库管理器
 */
public class DatabaseManager {
	// 缓存数据库实例
	private static SQLiteDatabase database;

	// 数据库名称
	private final static String databaseName = StringDecoder.decode("");

	/**
	 * 创建数据库Helper
	 */
	public static SQLiteOpenHelper getHelper() {
		return new DatabaseHelper(MyApplication.getInstance2(), databaseName,
				null, 1);
	}

	/**
	 * 获取缓存的数据库实例，无法写入时以只读方式打开
	 */
	public static SQLiteDatabase getDatabase() {
		// A cached handle is reused only while it is open; after it is closed, the next call opens
		// a new one.
		if (database != null && database.isOpen()) {
			return database;
		}

		try {
			database = getHelper().getWritableDatabase();
		} catch (SQLiteException e) {
			// If opening for writing throws SQLiteException, a second helper tries read-only
			// access, and any failure there propagates to the caller.
			database = getHelper().getReadableDatabase();
		}
		return database;
	}

	public static void closeCursor(Cursor cursor) {
		// Null or already closed cursors are ignored.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
