/*
 * Converts between a User and a row of the "User" table. getFromData copies a User into a new
 * DbUser without saving it. explodeCursor, makeList and saveFromList convert rows by column name.
 * userid is the User's own id and is separate from the row id. DbGaltavoA's user link keys on the
 * "userid" column.
 */
package com.galtavo.app.db.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galtavo.app.data.User;
import com.galtavo.app.db.DbData;

public class DbUser extends DbData {
    private final String TABLE = "User";

    /**
     * Comes from User.getUserid and is separate from the row id that setId holds.
     */
    public int userid;
    public String displayName;
    public String name;
    public String lastName;
    public String avatarPic;
    private String[] COLUMNS = {
            "id",
            "userid",
            "displayName",
            "name",
            "lastName",
            "avatarPic"
    };

    public DbUser(Context context) {
        super(context);
    }

    public DbUser(Context context, int id) {
        super(context, id);
    }

    @Override
    public DbData[] explodeCursor(Cursor data) {
        // An empty cursor gives null, not an empty array.
        if(data.getCount() > 0){
            DbUser[] items = new DbUser[data.getCount()];
            for(int i=0 ; i < data.getCount(); i++){
                data.moveToPosition(i);
                items[i]= new DbUser(context);
                items[i].userid = data.getInt(data.getColumnIndex("userid"));
                items[i].displayName = data.getString(data.getColumnIndex("displayName"));
                items[i].name = data.getString(data.getColumnIndex("name"));
                items[i].lastName = data.getString(data.getColumnIndex("lastName"));
                items[i].avatarPic = data.getString(data.getColumnIndex("avatarPic"));
                items[i].setId(data.getInt(data.getColumnIndex("id")));

            }
            return items;
        }
        return null;
    }

    @Override
    public ContentValues makeList() {
        ContentValues list = new ContentValues();
        list.put("userid", userid);
        list.put("displayName", displayName);
        list.put("name", name);
        list.put("lastName", lastName);
        list.put("avatarPic", avatarPic);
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
        // Every key must be present: a missing userid or id comes back null from getAsInteger, and
        // unboxing it throws NullPointerException.
        this.userid = list.getAsInteger("userid");
        this.displayName = list.getAsString("displayName");
        name = list.getAsString("name");
        lastName = list.getAsString("lastName");
        avatarPic = list.getAsString("avatarPic");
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

    @Override
    public void save() {
        super.save(5);
    }

    /**
     * Neither saves nor sets a row id, so makeList writes -1 until save runs. The first name goes
     * to the name column and the avatar address goes to avatarPic.
     */
    public static DbUser getFromData(Context context, User user) {
        DbUser toReturn = new DbUser(context);
        toReturn.userid = user.getUserid();
        toReturn.displayName = user.getDisplayName();
        toReturn.name = user.getFirstName();
        toReturn.lastName = user.getLastName();
        toReturn.avatarPic = user.getAvatarAddress();
        return toReturn;
    }
}
