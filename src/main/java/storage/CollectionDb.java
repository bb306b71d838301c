package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import prefs.PrefsStore;
import util.ListPack;
import util.Pack;

/**
 * The push database: "_collection_data" holds the upstream data waiting to be sent in batches
 * (a string, a pack or a list of them per row, by type); "_upstream" the messages sent.
 */
public final class CollectionDb {

    // one connection for the app, however many CollectionDb are made
    private static SQLiteOpenHelper helper;
    /**
     * A helper belongs to one application context; a different context gets a new helper.
     */
    private static Context helperContext;

    public final SQLiteDatabase database;
    private final Context context;

    public CollectionDb(Context context) {
        this.context = context;
        database = open(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls at once make one helper. getWritableDatabase hands back
     * the helper's open database once it exists, so every CollectionDb shares one connection.
     */
    private static synchronized SQLiteDatabase open(Context appContext) {
        if (helper == null || helperContext != appContext) {
            helperContext = appContext;
            helper = new SQLiteOpenHelper(appContext, "pushpole.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Version 1 with an empty onUpgrade: a column change here reaches only fresh
                    // installs unless the version and onUpgrade change too.
                    db.execSQL("CREATE TABLE _collection_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, col_json TEXT, col_type TEXT)");
                    db.execSQL("CREATE TABLE _upstream (msg_id TEXT PRIMARY KEY, col_json TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Adds the bytes just stored to the total that SendManager batches by. */
    public synchronized void updateSize(int bytes) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        // A read, add and write under this instance's lock. The total counts bytes, not
        // characters, so non-ASCII text counts for more than its length.
        prefs.putLong("_$_sch_total_size", prefs.getLong("_$_sch_total_size", 0) + bytes);
    }

    public void save(ListPack listPack, String type) {
        String json = listPack.toJson();
        ContentValues values = new ContentValues();
        values.put("col_json", json);
        values.put("col_type", type);
        // insert gives -1 on failure, so only a stored row adds to the total.
        if (database.insert("_collection_data", null, values) != -1) {
            updateSize(json.getBytes().length);
        }
    }

    /** Everything stored, by type: packs, and strings as they were stored. */
    public Map<String, ListPack> getAll() {
        Map<String, ListPack> all = new LinkedHashMap<>();
        // Ordered by _id, so rows come back in the order stored and types in the order first seen.
        try (Cursor cursor = database.query("_collection_data", new String[]{"col_json", "col_type"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                String json = cursor.getString(0);
                ListPack items = all.get(cursor.getString(1));
                if (items == null) {
                    items = new ListPack();
                    all.put(cursor.getString(1), items);
                }
                // A row storing a list is spread into its type's list. A pack, or text that is not
                // one whole JSON object or array, becomes one element.
                Object row = Pack.fromText(json);
                if (row instanceof ListPack) {
                    items.addAll((ListPack) row);
                } else {
                    items.add(row);
                }
            }
        }
        return all;
    }
}
