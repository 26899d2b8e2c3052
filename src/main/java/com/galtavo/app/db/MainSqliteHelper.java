/*
 * Keeps one helper and one static SQLiteDatabase for the whole app, working on a database file in
 * the app's files directory that starts as a copy of a bundled asset. The constructor sets DB_PATH
 * before getWritableDatabase, because onCreate copies the asset to that path and opens it.
 * onUpgrade clears a cached preference and recreates a trigger on the copied file. DbData objects
 * reach the handle through getDbHandle.
 */
package com.galtavo.app.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.galtavo.app.util.App;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * this class is main class of this package which implements main database logic on SQLite
 * holding instance of this class helps you to access to database handle
 *
 * @see SQLiteOpenHelper
 */
@SuppressWarnings("unused")
public class MainSqliteHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "Galtavo.db";
    protected Context myContext;
    private static MainSqliteHelper instance;
    private static SQLiteDatabase db;
    private static String DB_PATH = "";

    private MainSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        DB_PATH = myContext.getFilesDir().getPath() + "/";
        if (db == null) {
            SQLiteDatabase opened = this.getWritableDatabase();
            // Whatever getWritableDatabase left in db is replaced, and openDataBase then swaps
            // that handle for the file at DB_PATH, so on success the handle points at that file.
            if (db != null && db.isOpen())
                db.close();
            db = opened;
            openDataBase();
        }
    }

    /**
     * The first caller's context builds the instance; later contexts are ignored.
     */
    public static MainSqliteHelper getObject(Context context) {
        if (instance == null)
            instance = new MainSqliteHelper(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db2) {
        try {
            this.copyDataBase();
        } catch (IOException e) {
            throw new Error("Error createDataBase().");
        }
        this.openDataBase();
    }


    public SQLiteDatabase getDbHandle() {
        return db;
    }

    /**
     * Copies the asset in 1024-byte chunks until read returns 0 or -1; any I/O failure becomes an
     * Error.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput;
        OutputStream myOutput;
        try {
            myInput = myContext.getAssets().open(DATABASE_NAME);
            String outFileName = DB_PATH + DATABASE_NAME;
            myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            while (true) {
                int length = myInput.read(buffer);
                if (length <= 0) break;
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            throw new Error("Error copyDataBase().");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("all_suggestion");
        editor.commit();
        this.openDataBase();

        String sql = "DROP TRIGGER remove_extra ;";
        this.db.execSQL(sql);
        // Before each insert into OfflineJomlaks, once the OfflineCount setting reaches
        // OfflineMax, the trigger deletes one row, preferring higher isRead and then the oldest
        // date.
        sql = "CREATE TRIGGER \"remove_extra\" BEFORE INSERT ON OfflineJomlaks FOR EACH ROW WHEN (select result from Settings where keyword = 'OfflineCount') >= (select result from Settings where keyword = 'OfflineMax') BEGIN delete from OfflineJomlaks where id = (select id from OfflineJomlaks order by isRead DESC, date ASC LIMIT 1); END";
        this.db.execSQL(sql);
    }


    protected void openDataBase() {
        try {
            if (this.db != null && this.db.isOpen())
                this.db.close();
            this.db = SQLiteDatabase.openDatabase(
                    DB_PATH + DATABASE_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException sqle) {
            // A failed open leaves db null before rethrowing, so getDbHandle returns null rather
            // than a closed handle.
            this.db = null;
            throw sqle;
        }
    }

    @Override
    public synchronized void close() {
        if (this.db != null && this.db.isOpen())
            this.db.close();
        super.close();
    }
}
