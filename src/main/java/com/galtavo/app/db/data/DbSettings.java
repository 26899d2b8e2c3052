/*
 * Key/value settings stored in "Settings", where each row pairs a keyword with an integer result.
 * save first looks up a row with the same keyword and takes its id, so saving a known keyword
 * reuses that row's id instead of writing -1. fetchWithKey loads a setting into this object, or
 * sets result -1 and calls makeNewRow when the key is missing.
 */
package com.galtavo.app.db.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galtavo.app.db.DbData;

public class DbSettings extends DbData {
    private final String TABLE = "Settings";

    public String keyword;
    public int result;

    private String[] COLUMNS = {
            "id",
            "keyword",
            "result"
    };

    public DbSettings(Context context) {
        super(context);
    }

    public DbSettings(Context context, int id) {
        super(context, id);
    }

    @Override
    public DbData[] explodeCursor(Cursor data) {
        if (data.getCount() > 0) {
            DbSettings[] items = new DbSettings[data.getCount()];
            for (int i = 0; i < data.getCount(); i++) {
                data.moveToPosition(i);
                items[i] = new DbSettings(context);
                items[i].keyword = data.getString(data.getColumnIndex("keyword"));
                items[i].result = data.getInt(data.getColumnIndex("result"));
                items[i].setId(data.getInt(data.getColumnIndex("id")));
            }
            return items;
        }
        return null;
    }

    @Override
    public void save(){
        // A null or empty keyword, or one shared by several rows, finds nothing, and the id stays
        // as it was.
        DbSettings existingMeta = getWithKey(keyword);
        if(existingMeta != null){
            this.setId(existingMeta.getId());
        }
        super.save();
    }

    @Override
    public ContentValues makeList() {
        ContentValues list = new ContentValues();
        list.put("keyword", keyword);
        list.put("result", result);
        // An object with no id yet is written with id -1.
        int id = -1;
        if (haveId()) {
            id = getId();
        }
        list.put("id", id);
        return list;
    }

    @Override
    public void saveFromList(ContentValues list) {
        keyword = list.getAsString("keyword");
        result = list.getAsInteger("result");
        setId(list.getAsInteger("id"));

    }

    @Override
    public String tableName() {
        return TABLE;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    public DbSettings getWithKey(String key){
        // Returns null for a null or empty key, for no match, and also when more than one row
        // matches; only exactly one row counts.
        if(key !=null && !key.equals("")){
            ContentValues information = new ContentValues();
            information.put("keyword", key);
            DbSettings[] list = (DbSettings[]) get(information);
            if(list != null && list.length == 1){
                return list[0];
            }
        }
        return null;
    }

    /**
     * True only when getWithKey finds exactly one row.
     */
    public Boolean keyExists(String key){
        return (getWithKey(key) != null) ? true : false;
    }

    /**
     * A found row is copied through makeList and saveFromList, so this object takes its id as
     * well. A missing key gets result -1 before makeNewRow is called.
     */
    public void fetchWithKey(String keyword){
        DbSettings temp = getWithKey(keyword);
        if(temp != null){
            saveFromList(temp.makeList());
        }else{
            this.keyword = keyword;
            this.result = -1;
            makeNewRow();
        }
    }
}
