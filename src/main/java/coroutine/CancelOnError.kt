/*
 * Callback that cancels the owner Job whenever invoked, ignoring its argument.
 */
package coroutine

import kotlinx.coroutines.Job

class CancelOnError(@JvmField val owner: Job) : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        owner.cancel()
    }
}
