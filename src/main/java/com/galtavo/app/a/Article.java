package com.galtavo.app.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtavo.app.R;
import com.galtavo.app.util.App;

import java.util.ArrayList;
import java.util.List;

/**
 * An article of the reader: a post of the backend, saved in the galtavo table or shown online.
 */
public class Article {
	public int id;
	public int serverId;
	public String text;
	public String tag;
	public String savedOn;
	public boolean isRead;
	public boolean isDeleted;
	public boolean liked;
	public boolean synced;

	/**
	 * The tags of the saved articles after the all-categories label, which is always first.
	 */
	public static List<String> loadCategories() {
		List<String> categories = new ArrayList<String>();
		categories.add(App.getResString(R.string.cat_all));
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery("SELECT DISTINCT tag FROM galtavo WHERE is_deleted = 0 AND tag <> '' ORDER BY tag", null);
		while (cursor.moveToNext()) {
			categories.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return categories;
	}

	/**
	 * Up to 25 saved articles whose text or tag matches the LIKE pattern, newest first, from the
	 * given offset.
	 */
	public static List<Article> search(String pattern, int offset) {
		List<Article> articles = new ArrayList<Article>();
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM galtavo WHERE is_deleted = 0 AND (text LIKE ? OR tag LIKE ?) "
				+ "ORDER BY saved_on DESC, id DESC LIMIT 25 OFFSET ?", new String[] {pattern, pattern, String.valueOf(offset)});
		while (cursor.moveToNext()) {
			Article article = new Article();
			article.id = cursor.getInt(0);
			article.serverId = cursor.getInt(1);
			article.text = cursor.getString(2);
			article.tag = cursor.getString(3);
			article.savedOn = cursor.getString(4);
			article.isRead = cursor.getInt(5) == 1;
			article.isDeleted = cursor.getInt(6) == 1;
			article.liked = cursor.getInt(7) == 1;
			article.synced = cursor.getInt(8) == 1;
			articles.add(article);
		}
		cursor.close();
		db.close();
		return articles;
	}
}
