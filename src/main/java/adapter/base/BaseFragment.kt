/*
 * Gives fragments shared helpers that pass toasts and loading-dialog calls to the hosting
 * activity, but only when that host is a BaseActivity; with no host or another kind of host, the
 * helpers do nothing. The params, className and TAG fields are plain state that subclasses can
 * read.
 */
package adapter.base

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import fragment.FragmentContract

abstract class BaseFragment : FragmentContract() {
    var params: JSONObject? = null
    val className: String = javaClass.name

    val TAG: String = javaClass.simpleName

    fun showToast(message: String?) {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity).showToast(message)
        }
    }


    fun showLoading() {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity).showLoadingDialog2(getString(R.string.loading), true, 0)
        }
    }

    fun resetActivityState() {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity).dismissLoadingDialog2(0)
        }
    }

    /**
     * delay is passed through as the dialog's type argument, not as a time value. Its default of 0
     * is the same type that showLoading and resetActivityState use.
     */
    fun setProgressVisible(show: Boolean, delay: Int = 0) {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity).showLoadingDialogWithDefaults(show, type = delay)
        }
    }

    val baseActivity: BaseActivity
        get() = activity as BaseActivity
}
