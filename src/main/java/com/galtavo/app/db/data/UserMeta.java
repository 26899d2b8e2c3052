/*
 * Keeps key/value pairs as rows of the UserMeta table on top of DbData. Reads go through
 * explodeCursor, writes through makeList and save, and the key lookups all rest on a get query
 * filtered by key, so saving a key that is already stored reuses that row's id.
 */
package com.galtavo.app.db.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galtavo.app.db.DbData;

public class UserMeta extends DbData {
	private final String TABLE = "UserMeta";
	public String key;
	public String value;
	
	private String COLUMNS[] = new String[]{
	    "id","key","value"
	};
	
	public UserMeta(Context context) {
		super(context);
	}
	
	public UserMeta(Context context, int id) {
		super(context, id);
	}
	
	@Override
	public DbData[] explodeCursor(Cursor data) {
		// An empty cursor gives null rather than an empty array, so callers must null-check the
		// result.
		if(data.getCount() > 0) {
			UserMeta []metas = new UserMeta [data.getCount()];
			for(int i=0; i<data.getCount(); i++) {
				data.moveToPosition(i);
				metas[i] = new UserMeta(context);
				
				metas[i].key = data.getString(data.getColumnIndex("key"));
				metas[i].value = data.getString(data.getColumnIndex("value"));
				metas[i].setId(data.getInt(data.getColumnIndex("id")));
			}
			return metas;
		}
		return null;
	}
	
	@Override
	public void save() {
		// Adopting the id of the row that already holds this key points the base save at that row,
		// so one key maps to one row; with no match the current id is left as it is.
		UserMeta existingMeta = getWithKey(key);
		if(existingMeta != null)
			this.setId(existingMeta.getId());
		super.save();
	}
	
	@Override
	public ContentValues makeList() {
		ContentValues list = new ContentValues();
		list.put("key", key);
		list.put("value",value);
		// When no id has been set, -1 is written in its place.
		int id = -1;
		if(haveId())
			id = getId();
		list.put("id", id);
		
		return list;
	}

	@Override
	public void saveFromList(ContentValues list) {
		key = list.getAsString("key");
		value = list.getAsString("value");
		this.setId(list.getAsInteger("id"));
	}

	@Override
	public String tableName() {
		return TABLE;
	}

	@Override
	public String[] getColumnNames() {
		return COLUMNS;
	}
	
	public UserMeta getWithKey(String key) {
		if(key != null && key != "") {
			ContentValues information = new ContentValues();
			information.put("key", key);
			UserMeta []list = (UserMeta[])this.get(information);
			// Only a single match counts; zero rows or several rows for the key give null.
			if(list != null && list.length == 1)
				return list[0];
		}
		return null;
	}
	
	public Boolean keyExists(String key) {
		return (getWithKey(key) != null)?true:false;
	}
	
	public void fetchWithKey(String key) {
		DbData temp = this.getWithKey(key);
		if(temp != null)
			this.saveFromList(temp.makeList());
		else {
			this.key = key;
			this.value = null;
			// For an unknown key the object keeps the key with a null value and then calls
			// makeNewRow.
			makeNewRow();
		}
	}
}
