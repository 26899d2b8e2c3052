/*
 * Converts between a Draft and a row of the "Drafts" table. A DbDraft is filled from a Draft
 * through getFromData, from a cursor through explodeCursor, or from a ContentValues through
 * saveFromList. makeList turns the fields back into a ContentValues keyed by the same column names
 * that getColumnNames returns.
 */
package com.galtavo.app.db.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galtavo.app.data.Draft;
import com.galtavo.app.db.DbData;
import com.galtavo.app.db.SqlDate;

public class DbDraft extends DbData {
    private final String TABLE = "Drafts";

    public String content;
    public SqlDate date = new SqlDate();
    /**
     * These names match the keys read and written in explodeCursor, makeList and saveFromList.
     */
    private String[] COLUMNS = {
            "id",
            "content",
            "date"
    };

    public DbDraft(Context context) {
        super(context);
    }

    public DbDraft(Context context, int id) {
        super(context, id);
    }

    /**
     * Only copies fields from the Draft; this constructor never calls save.
     */
    public DbDraft(Context context, Draft draft) {
        super(context);
        getFromData(draft);
    }

    @Override
    public DbData[] explodeCursor(Cursor data) {
        // An empty cursor gives null rather than an empty array, so callers have to check for
        // null.
        if(data.getCount() > 0){
            DbDraft[] items = new DbDraft[data.getCount()];
            for(int i=0 ; i < data.getCount(); i++){
                data.moveToPosition(i);
                items[i] = new DbDraft(context);
                items[i].content = data.getString(data.getColumnIndex("content"));
                items[i].date = new SqlDate(data.getString(data.getColumnIndex("date")));
                items[i].setId(data.getInt(data.getColumnIndex("id")));
            }
            return items;
        }
        return null;
    }

    @Override
    public ContentValues makeList() {
        ContentValues list = new ContentValues();
        list.put("content", content);
        list.put("date", date.returnDateString());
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
        content = list.getAsString("content");
        date = new SqlDate(list.getAsString("date"));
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

    public void getFromData(Draft draft){
        // Only a positive id is copied. A null or 0 id leaves this object without an id, so
        // makeList writes -1.
        if(draft.getId() != null && draft.getId() > 0) {
            setId(draft.getId().intValue());
        }
        content = draft.getRawGaltavo();
        this.date = new SqlDate(draft.getDate());

    }

}
