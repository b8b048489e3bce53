/*
 * Stores up to three values of any type. A subclass constructor sets them once, and subclasses
 * read them through the protected fields.
 */
package data;

/**
 * Base that keeps up to three values handed in by a subclass.
 */
public abstract class ValueHolder {
    protected final Object first;
    protected final Object second;
    protected final Object third;

    protected ValueHolder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
