package com.galtavo.app.db.data;

import android.content.Context;

import com.galtavo.app.data.Galtavo;

/**
 * Archived variant of DbGaltavoA. Rows go to the "ArchivedGaltavo" table, and tag links go through
 * DbArchivedGaltavoHasTag.
 */
public class DbArchivedGaltavo extends DbGaltavoA{
    private final String TABLE = "ArchivedGaltavo";
    public DbArchivedGaltavo(Context context) {
        super(context);
    }

    public DbArchivedGaltavo(Context context, int id) {
        super(context, id);
    }

    /**
     * Building from a Galtavo writes the row and its tags right away, through fetchFromData.
     */
    public DbArchivedGaltavo(Context context, Galtavo galtavo) {
        super(context, galtavo);
    }

    @Override
    public String tableName() {
        return TABLE;
    }



    public static DbArchivedGaltavo getFromData(Context context, Galtavo galtavo) {
        return new DbArchivedGaltavo(context, galtavo);
    }

    /**
     * This must return the same subclass, so that explodeCursor builds rows bound to the archive
     * table.
     */
    @Override
    public DbGaltavoA makeNewItem(){
        return new DbArchivedGaltavo(context);
    };

    @Override
    public DbGaltavoHasTagA makeNewTagItem() {
        return new DbArchivedGaltavoHasTag(context);
    }
}
