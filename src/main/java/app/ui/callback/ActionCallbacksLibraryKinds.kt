package app.ui.callback

import android.database.sqlite.SQLiteDatabase
import app.intl.JumpHelper
import app.log.DebugLog
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.ProductPoolBean
import com.valrenor.shopsave.test.GPTestActivity
import deeplink.DynamicLinkListener
import g9.u_2
import m9.g_2
import n9.r_2
import we.h_2

/**
 * The pairings of [ActionCallbacks] that nothing in the app constructs, moved here with their lines as
 * they stood. They are R8-merged library code: Google datatransport's SQLite event store (the
 * has-pending-events query, r_2 with u_2, and the uploader's check, g_2) and Firebase Dynamic Links'
 * short-link success (we.h_2); the served libraries run their own, and these lines name their
 * obfuscated internals, so they can't be compiled against them. Not compiled (build/not-compiled.txt).
 */
class ActionCallbacksLibraryKinds : t7.a_2, ac.b_2, ac.e_2<h_2>, o9.a_2.a_3<Any?>, r_2.b_2<SQLiteDatabase, Boolean> {
    val first: Any
    val second: Any

    override fun apply(database: SQLiteDatabase): Boolean {
        val store = first as r_2
        val context = second as u_2
        val contextId = store.f(database, context)
        // A null context id means the context has no row, so no event can exist and the query is
        // skipped.
        return if (contextId == null) {
            false
        } else {
            val cursor = store.d()
                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", arrayOf(contextId.toString()))
            // The cursor is closed even when moveToNext throws. The result is true only if at
            // least one event row matched.
            try {
                cursor.moveToNext()
            } finally {
                cursor.close()
            }
        }
    }

    override fun d(): Any? {
        val uploader = first as g_2
        val context = second as u_2
        return uploader.c.H0(context)
    }

    override fun onSuccess(shortLink: h_2) {
        val listener = first as DynamicLinkListener
        val dynamicLink = second as we.b_2
        DebugLog.d("DynamicLinkHelp", "\u77ed\u52a8\u6001\u94fe\u63a5:" + shortLink.s0())
        // A null short link falls back to the value from dynamicLink.a(), so the listener always
        // gets a result.
        if (shortLink.s0() == null) {
            listener.onResult(dynamicLink.a())
        } else {
            listener.onResult(shortLink.s0()!!)
        }
    }

    constructor(uploader: g_2, context: u_2) {
        first = uploader
        second = context
    }

    constructor(listener: DynamicLinkListener, dynamicLink: we.b_2) {
        first = listener
        second = dynamicLink
    }
}
