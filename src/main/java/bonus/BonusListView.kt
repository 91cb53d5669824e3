package bonus

import com.valrenor.shopsave.bean.BonusListBean

/**
 * The view of [BonusListPresenter] (the team reward screen): loading state and errors tagged with
 * the request path, and one page of rewards.
 */
interface BonusListView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun showRewards(data: BonusListBean?)
}
