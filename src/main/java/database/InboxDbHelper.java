/*
 * Keeps received messages in an SQLite table with a read flag. After open() sets the handle,
 * getInboxTable returns an inner InboxTable whose methods all use the outer db. addMessage stores
 * an unread row stamped with the current time, getAllMessages lists rows newest first,
 * getUnreadCount counts rows with seen = 0, and markRead sets the flag.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.wp.inbox.InboxMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The inbox: messages kept on the device (table inbox), newest first, with a read flag.
 */
public class InboxDbHelper extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public InboxDbHelper(Context context) {
        super(context, "inbox.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // seen defaults to 0, so addMessage does not have to set it for a new message to count as
        // unread.
        db.execSQL("CREATE TABLE inbox (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                + "content TEXT, date TEXT, seen INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public InboxTable getInboxTable() {
        return new InboxTable();
    }

    /**
     * Non-static so it can use the outer db field; it holds no state of its own, so a new instance
     * from each call behaves the same.
     */
    public class InboxTable {

        public ArrayList<InboxMessage> getAllMessages() {
            ArrayList<InboxMessage> list = new ArrayList<>();
            // Newest first by id, since ids grow with each insert. The cursor is closed by
            // try-with-resources, and seen becomes true only when it equals 1.
            try (Cursor c = db.rawQuery("SELECT id, title, content, date, seen FROM inbox ORDER BY id DESC", null)) {
                while (c.moveToNext()) {
                    list.add(new InboxMessage(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                            c.getInt(4) == 1));
                }
            }
            return list;
        }

        public int getUnreadCount() {
            return (int) DatabaseUtils.queryNumEntries(db, "inbox", "seen = 0");
        }

        /** Stores a message that came in (unread); returns its id. */
        public long addMessage(String title, String content) {
            ContentValues v = new ContentValues();
            v.put("title", title);
            v.put("content", content);
            // Uses local device time with Locale.US digits, so a message at 2:05 p.m. gets the
            // time part 14:05.
            v.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            // Returns the new row id, or -1 if the insert fails.
            return db.insert("inbox", null, v);
        }

        public void markRead(int id) {
            ContentValues v = new ContentValues();
            v.put("seen", 1);
            // An id with no matching row updates nothing.
            db.update("inbox", v, "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
