/*
 * Both callbacks in this class read the same two untyped fields and cast them back to the types
 * their own constructor stores. An instance built for banner clicks therefore throws a
 * ClassCastException if it is used as a cancel listener, and the reverse is also true.
 */
package app.ui.callback

import app.banner.BannerClickListener
import app.intl.JumpHelper
import com.google.android.gms.tasks.OnCanceledListener
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.ProductPoolBean
import com.valrenor.shopsave.test.GPTestActivity

/**
 * Shared callback holder: each constructor captures two values and pairs with one of the callbacks below.
 */
class ActionCallbacks : BannerClickListener, OnCanceledListener {
    val first: Any
    val second: Any

    override fun reportItemClick(i: Int) {
        val bean = first as ProductPoolBean
        val activity = second as CommodityPoolActivity
        // Index i picks an entry from rotationImage; the non-null assertion throws when that list
        // is null, and an index out of range throws too.
        val data: ContentData = bean.rotationImage!![i]
        JumpHelper.jump(data.jump, activity)
    }

    override fun onCanceled() {
        val sb = first as StringBuilder
        val activity = second as GPTestActivity
        // Appending to the caller's builder keeps any earlier text in front of the fixed message,
        // and then the whole builder is shown.
        activity.showInfo(sb.append("\u5931\u8d25 \u5df2\u53d6\u6d88"))
    }

    constructor(bean: ProductPoolBean, activity: CommodityPoolActivity) {
        first = bean
        second = activity
    }

    constructor(sb: StringBuilder, activity: GPTestActivity) {
        first = sb
        second = activity
    }
}
