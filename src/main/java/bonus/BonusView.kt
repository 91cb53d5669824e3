package bonus

import com.valrenor.shopsave.bean.BonusBean

/**
 * The view of [BonusPresenter] (the team screen): loading state and errors tagged with the request
 * path, and the user's invitation bonus.
 */
interface BonusView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun showBonus(data: BonusBean?)
}
