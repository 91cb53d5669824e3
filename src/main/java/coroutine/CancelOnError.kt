package coroutine

import coroutine.a_2

class CancelOnError(@JvmField val owner: a_2) : Function1<Throwable?, Unit> {
    /**
     * The argument is unused, so any completion, normal or failed, cancels owner.
     */
    override fun invoke(it: Throwable?) {
        owner.cancel()
    }
}
