package app.tasks

/**
 * Selectors 0 to 4 and any other value all call the callback exactly once.
 */
class MultiSelectorRunnable(val callback: () -> Unit, val selector: Int) : Runnable {
    override fun run() {
        // The selector only tells the posting screens apart; each of them runs the callback
        when (selector) {
            0 -> callback()
            1 -> callback()
            2 -> callback()
            3 -> callback()
            4 -> callback()
            else -> callback()
        }
    }
}
