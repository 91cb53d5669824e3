/*
 * Wraps a single LongRange in a final field set at construction.
 */
package app.range;

public final class SegmentHolder {

    public static final int NONE = 0;
    public final LongRange range;

    public SegmentHolder(LongRange range) {
        this.range = range;
    }
}
