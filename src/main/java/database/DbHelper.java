/*
 * Stores app settings as name/value rows in one SQLite table. open() must run first to set db;
 * saveAppSettings then replaces every row, and select reads rows back as Setting objects in the
 * order they were saved.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The settings table Hami_Set (name, value), written by the start-up sync and read by AppSettings. */
public class DbHelper extends SQLiteOpenHelper {

    public static final String TABLE_SETTINGS = "Hami_Set";
    SQLiteDatabase db;

    public DbHelper(Context context) {
        // settings.db at version 1; the table is created only along with a new file.
        super(context, "settings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SETTINGS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public List<Setting> select(String table, String where) {
        List<Setting> list = new ArrayList<>();
        // Columns are requested as name, value, id so that indexes 0, 1 and 2 match the Setting
        // constructor, and ordering by the autoincrement id returns rows in save order. where is
        // passed with no bind arguments, and null returns all rows.
        Cursor c = db.query(table, new String[]{"name", "value", "id"}, where, null, null, null, "id");
        while (c.moveToNext()) {
            list.add(new Setting(c.getString(0), c.getString(1), c.getInt(2)));
        }
        c.close();
        return list;
    }

    /** Replaces the whole settings table with the given rows. */
    public void saveAppSettings(List<Setting> settings) {
        // The delete and the inserts share one transaction, so a failure midway leaves the
        // previous settings in place. Only name and value are written, and AUTOINCREMENT assigns
        // new ids.
        db.beginTransaction();
        try {
            db.delete(TABLE_SETTINGS, null, null);
            for (Setting s : settings) {
                ContentValues values = new ContentValues();
                values.put("name", s.getName());
                values.put("value", s.getValue());
                db.insert(TABLE_SETTINGS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
