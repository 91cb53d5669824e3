/*
 * Requests a temporary STS token for Aliyun OSS and delivers the token bean to the view through
 * onOssTokenLoaded. BaseObserver decides which of its three callbacks fire, and each one reports
 * back tagged with the same endpoint string.
 */
package app.user

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.util.AliOssTokenBean

class OssTokenPresenter(private val context: Context, private val view: OssTokenView) {
    fun loadStsToken() {
        // Called with only the action, so the path carries whatever common query parameters
        // appendQueryParams adds and nothing specific to this request.
        val url = CommonUtils.appendQueryParams(
            context, 
            "aliYunOss/getSTSToken"
        )
        
        val apiService = ApiServiceFactory.getService(context)
        ContextBinder.bindContext(context, "context", context, apiService.getAliOssToken(url))
            .subscribe(object : BaseObserver<AliOssTokenBean>(context, "aliYunOss/getSTSToken") {
                override fun onSuccess(t: BaseData<AliOssTokenBean>, statusCode: Int) {
                    view.onOssTokenLoaded(t.data)
                }
                
                override fun showError(statusCode: Int, errorMsg: String) {
                    view.psShowErrorMsg("aliYunOss/getSTSToken", statusCode, errorMsg)
                }
                
                override fun showLoading(show: Boolean) {
                    view.psShowLoading("aliYunOss/getSTSToken", show)
                }
            })
    }
}
