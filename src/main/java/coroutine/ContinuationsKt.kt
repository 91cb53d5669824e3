package coroutine

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

// Suspends the caller and resumes it with the exception from a task posted to Dispatchers.Default
suspend fun resumeWithException(exception: Exception) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            // intercepted() makes the resume run through the context's dispatcher.
            continuation.intercepted().resumeWithException(exception)
        })
        // The caller stays suspended until the posted task resumes it with the exception.
        COROUTINE_SUSPENDED
    }
}
