/*
 * An immutable value for one translation pair: a row id plus the source and target texts with
 * their languages. MainActivity builds one with id 0 for the shown result.
 */
package app.model;

/**
 * A row of the history or favorite table: the source text and its translation.
 */
public class HistoryEntry {
    private final int id;
    private final LangText source;
    private final LangText target;

    public HistoryEntry(int id, LangText source, LangText target) {
        this.id = id;
        this.source = source;
        this.target = target;
    }

    public int getId() {
        return id;
    }

    public LangText getSource() {
        return source;
    }

    public LangText getTarget() {
        return target;
    }
}
