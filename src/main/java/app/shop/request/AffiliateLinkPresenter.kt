/*
 * Builds the request for a generated link from a promo type, a shop id and a source link, and
 * reports the outcome to AffiliateLinkView. The call comes from the service returned by
 * ApiServiceFactory and is wrapped by ContextBinder.bindContext before a BaseObserver subscribes
 * to it. The observer forwards failures and loading changes tagged with the endpoint path, and on
 * success it hands the returned string to the view.
 */
package app.shop.request

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

/**
 * 生成联盟商品链接 Presenter.
 *
 */
class AffiliateLinkPresenter(
    private val context: Context,
    val view: AffiliateLinkView
) {
    /**
     * 发起生成联盟链接请求.
     *
     * @param promoType 商品链接类型
     * @param shopId 店铺id
     * @param sourceLink 商品原始链接
     */
    fun generateAliExpressLink(promoType: Int, shopId: Long, sourceLink: String) {
        // All three values go in without conditions, unlike the optional keys in other presenters,
        // so an empty sourceLink is sent as it is.
        val param = mutableMapOf<String, Any>(
            "promoType" to promoType,
            "shopId" to shopId,
            "sourceLink" to sourceLink
        )

        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context)
            .postGenerateAliExpressLink(param))
            .subscribe(object : BaseObserver<String>(context, "link/generateAliExpressLink") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestFailed("link/generateAliExpressLink", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onLoadingChanged("link/generateAliExpressLink", loading)
                }

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.onAliExpressLinkGenerated(data.data)
                }
            })
    }
}
