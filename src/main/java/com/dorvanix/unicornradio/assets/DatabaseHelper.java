package com.dorvanix.unicornradio.assets;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//============= caches artist JSON by artist name, keeping at most MAX_ARTISTS rows
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final int MAX_ARTISTS = 100;
    private static final String DATABASE_NAME = "artists.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ARTIST = "artist";
    private static final String KEY_NAME = "name";
    private static final String KEY_JSON = "json";
    private static final String KEY_SAVED_AT = "saved_at";

    private static DatabaseHelper ourInstance;
    private SQLiteDatabase database;

    /**
     * The helper holds the application context, so no activity is kept alive by it.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return ourInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ARTIST + " (" + KEY_NAME + " TEXT PRIMARY KEY, "
                + KEY_JSON + " TEXT, " + KEY_SAVED_AT + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is only a cache, so an upgrade discards all rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTIST);
        onCreate(db);
    }

    /** Returns false when the database cannot be opened. */
    public boolean openDB() {
        try {
            // openDB must succeed before any query method runs, because they all use this field.
            database = getWritableDatabase();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void closeDB() {
        // After this, queries need another openDB.
        close();
        database = null;
    }

    public boolean isArtistExist(String artistName) {
        return DatabaseUtils.queryNumEntries(database, TABLE_ARTIST, KEY_NAME + " = ?", new String[]{artistName}) > 0;
    }

    /** Returns the artist's JSON, or null when the artist is not saved. */
    public String getArtistFromDatabase(String artistName) {
        try (Cursor cursor = database.query(TABLE_ARTIST, new String[]{KEY_JSON}, KEY_NAME + " = ?",
                new String[]{artistName}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public boolean saveArtist(String artistName, String json) {
        ContentValues values = savedValues(json);
        values.put(KEY_NAME, artistName);
        // A name that already exists is replaced, which also refreshes its saved_at. The method
        // returns false only on insert failure.
        return database.insertWithOnConflict(TABLE_ARTIST, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean updateArtistWithJSON(String artistName, String json) {
        // This also refreshes saved_at. It returns false when no row has that name.
        return database.update(TABLE_ARTIST, savedValues(json), KEY_NAME + " = ?", new String[]{artistName}) > 0;
    }

    public boolean deleteArtist(String artistName) {
        return database.delete(TABLE_ARTIST, KEY_NAME + " = ?", new String[]{artistName}) > 0;
    }

    /** Returns the name of the artist saved longest ago, or null when there is none. */
    public String getOldestArtist() {
        try (Cursor cursor = database.query(TABLE_ARTIST, new String[]{KEY_NAME}, null, null, null, null,
                KEY_SAVED_AT + ", rowid", "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public boolean isArtistTableFull() {
        // With MAX_ARTISTS 100, a table with 100 or more rows counts as full.
        return DatabaseUtils.queryNumEntries(database, TABLE_ARTIST) >= MAX_ARTISTS;
    }

    private static ContentValues savedValues(String json) {
        ContentValues values = new ContentValues();
        values.put(KEY_JSON, json);
        // The wall-clock time of the save orders rows for getOldestArtist.
        values.put(KEY_SAVED_AT, System.currentTimeMillis());
        return values;
    }
}
