/*
 * Priority levels; ordinal order follows declaration, IMMEDIATE first.
 */
package unnamed;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
    priority;

    private Priority() {}
}
