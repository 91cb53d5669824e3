package app.presenter

import com.valrenor.shopsave.bean.FAQListBean

/**
 * The view of [FaqPresenter]: loading state and errors tagged with the request path, and the FAQ list.
 */
interface FaqView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun showFaqList(list: List<FAQListBean>?)
}
