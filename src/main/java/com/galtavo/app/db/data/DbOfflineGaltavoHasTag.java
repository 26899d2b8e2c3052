/*
 * Points DbGaltavoHasTagA at the offline link table. getGaltavo gives an empty DbOfflineGaltavo as
 * each link's target type, and getNewItem keeps cursor results as DbOfflineGaltavoHasTag.
 */
package com.galtavo.app.db.data;

import android.content.Context;

/**
 * Tag links for offline items, stored in "OfflineGaltavoHasTag". Pairs with DbOfflineGaltavo.
 */
public class DbOfflineGaltavoHasTag extends DbGaltavoHasTagA{
    private final String TABLE = "OfflineGaltavoHasTag";

    public DbOfflineGaltavoHasTag(Context context) {
        super(context);
    }

    public DbOfflineGaltavoHasTag(Context context, int id) {
        super(context, id);
    }

    @Override
    public DbGaltavoA getGaltavo(Context context) {
        return new DbOfflineGaltavo(context);
    }

    @Override
    public DbGaltavoHasTagA getNewItem(Context context){
        return new DbOfflineGaltavoHasTag(context);
    };

    @Override
    public String tableName() {
        return TABLE;
    }
}
