/*
 * Supplies the pull-to-refresh header for every SmartRefreshLayout that relies on the default
 * header creator.
 */
package callback

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.valrenor.shopsave.utils.view.rv.refresh.XHeader

/**
 * SmartRefreshLayout 的默认下拉刷新头: 应用自己的 XHeader。
 */
object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
    /**
     * Each call builds a new XHeader, and the layout argument is not used.
     */
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader = XHeader(context)
}
