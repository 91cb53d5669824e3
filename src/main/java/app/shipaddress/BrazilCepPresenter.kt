/*
 * Holds the context and the BrazilCepView that BrazilCepCallback reports to.
 */
package app.shipaddress

import android.content.Context

 class BrazilCepPresenter(context: Context, view: BrazilCepView) {
    val context: Context
    val view: BrazilCepView

    //初始化方法
    init {
        this.context = context
        this.view = view
    }
}
