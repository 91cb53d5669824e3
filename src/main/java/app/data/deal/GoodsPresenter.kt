/*
 * Only holds the Context and the GoodsView that GoodsCategoryCallback reports to.
 */
package app.data.deal

import android.content.Context

class GoodsPresenter(val context: Context, val view: GoodsView)
