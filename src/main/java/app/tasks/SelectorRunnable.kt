package app.tasks

/**
 * Can be posted any number of times; each run() calls the callback once.
 */
class SelectorRunnable(val callback: () -> Unit, val selector: Int) : Runnable {
    override fun run() {
        // The selector only tells the posting screens apart; each of them runs the callback
        when (selector) {
            0 -> callback()
            1 -> callback()
            else -> callback()
        }
    }
}
