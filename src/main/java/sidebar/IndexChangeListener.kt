package sidebar

/**
 * Told by SideBar which index letter is touched (and the first list position with it, or -1) and
 * when the finger lifts.
 */
interface IndexChangeListener {
    fun onIndexChanged(s: String?, pos: Int)

    fun onReleased()
}
