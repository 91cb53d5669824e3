/*
 * Holds the context and CategoryView2 that ProductCategoryCallback reports to.
 */
package app.shop.request

import android.content.Context

class ProductCategoryPresenter(
    val context: Context,
    val view: CategoryView2
)
