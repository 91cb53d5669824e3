/*
 * Immutable pair of long start and end values, set once in the constructor.
 */
package app.range;

public final class LongPair {
    public static final int DEFAULT = 0;
    public final long end;
    public final long start;

    public LongPair(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
