/*
 * Binds DbGaltavoA to its offline tables. tableName, makeNewItem and makeNewTagItem send every
 * inherited read, write and tag link to the offline pair. markAllRead updates rows in bulk with
 * one SQL statement instead of going through objects.
 */
package com.galtavo.app.db.data;

import android.content.ContentValues;
import android.content.Context;

import com.galtavo.app.data.Galtavo;

/**
 * Offline variant, stored in "OfflineJomlaks", with its tags kept in DbOfflineGaltavoHasTag.
 */
public class DbOfflineGaltavo extends DbGaltavoA{
    private final String TABLE = "OfflineJomlaks";
    public DbOfflineGaltavo(Context context) {
        super(context);
    }

    public DbOfflineGaltavo(Context context, int id) {
        super(context, id);
    }

    public DbOfflineGaltavo(Context context, Galtavo galtavo) {
        super(context, galtavo);
    }

    @Override
    public String tableName() {
        return TABLE;
    }



    public static DbOfflineGaltavo getFromData(Context context, Galtavo galtavo) {
        return new DbOfflineGaltavo(context, galtavo);
    }

    @Override
    public DbGaltavoA makeNewItem(){
        return new DbOfflineGaltavo(context);
    };

    @Override
    public DbGaltavoHasTagA makeNewTagItem() {
        return new DbOfflineGaltavoHasTag(context);
    }

    /**
     * Sets isRead to 1 on every row whose jomlakid is at least id and whose isRead is not 1, and
     * returns how many rows were updated. For example, with id 50, unread rows 50 and 51 change
     * and row 49 stays as it was.
     */
    public int markAllRead(int id){
        ContentValues list = new ContentValues();
        list.put("isRead", "1");
        String [] argu = {String.valueOf(id), "1"};
        int count = getDb().update(tableName(), list,"jomlakid>=? and isRead<>?", argu);
        return count;
    }
}
