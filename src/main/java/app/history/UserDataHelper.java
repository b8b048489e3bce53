/*
 * Opens the user_data database at schema version 1 and, the first time it is created, builds two
 * tables of the same shape, history and favorite, each with an id, two texts and two languages,
 * plus indexes on id, text1 and text2.
 */
package app.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDataHelper extends SQLiteOpenHelper {
    public UserDataHelper(Context context) {
        super(context, "user_data", null, 1);
    }

    /**
     * Uses plain CREATE TABLE and CREATE INDEX, so it throws if run on a database that already has
     * these tables.
     */
    public static void createTables(SQLiteDatabase database) {
        // ON CONFLICT REPLACE on UNIQUE(text1, text2) makes an insert of an existing pair remove
        // the older row first, so the pair stays unique with only its newest languages.
        String sql = "CREATE TABLE history (id integer primary key autoincrement   NOT NULL, text1        TEXT    NOT NULL, text2       TEXT    NOT NULL, lang1       TEXT    NOT NULL, lang2       TEXT    NOT NULL, UNIQUE(text1, text2) ON CONFLICT REPLACE);";
        database.execSQL(sql);
        sql = "CREATE TABLE favorite (id integer primary key autoincrement   NOT NULL, text1        TEXT    NOT NULL, text2       TEXT    NOT NULL, lang1       TEXT    NOT NULL, lang2       TEXT    NOT NULL, UNIQUE(text1, text2) ON CONFLICT REPLACE);";
        database.execSQL(sql);
        sql = "CREATE INDEX IX_002 ON history (id);";
        database.execSQL(sql);
        sql = "CREATE INDEX IX_003 ON favorite (id);";
        database.execSQL(sql);
        // The text1 and text2 indexes serve the equality lookups and deletes that match a pair by
        // its texts.
        sql = "CREATE INDEX IX_004 ON history (text1);";
        database.execSQL(sql);
        sql = "CREATE INDEX IX_005 ON history (text2);";
        database.execSQL(sql);
        sql = "CREATE INDEX IX_006 ON favorite (text1);";
        database.execSQL(sql);
        sql = "CREATE INDEX IX_007 ON favorite (text2);";
        database.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
