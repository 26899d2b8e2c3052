/*
 * Abstract row model for a Galtavo item; subclasses choose the table and the matching link class
 * through tableName, makeNewItem and makeNewTagItem. fetchFromData copies a Galtavo, saves the row
 * and then writes one tag link per tag through saveTags. Reads go the other way: explodeCursor
 * builds subclass instances that setData fills, and getTags finds links by jomlakid. The count and
 * remove helpers filter on isRead, with "0" for unread and "1" for read. batchSave runs the
 * saveOffline call for each server item inside one transaction.
 */
package com.galtavo.app.db.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galtavo.app.data.Galtavo;
import com.galtavo.app.data.Tag;
import com.galtavo.app.db.DbData;
import com.galtavo.app.db.ForeignKey;
import com.galtavo.app.db.SqlDate;
import com.galtavo.app.service.data.ServerGaltavo;

import java.util.ArrayList;
import java.util.List;

public abstract class DbGaltavoA extends DbData{
    private String[] COLUMNS = {
            "id",
            "jomlakid",
            "galtavo",
            "likeCount",
            "commentCount",
            "user",
            "date",
            "hasUserLiked",
            "isRead"
    };

    /**
     * jomlakid is the item's id from Galtavo.getId and is separate from the row id. Tag links and
     * lookups key on it.
     */
    public int jomlakid;
    public String galtavo;
    public int likeCount;
    public int commentCount;
    /**
     * The user is stored as a ForeignKey on "userid", and makeList writes its getId.
     */
    public ForeignKey<DbUser> user;
    public SqlDate date = new SqlDate();
    /**
     * Both flags hold 0 or 1. fetchFromData maps the liked boolean to 1 or 0 and always resets
     * isRead to 0.
     */
    public int hasUserLiked = 0;
    public int isRead = 0;

    public DbGaltavoA(Context context) {
        super(context);
    }

    public DbGaltavoA(Context context, int id) {
        super(context, id);
    }

    public DbGaltavoA(Context context, Galtavo galtavo) {
        super(context);
        fetchFromData(galtavo);
    }


    /**
     * The cursor must already be positioned on a row, as explodeCursor does with moveToPosition.
     * The user link is rebuilt from the stored id and a new DbUser(context).
     */
    public void setData(Cursor data) {
        this.jomlakid = data.getInt(data.getColumnIndex("jomlakid"));
        this.galtavo = data.getString(data.getColumnIndex("galtavo"));
        this.likeCount = data.getInt(data.getColumnIndex("likeCount"));
        this.commentCount = data.getInt(data.getColumnIndex("commentCount"));
        this.user = new ForeignKey<DbUser>(data.getInt(data.getColumnIndex("user")), new DbUser(context), "userid");
        this.date = new SqlDate(data.getString(data.getColumnIndex("date")));
        this.hasUserLiked = data.getInt(data.getColumnIndex("hasUserLiked"));
        this.isRead = data.getInt(data.getColumnIndex("isRead"));
        setId(data.getInt(data.getColumnIndex("id")));

    }


    @Override
    public DbData[] explodeCursor(Cursor data) {
        // An empty cursor gives null, not an empty array.
        if(data.getCount() > 0){
            DbGaltavoA[] items = new DbGaltavoA[data.getCount()];
            for(int i=0 ; i < data.getCount(); i++){
                data.moveToPosition(i);
                // makeNewItem keeps the subclass, so rows from the offline table come back as
                // DbOfflineGaltavo.
                items[i] = makeNewItem();
                items[i].setData(data);
            }
            return items;
        }
        return null;
    }

    public abstract DbGaltavoA makeNewItem();

    public abstract DbGaltavoHasTagA makeNewTagItem();


