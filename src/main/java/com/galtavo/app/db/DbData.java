/*
 * Provides a base for records stored in one SQLite table: subclasses supply the table name, the
 * columns, conversion to and from ContentValues and cursor reading, while this class builds
 * insert, update, query and delete calls on the shared handle from MainSqliteHelper. The id and
 * newRaw fields together tell whether the object already maps to a row; save picks insert or
 * update from them, and fetch reloads only when an id is known. Query and delete filters come from
 * a ContentValues map paired with one SQL operator per column.
 */
package com.galtavo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.Set;

public abstract class DbData {

    protected Context context;
    protected int id;
    /**
     * True until setId receives a non-negative id; while true, getId reports -1.
     */
    protected Boolean newRaw = true;
    private MainSqliteHelper db;

    public DbData(Context context) {
        this.context = context;
        db = MainSqliteHelper.getObject(this.context);
    }

    public DbData(Context context, int id) {
        this(context);
        setId(id);
        fetch();
    }

    public void save(int conflictAlgorithm) {
        /*
         * updates the row if this object has an id, otherwise inserts it and keeps the new row id
         */
        int id = -1;
        // An update leaves the local id at -1, which setId ignores, so the existing id stays; an
        // insert stores the new row id, or keeps the object new if insertion failed and returned
        // -1.
        if (this.haveId())
            update(this);
        else
            id = insert(this, conflictAlgorithm);
        setId(id);
    }

    public void save() {
        save(SQLiteDatabase.CONFLICT_ABORT);
    }

    public int insert(DbData data, int conflictAlgorithm) {
        ContentValues list = data.makeList();
        if (list.containsKey("id"))
            /*
            the id column is left for the database to assign
             */
            list.remove("id");
        return (int) db.getDbHandle().insertWithOnConflict(this.tableName(), null, list,
                conflictAlgorithm);
    }

    /**
     * Returns the number of rows changed, or 0 without calling the database when data has no id.
     */
    public int update(DbData data) {
        int i = 0;
        if (data.haveId()) {
            final String whereClause = "id" + "=?";
            String[] whereArgs = {String.valueOf(data.getId())};
            i = db.getDbHandle().update(this.tableName(), data.makeList(), whereClause,
                    whereArgs);
        }
        return i;
    }

    private whereItem makeWhereItems(ContentValues list, String[] conditions) {
        whereItem item = null;
        String[] selectionArgs;
        String selection;
        // A mismatch between operator and column counts yields null; a null or empty list gives a
        // null selection that matches every row.
        if (list == null || conditions == null || conditions.length == list.size()) {
            selection = null;
            selectionArgs = null;
            int i;
            if (list != null && list.size() > 0) {
                selection = "";
                i = 0;
                Set<Map.Entry<String, Object>> keys = list.valueSet();
                selectionArgs = new String[list.size()];
                for (Map.Entry<String, Object> select : keys) {
                    if (i != 0)
                        selection += " and ";

                    // conditions[i] pairs with the i-th entry in valueSet order, e.g. {name=a}
                    // with {"="} gives "name=?" bound to "a", and each further entry adds " and "
                    // first.
                    selection += select.getKey() + conditions[i] + "?";
                    selectionArgs[i] = list.getAsString(select.getKey());
                    i++;
                }
            }
            item = new whereItem(selection, selectionArgs);
        }
        return item;

    }

    public DbData[] getWithCustomCondition(ContentValues list, String[] conditions, String sortOrder, String limit) {

        whereItem clause = makeWhereItems(list, conditions);
        Cursor data = db.getDbHandle().query(this.tableName(),
                this.getColumnNames(),
                clause.getWhereString(), clause.getArgs(), null, null,
                sortOrder, limit);
        // The cursor is closed right after explodeCursor, so subclasses must copy out every value
        // they need there.
        DbData[] toReturn = explodeCursor(data);
        data.close();
        return toReturn;
    }

    public DbData[] get(ContentValues list) {
        return getWithCustomCondition(list, getConditions(list), null, null);

    }

    /**
     * Returns null for a null or empty list, which makeWhereItems then treats as no filter.
     */
    public static String[] getConditions(ContentValues list) {
        String[] conditions = null;
        if (list == null)
            return null;
        if (list.size() > 0) {
            conditions = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                conditions[i] = new String("=");
            }
        }
        return conditions;
    }

    /**
     * SQLite reads "start,total" as offset then count, e.g. (20, 10) gives "20,10": skip 20 rows
     * and return up to 10.
     */
    public static String generateLimitString(int start, int total) {
        return start + "," + total;
    }

    public int delete() {
        ContentValues list = new ContentValues();
        list.put("id",
                String.valueOf(this.getId()));
        return delete(list);
    }

    public void deleteAll() {
        db.getDbHandle().delete(this.tableName(), null, null);
    }

    /**
     * A null or empty list reaches a null where clause and so deletes every row of the table.
     */
    public int delete(ContentValues list) {
        return deleteWithCustomCondition(list, getConditions(list));
    }

    public int deleteWithCustomCondition(ContentValues list, String[] conditions) {
        int i = 0;
        whereItem clause = makeWhereItems(list, conditions);
        if (clause != null)
            i = db.getDbHandle().delete(this.tableName(), clause.getWhereString(),
                    clause.getArgs());
        return i;

    }

    protected SQLiteDatabase getDb() {
        return db.getDbHandle();
    }

    /**
     * Returns true whenever an id is present, even if no single matching row was found and nothing
     * was copied.
     */
    protected boolean getFromDb() {
        boolean result = true;
        if (haveId()) {
            ContentValues information = new ContentValues();
            information.put("id",
                    String.valueOf(this.getId()));
            DbData[] data = this.get(information);
            if (data != null && data.length == 1)
                this.saveFromList(data[0].makeList());
        } else
            result = false;
        return result;
    }

    public boolean fetch() {
        return haveId() ? getFromDb() : false;
    }

    public boolean haveId() {
        return !newRaw;
    }

    /**
     * Negative ids are ignored, which save relies on to keep the current id after an update.
     */
    public void setId(int id) {
        if (id >= 0) {
            this.id = id;
            newRaw = false;
        }
    }

    /**
     * The stored id is kept, but getId reports -1 and the next save inserts.
     */
    public void makeNewRow() {
        newRaw = true;
    }

    public int getId() {
        return haveId() ? id : -1;
    }



    /*
    ==========================================Abstract Methods=============================
    */

    /**
     * You should create list of values (using ContentValues) and return it with this method
     *
     * @return list of values
     */
    public abstract ContentValues makeList();

    public abstract void saveFromList(ContentValues list);

    public abstract String[] getColumnNames();

    /**
     * Turns every row of the cursor into a subclass object; the caller closes the cursor
     * afterwards.
     */
    public abstract DbData[] explodeCursor(Cursor cursor);

    public abstract String tableName();

    /**
     * A where clause and the values bound to its "?" marks.
     */
    private static class whereItem {
        private final String whereString;
        private final String[] args;

        whereItem(String whereString, String[] args) {
            this.whereString = whereString;
            this.args = args;
        }

        String getWhereString() {
            return whereString;
        }

        String[] getArgs() {
            return args;
        }
    }
}
