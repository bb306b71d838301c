/*
 * Keeps a local copy of site content in one SQLite file with five tables: menu posts, categories,
 * fetched posts stored as JSON, post-to-category links, and comments. Callers create the helper,
 * call open() to set the shared db handle, then use the save and get methods; the static
 * getDescendantCategories opens and closes its own instance. List saves replace a whole table
 * inside one transaction, while single-post and comment saves upsert row by row. Every get method
 * reads through select or a raw query and maps cursor columns by position, so the readers depend
 * on the column order in onCreate.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import f1.Comment;

/**
 * The offline copy of the site: the app posts (menu entries), categories, fetched posts with
 * their category relations, and comments. Queries take a where clause over the table's columns.
 */
public class PostDatabase extends SQLiteOpenHelper {

    /**
     * Table names shared by onCreate and every query below, so changing one here changes it
     * everywhere in this class.
     */
    static final String APP_POSTS = "app_posts";
    static final String POSTS = "posts";
    static final String CATEGORIES = "categories";
    static final String RELATIONS = "term_relationships";
    static final String COMMENTS = "comments";

    /**
     * Set by open() and null before that, so every instance method after the constructor needs
     * open() to have run first.
     */
    SQLiteDatabase db;

    public PostDatabase(Context context) {
        // Database file posts.db at schema version 1; onCreate runs only when that file does not
        // exist yet.
        super(context, "posts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indexes in getAppPosts, with post_id at 0 and
        // required_login at 13. This table has no primary key, so saveAppPosts keeps rows unique
        // by clearing the table first.
        db.execSQL("CREATE TABLE " + APP_POSTS + " (post_id INTEGER, author TEXT, date TEXT, content TEXT,"
                + " title TEXT, comment_count INTEGER, comment_status TEXT, pic TEXT, order_post INTEGER,"
                + " menu INTEGER, type INTEGER, metadata TEXT, icon TEXT, required_login INTEGER)");
        // post_id is the primary key, which lets savePost replace a refetched post; json, at index
        // 2, holds the full post that getPosts parses back.
        db.execSQL("CREATE TABLE " + POSTS + " (post_id INTEGER PRIMARY KEY, date TEXT, json TEXT)");
        db.execSQL("CREATE TABLE " + CATEGORIES + " (term_id INTEGER PRIMARY KEY, name TEXT,"
                + " parent INTEGER, count INTEGER, description TEXT)");
        // The composite key makes each post/category pair unique, so savePost can skip a repeat
        // instead of adding a copy.
        db.execSQL("CREATE TABLE " + RELATIONS + " (post_id INTEGER, term_taxonomy_id INTEGER,"
                + " PRIMARY KEY (post_id, term_taxonomy_id))");
        db.execSQL("CREATE TABLE " + COMMENTS + " (comment_id INTEGER PRIMARY KEY, post_id INTEGER,"
                + " author TEXT, date TEXT, content TEXT, parent INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the file, creating it if needed; it must come before any other instance call because
     * they all use db.
     */
    public void open() {
        db = getWritableDatabase();
    }

    /**
     * A null or blank where becomes null, which selects every row. Requesting all columns (null)
     * keeps the table's column order for the positional reads, and args fill the ? placeholders in
     * where.
     */
    private Cursor select(String table, String where, String order, String... args) {
        return db.query(table, null, where == null || where.trim().isEmpty() ? null : where,
                args, null, null, order);
    }

    /** Replaces the app posts with the given ones. */
    public void saveAppPosts(List<Post> posts) {
        // One transaction so the delete and all inserts commit together; if anything throws,
        // endTransaction in finally runs without setTransactionSuccessful and the table rolls back
        // to its old rows.
        db.beginTransaction();
        try {
            db.delete(APP_POSTS, null, null);
            for (Post p : posts) {
                ContentValues v = new ContentValues();
                v.put("post_id", p.id);
                v.put("author", p.author);
                v.put("date", p.date);
                v.put("content", p.content);
                v.put("title", p.title);
                v.put("comment_count", p.commentCount);
                v.put("comment_status", p.commentStatus);
                v.put("pic", p.thumbnail);
                v.put("order_post", p.orderPost);
                v.put("menu", p.menu);
                v.put("type", p.type);
                v.put("metadata", p.value);
                v.put("icon", p.image);
                v.put("required_login", p.loginRequired);
                db.insert(APP_POSTS, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** App posts in their menu order. */
    public List<Post> getAppPosts(String where) {
        List<Post> list = new ArrayList<>();
        Cursor c = select(APP_POSTS, where, "order_post");
        while (c.moveToNext()) {
            // Indexes follow the CREATE TABLE order, from post_id at 0 to required_login at 13,
            // and integer columns are read with getInt.
            list.add(new Post(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getInt(5), c.getString(6), c.getString(7), c.getInt(8),
                    c.getInt(9), c.getInt(10), c.getString(11), c.getString(12), c.getInt(13)));
        }
        c.close();
        return list;
    }

    /** Stores (or refreshes) a fetched post and its category relations. */
    public void savePost(Post2 post) {
        ContentValues v = new ContentValues();
        v.put("post_id", post.id);
        v.put("date", post.date);
        v.put("json", post.meta);
        // Replaces any earlier row with the same post_id, so a post fetched twice keeps one row
        // holding the newer date and JSON.
        db.insertWithOnConflict(POSTS, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        // Adds one link per category id. CONFLICT_IGNORE skips pairs that already exist, and this
        // method deletes no links, so a post's earlier links stay.
        for (int term : post.categoryIds) {
            ContentValues r = new ContentValues();
            r.put("post_id", post.id);
            r.put("term_taxonomy_id", term);
            db.insertWithOnConflict(RELATIONS, null, r, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * Runs savePost for each post in a single transaction, so either every post and link is
     * written or, if an exception escapes, none are.
     */
    public void insertPosts(List<Post2> posts) {
        db.beginTransaction();
        try {
            for (Post2 p : posts) {
                savePost(p);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stored posts, newest first. */
    public List<Post2> getPosts(String where) {
        List<Post2> list = new ArrayList<>();
        // Sorted by the date text in descending order.
        Cursor c = select(POSTS, where, "date DESC");
        while (c.moveToNext()) {
            try {
                // Only the JSON column is read. A row whose JSON fails to parse is logged and left
                // out, so the list can be shorter than the row count.
                list.add(Post2.fromJson(c.getString(2)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return list;
    }

    public List<TermRelation> getRelations(String where) {
        List<TermRelation> list = new ArrayList<>();
        Cursor c = select(RELATIONS, where, null);
        while (c.moveToNext()) {
            list.add(new TermRelation(c.getInt(0), c.getInt(1)));
        }
        c.close();
        return list;
    }

    /** Replaces the categories with the given ones. */
    public void saveCategories(List<Category> categories) {
        db.beginTransaction();
        try {
            db.delete(CATEGORIES, null, null);
            for (Category cat : categories) {
                ContentValues v = new ContentValues();
                v.put("term_id", cat.id);
                v.put("name", cat.name);
                v.put("parent", cat.parentId);
                v.put("count", cat.count);
                v.put("description", cat.description);
                db.insert(CATEGORIES, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sorted by name, with args filling the ? placeholders in where; for example, where "parent =
     * ?" with args "5" returns the children of category 5.
     */
    public List<Category> getCategories(String where, String... args) {
        List<Category> list = new ArrayList<>();
        Cursor c = select(CATEGORIES, where, "name", args);
        while (c.moveToNext()) {
            list.add(new Category(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getString(4)));
        }
        c.close();
        return list;
    }

    public List<Category> getChildCategories(int id) {
        return getCategories("parent = ?", String.valueOf(id));
    }

    public boolean hasChildCategories(int id) {
        return !getChildCategories(id).isEmpty();
    }

    /** The category and all categories below it. */
    public static List<Category> getDescendantCategories(int id, Context context) {
        // Uses a fresh helper rather than an already open instance and closes it before returning,
        // so callers need not call open().
        PostDatabase db = new PostDatabase(context);
        db.open();
        List<Category> list = db.getCategories("term_id = ?", String.valueOf(id));
        // The list grows while it is walked, which gives a breadth-first search. For id 5 with
        // children 7 and 8, and 9 under 7: the list starts as [5], becomes [5,7,8] at i=0 and
        // [5,7,8,9] at i=1, and stops once i=3 adds nothing. An unknown id gives an empty list.
        for (int i = 0; i < list.size(); i++) {
            list.addAll(db.getChildCategories(list.get(i).id));
        }
        db.close();
        return list;
    }

    /** Names of the categories a stored post is in. */
    public List<String> getCategoryNames(int postId) {
        List<String> names = new ArrayList<>();
        // Joins links to categories on term_id, so a link whose category is no longer in the table
        // yields no name; the order of the names is not fixed.
        Cursor c = db.rawQuery("SELECT c.name FROM " + CATEGORIES + " c JOIN " + RELATIONS
                + " r ON r.term_taxonomy_id = c.term_id WHERE r.post_id = ?", new String[]{String.valueOf(postId)});
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    /** Stores (or refreshes) fetched comments, so replies can quote their parent. */
    public void saveComments(List<Comment> comments) {
        // Each comment is upserted on its own, outside a transaction, and a repeated comment_id
        // replaces the stored row. replayText is not written.
        for (Comment cm : comments) {
            ContentValues v = new ContentValues();
            v.put("comment_id", cm.getId());
            v.put("post_id", cm.getPostId());
            v.put("author", cm.getAuthor());
            v.put("date", cm.getDate());
            v.put("content", cm.getContent());
            v.put("parent", cm.getParent());
            db.insertWithOnConflict(COMMENTS, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<Comment> getComments(String where, String... args) {
        List<Comment> list = new ArrayList<>();
        // Ordered by comment_id ascending; indexes 0 to 5 match the COMMENTS column order and the
        // Comment constructor.
        Cursor c = select(COMMENTS, where, "comment_id", args);
        while (c.moveToNext()) {
            list.add(new Comment(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getInt(5)));
        }
        c.close();
        return list;
    }
}
