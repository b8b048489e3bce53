/*
 * Keeps translated text pairs in two SQLite tables, history and favorite, through one shared
 * object that opens the user_data database once with UserDataHelper and holds it until close.
 * Every write inserts with replace on conflict, and every lookup matches on the two texts. Because
 * both tables declare UNIQUE(text1, text2), each table holds at most one row per text pair,
 * whatever the languages. Deletes work either by row id, for entries read back from search, or by
 * text pair. After close, the next getInstance builds a new object and reopens the database.
 */
package app.history;

import app.model.HistoryEntry;
import app.model.LangText;
import app.model.SearchOptions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {
    private final SQLiteDatabase database;
    private final UserDataHelper helper;
    /**
     * Set on the first getInstance and cleared by close, so a later getInstance opens a fresh
     * connection.
     */
    private static SearchHistoryStore instance;

    private SearchHistoryStore(Context context) {
        helper = new UserDataHelper(context);
        // Opened once here and used by every method, so the connection stays open until close is
        // called.
        database = helper.getWritableDatabase();
    }

    /**
     * The context is used only when no instance exists, so contexts passed on later calls are
     * ignored.
     */
    public static SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryStore(context);
        }
        return instance;
    }

    public void addFavorite(HistoryEntry entry) {
        ContentValues cv = new ContentValues();
        cv.put("text1", entry.getSource().getText());
        cv.put("lang1", entry.getSource().getLanguage());
        cv.put("text2", entry.getTarget().getText());
        cv.put("lang2", entry.getTarget().getLanguage());
        // With UNIQUE(text1, text2), adding a pair already present deletes the old row and inserts
        // a new one, so the pair gets a new id and the languages given here.
        database.insertWithOnConflict("favorite", null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addHistory(HistoryEntry entry) {
        ContentValues cv = new ContentValues();
        cv.put("text1", entry.getSource().getText());
        cv.put("lang1", entry.getSource().getLanguage());
        cv.put("text2", entry.getTarget().getText());
        cv.put("lang2", entry.getTarget().getLanguage());
        // Re-adding a pair that is already in history replaces its row, so the pair moves to a
        // new, higher id.
        database.insertWithOnConflict("history", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        if (helper != null) {
            helper.close();
        }
        // Clearing the static field lets getInstance open a new store; this object's database
        // stays closed and must not be used again.
        instance = null;
    }

    public void clearFavorites() {
        // Autoincrement ids start at 1, so this condition matches every row.
        database.execSQL("DELETE FROM favorite WHERE id > -1");
    }

    public void clearHistory() {
        database.execSQL("DELETE FROM history WHERE id > -1");
    }

    public void removeFavorites(List<HistoryEntry> entries) {
        for (HistoryEntry entry : entries) {
            // One delete per entry, each on its own, keyed only by id; an id with no row deletes
            // nothing.
            database.delete("favorite", "id = ?", new String[]{ String.valueOf(entry.getId())});
        }
    }

    public void removeHistory(List<HistoryEntry> entries) {
        for (HistoryEntry entry : entries) {
            database.delete("history", "id = ?", new String[]{ String.valueOf(entry.getId())});
        }
    }

    /**
     * Returns rows whose source or target text contains the query anywhere; the text from
     * options.toSql() is added after the WHERE clause as it stands.
     */
    public List<HistoryEntry> search(SearchOptions options, String query, boolean history) {
        List<HistoryEntry> result = new ArrayList<>();
        String sql = "SELECT id, text1, lang1, text2, lang2 FROM "
                + (history ? "history" : "favorite")
                + " WHERE text1 LIKE ? OR text2 LIKE ? "
                + options.toSql();
        // Wrapping the query in % gives a substring match, so "cat" finds "concatenate"; any % or
        // _ typed in the query also acts as a wildcard.
        try (Cursor cursor = database.rawQuery(sql, new String[]{ "%" + query + "%", "%" + query + "%" })) {
            if (cursor.moveToFirst()) {
                do {
                    result.add(new HistoryEntry(
                            cursor.getInt(0),
                            new LangText(cursor.getString(1), cursor.getString(2)),
                            new LangText(cursor.getString(3), cursor.getString(4))
                    ));
                } while (cursor.moveToNext());
            }
        }
        return result;
    }

    public boolean isFavorite(HistoryEntry entry) {
        return isFavoritePair(entry.getSource().getText(), entry.getTarget().getText());
    }

    public boolean isFavoritePair(String text1, String text2) {
        String sql = "SELECT COUNT(*) FROM favorite WHERE text1 = ? AND text2 = ?";
        try (Cursor cursor = database.rawQuery(sql, new String[]{ text1, text2 })) {
            // COUNT(*) always yields one row; the pair is a favorite when that count is above
            // zero, with languages not compared.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    public void removeFavorite(HistoryEntry entry) {
        removeFavoritePair(entry.getSource().getText(), entry.getTarget().getText());
    }

    public void removeFavoritePair(String text1, String text2) {
        // Deletes by text pair only, so the row goes whatever its id or languages.
        database.delete("favorite", "text1 = ? AND text2 = ?", new String[]{ text1, text2 });
    }

    /**
     * Returns the favorite state after the toggle, true if the pair was just added, using a check
     * followed by a separate write.
     */
    public boolean toggleFavorite(HistoryEntry entry) {
        if (isFavorite(entry)) {
            removeFavorite(entry);
            return false;
        } else {
            addFavorite(entry);
            return true;
        }
    }
}
