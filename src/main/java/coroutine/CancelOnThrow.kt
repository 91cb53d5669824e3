package coroutine

import coroutine.a_2

class CancelOnThrow(@JvmField val owner: a_2) : Function1<Throwable?, Unit> {
    /**
     * The throwable is ignored, so every completion, null or not, cancels owner.
     */
    override fun invoke(e: Throwable?) {
        owner.cancel()
    }
}
