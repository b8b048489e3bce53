/*
 * Each constant carries the ORDER BY clause for its sort, over the columns text1 and id, and toSql
 * returns that clause exactly as written.
 */
package app.model;

/**
 * Sort orders of the history and saved lists. Name sorts on the source text, date on the row id
 * (newer rows have higher ids); Up is descending and Down ascending.
 */
public enum SearchOptions {
    NameUp("ORDER BY text1 DESC"),
    NameDown("ORDER BY text1 ASC"),
    DateUp("ORDER BY id DESC"),
    DateDown("ORDER BY id ASC");

    private final String sql;

    SearchOptions(String sql) {
        this.sql = sql;
    }

    public String toSql() {
        return sql;
    }
}