    @Override
    public ContentValues makeList() {
        ContentValues list = new ContentValues();
        list.put("jomlakid", jomlakid);
        list.put("galtavo", galtavo);
        list.put("likeCount", likeCount);
        list.put("commentCount", commentCount);
        list.put("date",  date.returnDateString());
        list.put("user", user.getId());
        list.put("hasUserLiked", hasUserLiked);
        list.put("isRead", isRead);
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
        // Every key must be present: getAsInteger returns null for a missing key, and unboxing
        // that into an int field throws NullPointerException.
        jomlakid = list.getAsInteger("jomlakid");
        galtavo = list.getAsString("galtavo");
        likeCount = list.getAsInteger("likeCount");
        commentCount = list.getAsInteger("commentCount");
        this.user = new ForeignKey<DbUser>(list.getAsInteger("user"), new DbUser(context), "userid");
        date = new SqlDate(list.getAsString("date"));
        hasUserLiked = list.getAsInteger("hasUserLiked");
        isRead = list.getAsInteger("isRead");
        setId(list.getAsInteger("id"));

    }



    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }


    /**
     * Copies the Galtavo, then saves the row, then saves one link per tag.
     */
    public void fetchFromData(Galtavo galtavo) {
        // Because the constructor that takes a Galtavo calls this method, building from a Galtavo
        // already writes to the database. The row is saved before saveTags, and each link's save
        // calls save on its linked item again. The author becomes a new, unsaved DbUser built by
        // DbUser.getFromData.
        jomlakid = galtavo.getId();
        this.galtavo = galtavo.getRawGaltavo();
        likeCount = galtavo.getLikes();
        commentCount = galtavo.getComments();
        user = new ForeignKey<DbUser>(DbUser.getFromData(context, galtavo.getAuthor()), "userid");
        date = new SqlDate(galtavo.getDate());
        hasUserLiked = (galtavo.isHasUserLiked()) ? 1 : 0;
        isRead = 0;
        save();
        saveTags(galtavo.getTags());
    }

    @Override
    public void save() {
        super.save(4);
    }

    /**
     * Returns the first row with this jomlakid, or null if there is none. The cast matches the
     * DbGaltavoA[] array that explodeCursor builds.
     */
    public DbGaltavoA getIfExists(int jomlakid){
        ContentValues list = new ContentValues();
        list.put("jomlakid", jomlakid);
        DbGaltavoA[] ExistingItem = (DbGaltavoA[])get(list);
        return (ExistingItem != null && ExistingItem.length > 0) ? ExistingItem[0] : null;
    }

    /**
     * Only sets the flag in memory; nothing is written until save is called.
     */
    public DbGaltavoA setRread(){
        this.isRead = 1;
        return this;
    }

    /**
     * A null or empty list writes nothing. Each tag gets a fresh link from makeNewTagItem, so the
     * link always goes to the table that pairs with this subclass.
     */
    public void saveTags(List<String> tags) {
        if(tags!=null && tags.size() > 0){
            for(String tag: tags){
                DbGaltavoHasTagA relation = makeNewTagItem();
                relation.setGaltavo(this);
                relation.tag = tag;
                relation.save();
            }
        }
    }

    /**
     * Reduces each Tag to its key and passes the keys to saveTags.
     */
    public void saveTagsData(List<Tag> tags){
        if(tags!=null && tags.size() > 0){
            List<String> getToNextFunction = new ArrayList<String>();
            for(Tag tag : tags){
                getToNextFunction.add(tag.getKey());
            }
            saveTags(getToNextFunction);
        }
    }

    /**
     * Returns null rather than an empty list when no links exist. Each stored key is turned back
     * into a Tag through fetchFromDb.
     */
    public List<Tag> getTagsData(){
        List<String> data = getTags();
        if(data!=null && data.size() > 0){
            List<Tag> list = new ArrayList<Tag>();
            for(String item:data){
                Tag temp = new Tag();
                temp.fetchFromDb(item);
                list.add(temp);
            }
            return list;

        }
            return null;
    }


    /**
     * Looks up links by this object's jomlakid in the subclass's link table and returns null when
     * there are none.
     */
    public List<String> getTags(){
        ContentValues list = new ContentValues();
        list.put("jomlakid", jomlakid);
        DbGaltavoHasTagA[] items = (DbGaltavoHasTagA[]) makeNewTagItem().get(list);
        if(items != null && items.length > 0){
            List<String> list_of_strings = new ArrayList<String>();
            for(DbGaltavoHasTagA temp:items){
                list_of_strings.add(temp.tag);
            }
            return list_of_strings;
        }
        return null;
    }

    /**
     * A null filter means no conditions. start and end go through generateLimitString; a
     * negative start means no limit.
     */
    public DbData[] getJomlaks(ContentValues list, String ordering, int start, int end) {
        if(list==null){
            list = new ContentValues();
        }
        String[] conditions = getConditions(list);
        return getWithCustomCondition(list, conditions, ordering, start < 0 ? null : generateLimitString(start, end));
    }

    /**
     * Loads every unread row and counts the array instead of running a SQL count. For example, 3
     * unread rows give an array of length 3, so the result is 3; a null result gives 0.
     */
    public int count() {
        ContentValues list = new ContentValues();
        list.put("isRead", "0");
        DbData[] items = getJomlaks(list, null, -1, -1);
        return (items == null) ? 0 : items.length;
    }

    /**
     * Joins the item table to its link table on jomlakid and returns matches newest first. The
     * keyword is passed as a bound argument, while the limit text is concatenated into the SQL.
     */
    public DbGaltavoA[] searchWithTag(String keyord, int start, int end){
        String quereyToUse = "SELECT * FROM " + tableName() + " INNER JOIN " +
                makeNewTagItem().tableName() + " ON " + tableName() + ".jomlakid=" +
                makeNewTagItem().tableName() + ".jomlakid WHERE " +
                makeNewTagItem().tableName() + ".tag LIKE ? ORDER BY date DESC LIMIT " +
                DbData.generateLimitString(start, end) +
                " ;";
        // Wraps the keyword in % on both sides, so "ab" matches any tag that contains ab.
        String arr[] = {"%" + keyord + "%"};
        Cursor c = getDb().rawQuery(quereyToUse, arr);
        DbGaltavoA[] items = (DbGaltavoA[]) explodeCursor(c);
        // explodeCursor has already copied every row into objects, so the cursor can be closed
        // here.
        c.close();
        return items;
    }

    /**
     * Works like count, but filters on isRead "1".
     */
    public int countRead() {
        ContentValues list = new ContentValues();
        list.put("isRead", "1");
        DbData[] items = getJomlaks(list, null, -1, -1);
        return (items == null) ? 0 : items.length;
    }

    /**
     * A null filter is replaced by an empty ContentValues before delete is called. The return
     * value is delete's row count.
     */
    public int removeJomlaks(ContentValues list) {
        if(list==null){
            list = new ContentValues();
        }
        int numberOfRows = delete(list);
        return numberOfRows;
    }

    /**
     * Always returns 0, whatever number of rows removeJomlaks deleted.
     */
    public int removeReadJomlaks() {
        ContentValues list = new ContentValues();
        list.put("isRead", "1");
        removeJomlaks(list);
        return 0;
    }

    /**
     * If any item throws, the exception is printed and setTransactionSuccessful is skipped. Under
     * Android's SQLite transaction rules, endTransaction then rolls back the whole batch.
     */
    public void batchSave(List<ServerGaltavo> batch){
        getDb().beginTransaction();
        try{
            for(ServerGaltavo item: batch){
                Galtavo newJomalk = new Galtavo();
                newJomalk.getFromService(item);
                newJomalk.saveOffline(context);
            }
            getDb().setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            getDb().endTransaction();
        }
    }

    /**
     * Counts every row in the table with no filter, unlike count, which only counts unread rows.
     */
    public int getCount(){
        Cursor data = getDb().query(tableName(), getColumnNames(),null ,null, null, null, null);
        int count = data.getCount();
        data.close();
        return count;
    }


}
