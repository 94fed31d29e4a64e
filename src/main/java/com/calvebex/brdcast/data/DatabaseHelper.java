/*
 * Keeps categories and messages in a version 1 SQLite database, which onCreate fills from
 * assets/data.txt the first time it is opened. The data comes back as Category and Item lists.
 * Every message query starts from ITEM_QUERY, which joins each message to its category's name, and
 * runs through getItems. UpdateFav is the only write after the import. The activities call
 * openDataBase first, but each getter also opens the database itself.
 */
package com.calvebex.brdcast.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvebex.brdcast.model.Category;
import com.calvebex.brdcast.model.Item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The categories and their messages. The database is made on first use from assets/data.txt,
 * where a line "=id|name|picture" starts a category and each line after it is one of its
 * messages. Only the favourite flag changes afterwards.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "brdcast.db";
    private static final String DATA_FILE = "data.txt";
    /**
     * getItems reads columns 0 to 3 by index in this order: id, text, category name, fav. The
     * inner join leaves out messages whose category row is missing.
     */
    private static final String ITEM_QUERY = "SELECT i.id, i.item, c.name, i.fav FROM items i"
            + " JOIN category c ON c.id = i.cat_id";
    private final Context mContext;

    public DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the number would leave the old tables and
        // rows as they are.
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Category ids come from the file rather than being generated, so message rows can point
        // at them while the file is read. Message ids are AUTOINCREMENT, so file order is the
        // order that ORDER BY i.id gives. SQLiteOpenHelper runs onCreate in a transaction, so a
        // throw here leaves nothing half filled, and the import runs again on the next open.
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT NOT NULL, img TEXT)");
        db.execSQL("CREATE TABLE items (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " cat_id INTEGER NOT NULL REFERENCES category(id), item TEXT NOT NULL, fav INTEGER NOT NULL DEFAULT 0)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                mContext.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
            String catId = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming keeps surrounding spaces out of the stored text; blank lines are
                // skipped.
                line = line.trim();
                if (line.isEmpty()) continue;
                ContentValues values = new ContentValues();
                // Example: "=1|Name|pic.png" inserts category 1, and each following line becomes a
                // message with cat_id "1" until the next "=" line. A message line before any
                // header has a null catId, which fails NOT NULL, so insertOrThrow throws.
                if (line.startsWith("=")) {
                    // The bar is escaped because split takes a regex. A header with fewer than
                    // three fields throws ArrayIndexOutOfBoundsException, and extra fields are
                    // ignored.
                    String[] fields = line.substring(1).split("\\|");
                    catId = fields[0];
                    values.put("id", catId);
                    values.put("name", fields[1]);
                    values.put("img", fields[2]);
                    db.insertOrThrow("category", null, values);
                } else {
                    values.put("cat_id", catId);
                    values.put("item", line);
                    db.insertOrThrow("items", null, values);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + DATA_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database, making it from the assets on first use.
     */
    public void openDataBase() {
        getWritableDatabase();
    }

    public List<Category> getCategories() {
        List<Category> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, img FROM category ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(new Category(c.getInt(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }

    public List<Item> getItemDetails(String categoryId) {
        return getItems(ITEM_QUERY + " WHERE i.cat_id = ? ORDER BY i.id", categoryId);
    }

    /**
     * The category's messages that contain the query as it is written.
     */
    public List<Item> getItemSearch(String categoryId, String query) {
        // instr matches the query anywhere in the text and is case-sensitive; "cat" also matches
        // "concatenate". The query is bound as an argument, so quotes or % in it are matched
        // literally.
        return getItems(ITEM_QUERY + " WHERE i.cat_id = ? AND instr(i.item, ?) > 0 ORDER BY i.id", categoryId, query);
    }

    public List<Item> getFavorites() {
        return getItems(ITEM_QUERY + " WHERE i.fav = 1 ORDER BY i.id");
    }

    /**
     * id is the messages table row id, as Item.getId returns it. fav is stored as given, and
     * getItems reads it back as text, "0" or "1".
     */
    public void UpdateFav(int fav, int id) {
        ContentValues values = new ContentValues();
        values.put("fav", fav);
        getWritableDatabase().update("items", values, "id = ?", new String[]{String.valueOf(id)});
    }

    private List<Item> getItems(String sql, String... args) {
        List<Item> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // fav is read with getString, so Item holds it as the text "0" or "1", not as a
                // number.
                list.add(new Item(c.getInt(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return list;
    }
}
