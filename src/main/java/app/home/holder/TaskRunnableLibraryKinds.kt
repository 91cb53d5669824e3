/*
 * A Runnable that stores one of seven deferred calls, picked by the constructor overload, and
 * makes that call when run. Each constructor sets target to a number from 1 to 7 and puts its
 * three arguments into first, second and third. run switches on target, casts the three fields
 * back to the types that overload took, and invokes the call. Kinds 2 to 4 send a performance
 * metric with the process state, 5 stores a cache entry, and 6 and 7 report a failure or a
 * response to a callback.
 */
package app.home.holder

import android.widget.RelativeLayout
import android.widget.TextView
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.help.webview.JSInterface
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.f_2
import com.google.firebase.perf.v1.g_2
import com.google.firebase.perf.v1.i_2
import coroutine.Callback
import db.CacheStore
import perf.PerfTransport
import transport.TransportKey
import java.io.IOException
import retrofit2.e_2
import retrofit2.o_2

/**
 * The targets of [TaskRunnable] that nothing in the app constructs, moved here with their lines as
 * they stood. Targets 2 to 7 are R8-merged library code: Firebase Performance's transport (2 to 4, on
 * obfuscated perf.v1 builders), an HTTP cache store (5) and Retrofit's callback executor (6, 7, on
 * retrofit2.e_2/o_2); the served libraries run their own, so these lines can't be compiled against
 * them. Target 1 is JSInterface's event log, which JSInterface does not post. Not compiled
 * (build/not-compiled.txt).
 */
class TaskRunnableLibraryKinds : Runnable {
    /**
     * These fields are typed Any?, and their real types depend on target. Only run's casts give
     * them meaning, so a new kind needs both a constructor and a matching branch.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val target: Int

    /**
     * The parameters are nullable, but run casts with a non-null `as`. A null argument is
     * therefore accepted here and only throws when run executes.
     */
    constructor(key: String?, value: String?, jsInterface: JSInterface?) {
        target = 1
        first = key
        second = value
        third = jsInterface
    }

    constructor(transport: PerfTransport?, metric: NetworkRequestMetric?, state: ApplicationProcessState?) {
        target = 2
        first = transport
        second = metric
        third = state
    }

    constructor(transport: PerfTransport?, metric: i_2?, state: ApplicationProcessState?) {
        target = 3
        first = transport
        second = metric
        third = state
    }

    constructor(transport: PerfTransport?, metric: f_2?, state: ApplicationProcessState?) {
        target = 4
        first = transport
        second = metric
        third = state
    }

    constructor(store: CacheStore?, cacheFileOrDir: String?, key: TransportKey?) {
        target = 5
        first = store
        second = cacheFileOrDir
        third = key
    }

    constructor(callbackWrapper: e_2.b_2.a?, callback: Callback?, error: Throwable?) {
        target = 6
        first = callbackWrapper
        second = callback
        third = error
    }

    constructor(callbackWrapper: e_2.b_2.a?, callback: Callback?, response: o_2?) {
        target = 7
        first = callbackWrapper
        second = callback
        third = response
    }

    /**
     * Nothing is checked at construction, so any cast failure surfaces here on whichever thread
     * runs this.
     */
    override fun run() {
        when (target) {

            1 -> {
                JSInterface.postLogEvent(
                    first as String,
                    second as String,
                    third as JSInterface
                )
            }

            // Kinds 2, 3 and 4 share the same steps: get a new builder from g_2.I(), call t() on
            // it, and place the metric into builder.b. They differ only in the setter used (F, E
            // or D), which is picked by the metric's type.
            2 -> {
                val transport = first as PerfTransport
                val metric = second as NetworkRequestMetric
                val state = third as ApplicationProcessState
                val builder: g_2.b_2 = g_2.I()
                builder.t()
                g_2.F(builder.b, metric)
                transport.send(builder, state)
            }

            3 -> {
                val transport = first as PerfTransport
                val metric = second as i_2
                val state = third as ApplicationProcessState
                val builder: g_2.b_2 = g_2.I()
                builder.t()
                g_2.E(builder.b, metric)
                transport.send(builder, state)
            }

            4 -> {
                val transport = first as PerfTransport
                val metric = second as f_2
                val state = third as ApplicationProcessState
                val builder: g_2.b_2 = g_2.I()
                builder.t()
                g_2.D(builder.b, metric)
                transport.send(builder, state)
            }

            5 -> {
                val store = first as CacheStore
                val cacheFileOrDir = second as String
                val key = third as TransportKey
                store.store(cacheFileOrDir, key)
            }

            // The callback receives the object held in the wrapper's this$0, not the wrapper
            // itself.
            6 -> {
                val callbackWrapper = first as e_2.b_2.a
                val callback = second as Callback
                val error = third as Throwable
                callback.onFailure(callbackWrapper.`this$0`, error)
            }

            else -> {
                // The constructors only ever set target to 1 through 7, so this else branch
                // handles exactly kind 7.
                val callbackWrapper = first as e_2.b_2.a
                val callback = second as Callback
                val response = third as o_2
                // When q() on that object's b returns true, the callback gets onFailure with
                // IOException("Canceled") and the response is dropped. Otherwise the callback gets
                // onResponse.
                if (callbackWrapper.`this$0`.b.q()) {
                    callback.onFailure(callbackWrapper.`this$0`, IOException("Canceled"))
                } else {
                    callback.onResponse(callbackWrapper.`this$0`, response)
                }
            }
        }
    }
}
