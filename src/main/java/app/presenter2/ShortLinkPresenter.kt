/*
 * Resolves a short link key into deep-jump data. loadDeepJump appends the key as a query parameter
 * to link/getShortLinkDeepJump and sends it through the service's getJump call, bound via
 * ContextBinder. On success it copies the czw_ur and czw_ac values into AppRuntimeCache and
 * SharedPrefsUtil, then hands the data to the ShortLinkView.
 */
package app.presenter2

import android.content.Context
import android.text.TextUtils
import app.click.ContextBinder
import app.common.CommonUtils
import app.config.AppRuntimeCache
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Jump
import unnamed.SharedPrefsUtil

class ShortLinkPresenter (val context: Context, val view: ShortLinkView) {
    open fun loadDeepJump(shortKey: String) {
        val params: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            put("shortKey", shortKey)
        }
        val request = ApiServiceFactory.getService(context)
            .getJump(CommonUtils.appendQueryParams(context, "link/getShortLinkDeepJump", params))
        ContextBinder.bindContext(context, "context", context, request)
            .subscribe(object : BaseObserver<Jump>(context, "link/getShortLinkDeepJump") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestError("link/getShortLinkDeepJump", code, errorMsg);
                }

                override fun showLoading(isShow: Boolean) {
                    view.onRequestLoading("link/getShortLinkDeepJump", isShow);
                }

                override fun onSuccess(baseBean: BaseData<Jump>, responseCode: Int) {
                    // Keep the jump parameters in memory and in preferences
                    val appRuntimeCache: AppRuntimeCache = AppRuntimeCache.getInstance()
                    // The label picks the presenter's context, not any member the anonymous
                    // observer might inherit.
                    val context = this@ShortLinkPresenter.context
                    val resultData = baseBean.data
                    // A null payload skips all caching, yet the view is still called with null at
                    // the end.
                    if (resultData != null) {
                        // Each value is stored only when non-empty, so an empty or missing value
                        // leaves whatever an earlier jump cached in memory and preferences
                        // untouched.
                        if (!TextUtils.isEmpty(resultData.czw_ur)) {
                            appRuntimeCache.czwUr = resultData.czw_ur
                            SharedPrefsUtil.putNotEmpty(
                                context,
                                "24SS_czw_ur",
                                resultData.czw_ur
                            )
                        }
                        if (!TextUtils.isEmpty(resultData.czw_ac)) {
                            appRuntimeCache.czwAc = resultData.czw_ac
                            SharedPrefsUtil.putNotEmpty(
                                context,
                                "25SS_czw_ac",
                                resultData.czw_ac
                            )
                        }
                    }

                    // This runs after the caching, so by the time the view gets the data the new
                    // values are already in AppRuntimeCache.
                    view.onDeepJumpResult(baseBean.data)
                }
            })
    }

}
