package analytics

/**
 * Told which list position became the selected one (e.g. the first visible group of a list).
 */
interface PositionListener {
    fun onPositionSelected(position: Int)
}
