package app.shop.request

import android.content.Context

/**
 * 历史浏览数据加载器
 */
class HistoryPresenter(
    val context: Context,
    val view: HistoryView
)
