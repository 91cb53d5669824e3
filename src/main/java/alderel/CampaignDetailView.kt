package alderel

import com.valrenor.shopsave.bean.AlderelStoreBean

/**
 * The view of [CampaignDetailPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface CampaignDetailView {
    fun onApiError(apiType: String, code: Int, msg: String)

    fun setLoading(apiType: String, show: Boolean)

    fun showCampaignDetail(detail: AlderelStoreBean?)
}
