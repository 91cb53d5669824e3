package app.shop.request

import android.content.Context

/**
 * 收藏操作数据加载器
 */
class FavoritePresenter(
    val context: Context,
    val view: FavoriteView
)
