package app.layout

/**
 * Item sizes of grid layouts.
 */
object ImageSizes {

    /**
     * The width of one of [columns] items across [totalWidth], less [gapCount] gaps of [gap] pixels.
     */
    @JvmStatic
    fun calcItemSize(gap: Int, gapCount: Int, totalWidth: Int, columns: Int): Int {
        return (totalWidth - gap * gapCount) / columns
    }
}
