package app.ui.callback

import android.content.res.ColorStateList
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.widget.TextView
import app.analytics.EventTracker
import app.analytics.buildEventValue
import app.common.singleClick
import app.debug.ClipboardCopyAction
import app.event.IntObjectPairTag2
import app.intl.JumpHelper
import app.log.DebugLog
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.bean.RotationImageBean
import com.valrenor.shopsave.bean.SingleBrandBean
import com.valrenor.shopsave.test.GPTestActivity
import com.valrenor.shopsave.utils.view.other.XProgressBar
import deeplink.DynamicLinkListener
import g9.u_2
import app.home.holder.l_2
import m9.g_2
import n9.j_2
import n9.r_2

/**
 * The pairings of [TaskCallbacks] that nothing in the app constructs, moved here with their lines as
 * they stood. Three are R8-merged library code: Google datatransport's SQLite event store (the event
 * query, r_2 with u_2, and the uploader's log, g_2) and Firebase Dynamic Links' short-link failure
 * (we.b_2); the served libraries run their own, and these lines name their obfuscated internals, so
 * they can't be compiled against them. The XProgressBar colour cycle names a view no file holds.
 * Not compiled (build/not-compiled.txt).
 */
class TaskCallbacksLibraryKinds : t7.a_2, ac.c_2<String>, ac.d_2, xi.e_2<Long>, o9.a_2.a_3<Any?>,
    r_2.b_2<SQLiteDatabase, List<j_2>> {
    val first: Any
    val second: Any

    override fun accept(l: Long) {
        val list = first as List<*>
        val progressBar = second as XProgressBar
        // list must not be empty: l % 0 throws ArithmeticException. The modulo repeats the result
        // every list.size values of l.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(list[(l % list.size).toInt()] as Int))
    }

    override fun apply(database: SQLiteDatabase): List<j_2> {
        val store = first as r_2
        val context = second as u_2
        val list = ArrayList<j_2>()
        val contextId = store.f(database, context)
        // Without a context id no events load, and the list stays empty. The last query argument
        // is the LIMIT clause.
        if (contextId != null) {
            r_2.i(
                database.query(
                    "events",
                    arrayOf(
                        "_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                        "code", "inline"
                    ), "context_id = ?", arrayOf(contextId.toString()), null, null, null,
                    store.d.c().toString()
                ), l_2(store, list, context)
            )
        }
        val metadata = HashMap<Long, Set<r_2.c_2>>()
        // Collect the metadata of all loaded events in a single query
        val builder = StringBuilder("event_id IN (")
        for (i in list.indices) {
            builder.append(list[i].b())
            if (i < list.size - 1) {
                builder.append(',')
            }
        }
        builder.append(')')
        r_2.i(
            database.query(
                "event_metadata", arrayOf("event_id", "name", "value"), builder.toString(), null,
                null, null, null
            ), i4.c_2(metadata)
        )
        // Events with no metadata are left as they are. The others are rebuilt with their metadata
        // entries added. iterator.set replaces each one in place, so list order is kept.
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            if (!metadata.containsKey(event.b())) {
                continue
            }
            val eventBuilder = event.a().j()
            for (entry in metadata[event.b()]!!) {
                eventBuilder.a(entry.a, entry.b)
            }
            iterator.set(n9.b_2(event.b(), event.c(), eventBuilder.b()))
        }
        return list
    }

    override fun d(): Any? {
        val uploader = first as g_2
        val events = second as Iterable<*>
        uploader.c.s(events)
        // The callback always returns null, because it runs only for its side effect on
        // uploader.c.
        return null
    }

    override fun onFailure(e: Exception) {
        val listener = first as DynamicLinkListener
        val dynamicLink = second as we.b_2
        // The error is logged only in debug builds. The listener always receives the fallback
        // value from dynamicLink.a().
        if (DebugLog.isDebug) {
            Log.e("DynamicLinkHelp", "\u751f\u6210\u77ed\u52a8\u6001\u94fe\u63a5\u5931\u8d25:", e)
        }
        listener.onResult(dynamicLink.a())
    }

    constructor(list: List<*>, progressBar: XProgressBar) {
        first = list
        second = progressBar
    }

    constructor(uploader: g_2, events: Iterable<*>) {
        first = uploader
        second = events
    }

    constructor(store: r_2, context: u_2) {
        first = store
        second = context
    }

    constructor(listener: DynamicLinkListener, dynamicLink: we.b_2) {
        first = listener
        second = dynamicLink
    }
}
