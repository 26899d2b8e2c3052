/*
 * Links a column value to a DbData row, with field naming the column the id is matched against.
 * Built from an id, getObject queries by field on every call, takes the first match and throws if
 * none; built from an object, that object is saved first if new, its field value becomes the id,
 * and getObject saves and returns it.
 */
package com.galtavo.app.db;

import android.content.ContentValues;

public class ForeignKey<D extends DbData> {

    private int id;
    private D dataObject;
    private String field;
    private boolean fetched = false;

    public ForeignKey(int id, D dataObject, String field) {
        this.field = field;
        this.id = id;
        this.fetched = false;
        this.dataObject = dataObject;
    }

    public ForeignKey(D dataObject, String field) {
        this.field = field;
        this.dataObject = dataObject;
        this.fetched = true;
        if (!this.dataObject.haveId()) {
            this.dataObject.save();
        }
        id = this.dataObject.makeList().getAsInteger(field);
    }

    public int getId() {
        return id;
    }

    /**
     * Switches getObject back to querying by the new id.
     */
    public void setId(int id) {
        this.id = id;
        fetched = false;
    }

    public D getObject() {
        if (!fetched) {
            ContentValues list = new ContentValues();
            list.put(field, id);
            DbData[] data = this.dataObject.get(list);
            if (data != null && data.length != 0)
                this.dataObject = (D) data[0];
            else
                throw new RuntimeException("bad input");
            return dataObject;
        } else
            this.dataObject.save();
        return dataObject;
    }
}
