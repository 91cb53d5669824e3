/*
 * Invoking this callback cancels the owner Job, whatever Throwable is passed.
 */
package coroutine

import kotlinx.coroutines.Job

class CancelOnThrow(@JvmField val owner: Job) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        owner.cancel()
    }
}
