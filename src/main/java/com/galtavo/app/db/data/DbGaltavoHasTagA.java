/*
 * Abstract link row that ties one tag string to an item's jomlakid. Subclasses pick the table, the
 * item type through getGaltavo, and their own type through getNewItem. Links read from a cursor or
 * a ContentValues hold a ForeignKey built from the stored jomlakid and an empty item. setGaltavo
 * wraps an actual item.
 */
package com.galtavo.app.db.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galtavo.app.db.DbData;
import com.galtavo.app.db.ForeignKey;

public abstract class DbGaltavoHasTagA extends DbData{
    private String[] COLUMNS = {
            "id",
            "jomlakid",
            "tag"
    };
    /**
     * A ForeignKey keyed on "jomlakid"; makeList stores its getId.
     */
    public ForeignKey<DbGaltavoA> galtavo;
    public String tag;


    public DbGaltavoHasTagA(Context context) {
        super(context);
    }

    public DbGaltavoHasTagA(Context context, int id) {
        super(context, id);
    }

    @Override
    public DbData[] explodeCursor(Cursor data) {
        // An empty cursor gives null, not an empty array.
        if(data.getCount() > 0){
            DbGaltavoHasTagA[] items = new DbGaltavoHasTagA[data.getCount()];
            for(int i=0 ; i < data.getCount(); i++){
                data.moveToPosition(i);
                items[i] = getNewItem(context);
                // getGaltavo supplies an empty item of the paired type, so the link knows its
                // target without loading that row.
                items[i].galtavo = new ForeignKey<DbGaltavoA>(data.getInt(data.getColumnIndex("jomlakid")), getGaltavo(context), "jomlakid");
                items[i].tag = data.getString(data.getColumnIndex("tag"));
                items[i].setId(data.getInt(data.getColumnIndex("id")));
            }
            return items;
        }
        return null;
    }

    public abstract DbGaltavoHasTagA getNewItem(Context context);

    public abstract DbGaltavoA getGaltavo(Context context);


    @Override
    public ContentValues makeList() {
        ContentValues list = new ContentValues();
        // galtavo must be set first, through setGaltavo or saveFromList, or this throws
        // NullPointerException.
        list.put("jomlakid", galtavo.getId());
        list.put("tag", tag);
        // An object with no id yet is written with id -1.
        int id = -1;
        if(haveId()){
            id = getId();
        }
        list.put("id", id);
        return list;
    }

    @Override
    public void saveFromList(ContentValues list) {
        galtavo = new ForeignKey<DbGaltavoA>(list.getAsInteger("jomlakid"), getGaltavo(context), "jomlakid");
        tag = list.getAsString("tag");
        setId(list.getAsInteger("id"));

    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    /**
     * The linked item is saved before the link. galtavo must already be set, or this throws
     * NullPointerException.
     */
    @Override
    public void save() {
        galtavo.getObject().save();
        super.save(4);
    }

    public void setGaltavo(DbGaltavoA galtavo) {
        this.galtavo = new ForeignKey<DbGaltavoA>(galtavo, "jomlakid");
    }
}
