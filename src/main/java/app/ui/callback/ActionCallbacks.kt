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
 * Shared callback holder: each constructor captures two values and pairs with one of the callbacks below.
 */
class ActionCallbacks : t7.a_2, ac.b_2, ac.e_2<h_2>, o9.a_2.a_3<Any?>, r_2.b_2<SQLiteDatabase, Boolean> {
    val first: Any
    val second: Any

    override fun a(i: Int) {
        val bean = first as ProductPoolBean
        val activity = second as CommodityPoolActivity
        // i must be a valid index into rotationImage, or this throws IndexOutOfBoundsException.
        val data: ContentData = bean.rotationImage[i]
        JumpHelper.jump(data.jump, activity)
    }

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

    override fun g() {
        val sb = first as StringBuilder
        val activity = second as GPTestActivity
        // The text is appended to the shared builder, so earlier results stay on screen.
        activity.showResult(sb.append("\u5931\u8d25 \u5df2\u53d6\u6d88"))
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

    constructor(bean: ProductPoolBean, activity: CommodityPoolActivity) {
        first = bean
        second = activity
    }

    constructor(sb: StringBuilder, activity: GPTestActivity) {
        first = sb
        second = activity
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
