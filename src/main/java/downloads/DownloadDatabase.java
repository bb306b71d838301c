/*
 * Stores download records in an SQLite table keyed by the number column. open() sets the handle.
 * getList reads rows into DownloadItem objects, insert writes one and copies the new key back onto
 * the item, and update and delete find the row by that key. values builds the column set that
 * insert and update share.
 */
package downloads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved downloads (table "downloads"); open() before use, close() after.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "downloads";
    private SQLiteDatabase db;

    public DownloadDatabase(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order sets getList's indexes, from number at 0 and url at 1 through status at
        // 8.
        db.execSQL("CREATE TABLE " + TABLE + " (number INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                + " path TEXT, title TEXT, created INTEGER, post_info TEXT, sofar INTEGER,"
                + " total INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /** Rows that match the where clause ("" for all), oldest first. */
    public List<DownloadItem> getList(String where, String... args) {
        List<DownloadItem> list = new ArrayList<>();
        // An empty where lists all rows, and where must not be null because isEmpty is called on
        // it. Rows come in number order, which with AUTOINCREMENT is insertion order.
        try (Cursor c = db.query(TABLE, null, where.isEmpty() ? null : where, args, null, null, "number")) {
            while (c.moveToNext()) {
                DownloadItem item = new DownloadItem(c.getString(1), c.getString(2), c.getString(3),
                        c.getLong(4), c.getString(5), c.getInt(6), c.getInt(7), c.getInt(8));
                // The key is not a constructor argument, so it is set afterwards for update and
                // delete to use.
                item.number = c.getInt(0);
                list.add(item);
            }
        }
        return list;
    }

    public void insert(DownloadItem item) {
        // Stores the new row id on the item; a failed insert returns -1, and that value is stored
        // too.
        item.number = (int) db.insert(TABLE, null, values(item));
    }

    public void update(DownloadItem item) {
        // Matches on item.number, so the item must come from insert or getList; every other stored
        // column is overwritten.
        db.update(TABLE, values(item), "number = ?", new String[]{String.valueOf(item.number)});
    }

    public void delete(DownloadItem item) {
        db.delete(TABLE, "number = ?", new String[]{String.valueOf(item.number)});
    }

    /**
     * Leaves out number so that AUTOINCREMENT chooses it on insert and update never changes it;
     * downloadId is not stored either.
     */
    private static ContentValues values(DownloadItem item) {
        ContentValues v = new ContentValues();
        v.put("url", item.url);
        v.put("path", item.path);
        v.put("title", item.title);
        v.put("created", item.created);
        v.put("post_info", item.postInfo);
        v.put("sofar", item.downloadedSize);
        v.put("total", item.totalSize);
        v.put("status", item.status);
        return v;
    }
}
