package app.tasks

/**
 * Each run() calls the callback once, whatever the selector value.
 */
class CepSelectorRunnable(val callback: () -> Unit, val selector: Int) : Runnable {
    override fun run() {
        // The selector only tells the posting screens apart; each of them runs the callback
        when (selector) {
            0 -> callback()
            1 -> callback()
            else -> callback()
        }
    }
}
