/*
 * For each request, loading on/off and errors arrive labelled by apiType. The announcement data
 * may arrive null.
 */
package presenter

import com.valrenor.shopsave.bean.MsgProfitBean

/**
 * The view of [AnnouncementPresenter].
 */
interface ProfitView {
    fun onLoading(apiType: String, isLoading: Boolean)

    fun onError(apiType: String, code: Int, msg: String)

    fun onAnnouncement(data: MsgProfitBean?)
}
