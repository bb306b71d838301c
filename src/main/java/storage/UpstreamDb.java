/*
 * Records and looks up sent messages in the _upstream table of the push database. open() must run
 * before contains or store, because the database field stays null until then.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import util.Pack;

/** The upstream messages sent, by message id. */
public final class UpstreamDb {

    private final Context context;
    private SQLiteDatabase database;

    private UpstreamDb(Context context) {
        this.context = context;
    }

    public static UpstreamDb getInstance(Context context) {
        return new UpstreamDb(context);
    }

    public void open() {
        // Borrows the database of a CollectionDb, which reuses one helper per application context,
        // so this shares its connection and tables.
        database = new CollectionDb(context).database;
    }

    public boolean contains(String messageId) {
        return DatabaseUtils.queryNumEntries(database, "_upstream", "msg_id = ?", new String[]{messageId}) > 0;
    }

    public void store(Pack pack, String messageId) {
        ContentValues values = new ContentValues();
        values.put("msg_id", messageId);
        values.put("col_json", pack.getJson().toString());
        // A repeated msg_id breaks the primary key, so insert returns -1 and the stored row stays
        // as it was.
        database.insert("_upstream", null, values);
    }
}
