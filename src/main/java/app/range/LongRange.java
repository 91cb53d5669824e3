/*
 * Immutable start and end longs; the constructor accepts the two values in any order.
 */
package app.range;

public final class LongRange {

    public static final int DEFAULT = 0;
    public final long end;
    public final long start;

    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
