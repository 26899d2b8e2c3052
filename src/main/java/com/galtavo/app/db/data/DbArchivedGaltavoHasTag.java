package com.galtavo.app.db.data;

import android.content.Context;

/**
 * Tag link rows for archived items, stored in "ArchivedGaltavoHasTag". Pairs with DbArchivedGaltavo.
 */
public class DbArchivedGaltavoHasTag extends DbGaltavoHasTagA{
    private final String TABLE = "ArchivedGaltavoHasTag";

    public DbArchivedGaltavoHasTag(Context context) {
        super(context);
    }

    public DbArchivedGaltavoHasTag(Context context, int id) {
        super(context, id);
    }

    /**
     * Returns an empty DbArchivedGaltavo that serves as the target type of the jomlakid foreign
     * key. It loads no row.
     */
    @Override
    public DbGaltavoA getGaltavo(Context context) {
        return new DbArchivedGaltavo(context);
    }

    @Override
    public DbGaltavoHasTagA getNewItem(Context context){
        return new DbArchivedGaltavoHasTag(context);
    };

    @Override
    public String tableName() {
        return TABLE;
    }
}
