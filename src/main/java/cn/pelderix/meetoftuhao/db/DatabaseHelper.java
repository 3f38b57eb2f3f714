/*
 * An SQLiteOpenHelper that builds its schema from one decoded SQL statement in onCreate. When the
 * version rises, it runs a second decoded statement and then calls onCreate again.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.StringDecoder;

/**
* <p>
*功能：创建数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(StringDecoder.decode(""));

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade step copies no rows itself; after this statement the schema is rebuilt
		// through onCreate.
		db.execSQL(StringDecoder.decode(""));
		onCreate(db);
	}
}
