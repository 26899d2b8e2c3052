package com.galtavo.app.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtavo.app.util.App;

import java.io.File;

/**
 * The article reader's own SQLite database: the galtavo table of saved articles that the offline
 * pages query. Version 3 is the current schema.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String NAME = "Articles.db";
	private static final int VERSION = 3;

	private DatabaseHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	/**
	 * An open database, created or upgraded first when needed. The caller closes it.
	 */
	public static SQLiteDatabase getDatabase() {
		return new DatabaseHelper(App.getContext()).getWritableDatabase();
	}

	/**
	 * The schema version of the database file: 0 while there is none.
	 */
	public static int getVersion() {
		File file = App.getContext().getDatabasePath(NAME);
		if (!file.exists()) {
			return 0;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		int version = db.getVersion();
		db.close();
		return version;
	}

	/**
	 * The offline page reads SELECT * by position, so the columns keep this order.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE galtavo (id INTEGER PRIMARY KEY AUTOINCREMENT, server_id INTEGER UNIQUE, text TEXT, "
				+ "tag TEXT, saved_on TEXT, is_read INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, "
				+ "like INTEGER DEFAULT 0, synced INTEGER DEFAULT 0)");
	}

	/**
	 * The schemas before version 3 are unknown, so the table is made anew.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS galtavo");
		onCreate(db);
	}
}
