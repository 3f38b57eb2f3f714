/*
 * Keeps chat user profiles (id, name, portrait URI) in one SQLite table, using the database
 * returned by DatabaseManager's getDatabase. save works as an upsert: exists queries by user id,
 * and the answer picks update2 or an insert. findByUserId reads a row back into a UserInfo. Every
 * query path closes its cursor through closeCursor before returning.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.Logger;
import frame.database.DatabaseManager;

import io.rong.imlib.model.UserInfo;

/**
* <p>
*功能：创建userinfo的dao类
 */
public class UserInfoDao extends DatabaseManager {

	/**
	 * Table and column names come from decoded strings and must match the table's real schema,
	 * since every query and insert uses them.
	 */
	public static final String TABLE_NAME = StringDecoder.decode("");
	public static final String COLUMN_USER_ID = StringDecoder.decode("");
	public static final String COLUMN_NAME = StringDecoder.decode("");
	public static final String COLUMN_PORTRAIT = StringDecoder.decode("");
	public static final String COLUMN_ID = StringDecoder.decode("");

	/**
	 * Returns the new row id from insert, the affected row count from update2, or -1 if insert
	 * fails.
	 */
	public static long save(UserInfo userInfo) {
		long success = -1;
		if (UserInfoDao.exists(userInfo)) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			success = update2(userInfo);
		} else {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			ContentValues values = new ContentValues();
			values.put(COLUMN_USER_ID, userInfo.getUserId());
			values.put(COLUMN_NAME, userInfo.getName());
			// The portrait URI is stored percent-decoded; getPortraitUri must not be null, or
			// toString throws.
			values.put(COLUMN_PORTRAIT, Uri.decode(userInfo.getPortraitUri().toString()));
			success = getDatabase().insert(TABLE_NAME, null, values);
		}
		return success;
	}

	/**
	 * Checks existence again, so a call from save queries twice; when no row matches, it writes
	 * nothing and returns -1.
	 */
	public static long update2(UserInfo userInfo) {
		long success = -1;
		if (UserInfoDao.exists(userInfo)) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_USER_ID, userInfo.getUserId());
			values.put(COLUMN_NAME, userInfo.getName());
			values.put(COLUMN_PORTRAIT, Uri.decode(userInfo.getPortraitUri().toString()));
			// The WHERE clause matches on the user id column, so every row with that id is
			// rewritten.
			success = getDatabase().update(TABLE_NAME, values, COLUMN_USER_ID + " = ?", new String[] { userInfo.getUserId() });
		}
		return success;
	}

	public static UserInfo findByUserId(String userId) {
		UserInfo user = null;
		// One selection argument is passed, so the decoded selection must hold exactly one ?
		// placeholder, which is bound to userId.
		Cursor cursor = getDatabase().query(TABLE_NAME, new String[] { COLUMN_USER_ID, COLUMN_NAME, COLUMN_PORTRAIT }, StringDecoder.decode(""), new String[] { userId },
				null, null, null);
		// An empty result returns null; if several rows match, only the first is read.
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			closeCursor(cursor);
			return null;
		}
		cursor.moveToFirst();
		String userName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
		String userPortraitUri = cursor.getString(cursor.getColumnIndex(COLUMN_PORTRAIT));
		// The stored decoded portrait text is parsed back into a Uri.
		user = new UserInfo(userId, userName, Uri.parse(userPortraitUri));
		closeCursor(cursor);
		return user;
	}

	public static boolean exists(UserInfo userInfo) {
		boolean exist = false;
		// Reads one decoded column as an int, and the user counts as existing only when that value
		// is above zero; a first value of 0 counts as absent.
		Cursor cursor2 = getDatabase()
				.query(TABLE_NAME, new String[] { StringDecoder.decode("") }, StringDecoder.decode(""), new String[] { userInfo.getUserId() }, null, null, null);
		if (cursor2.getCount() == 0 || !cursor2.moveToFirst()) {
			closeCursor(cursor2);
			exist = false;
		} else {
			if (cursor2.moveToPosition(0)) {
				exist = cursor2.getInt(0) > 0 ? true : false;
				closeCursor(cursor2);
			} else {
				closeCursor(cursor2);
				exist = false;
			}
		}
		return exist;
	}
}
