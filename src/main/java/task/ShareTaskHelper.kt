package task

import com.valrenor.shopsave.bean.ShareRvBean

/**
 * Builds the share sheet's rows: one installed share app (icon, name, package) per item.
 */
object ShareTaskHelper {
    fun addShareItem(icon: Int, name: String, packageName: String, items: MutableList<ShareRvBean>) {
        items.add(ShareRvBean(icon, name, packageName))
    }
}
