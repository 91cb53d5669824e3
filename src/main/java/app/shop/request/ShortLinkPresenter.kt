/*
 * Implements ShortLinkApi by sending a source link to the short-link endpoint and handing the
 * returned string to InviteFriendsView. The map becomes the body of postShortLink, wrapped by
 * ContextBinder.bindContext, and a BaseObserver forwards errors and loading changes tagged with
 * the path.
 */
package app.shop.request

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

/**
 * 生成短链协议.
 *
 */
class ShortLinkPresenter(
    private val context: Context,
    val view: InviteFriendsView
) : ShortLinkApi {

    /**
     * 获取短链请求.
     *
     * @param sourceLink 原始链接.
     * @param shareSource 回调时原样返回
     */
    override fun generateShortLink(sourceLink: String, shareSource: Int) {
        val param = mutableMapOf<String, Any>("sourceLink" to sourceLink)

        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context)
            .postShortLink(param))
            .subscribe(object : BaseObserver<String>(context, "link/generateShortLink") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestFailed("link/generateShortLink", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onLoadingChanged("link/generateShortLink", loading)
                }

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // shareSource is not part of the request; it is captured from the call and
                    // returned alongside the link.
                    view.onShortLinkGenerated(data.data, shareSource)
                }

            })
    }
}
