/*
 * Holds the context and view that ProductTradingTrendCallback reports results to.
 */
package app.presenter2

import android.content.Context

class ProductTradingTrendPresenter(val context: Context, val view: ProductTradingTrendView)
