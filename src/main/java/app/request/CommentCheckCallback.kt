/*
 * Observer for the evaluate/isComment request that reports through the view of the given
 * EvaluatePresenter. Errors and loading state are tagged with the endpoint name, and the integer
 * result goes to showCommentStatus.
 */
package app.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

/**
 * 描述: 检查评论回调
 */
class CommentCheckCallback(private val evaluatePresenter: EvaluatePresenter, context: Context):BaseObserver<Int>(context, "evaluate/isComment") {
    override fun showError(errorCode: Int, errorMsg: String) {
        evaluatePresenter.view.showError("evaluate/isComment", errorCode, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        evaluatePresenter.view.showLoading("evaluate/isComment", show)
    }

    override fun onSuccess(data: BaseData<Int>, code: Int) {
        evaluatePresenter.view.showCommentStatus(data.data)
    }
}
