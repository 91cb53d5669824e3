/*
 * Gives fragments shortcuts to the alert and loading dialogs of their host BaseActivity by
 * checking the type of lifecycleActivity and forwarding each call. When the host is any other
 * type, or null, the dialog calls do nothing.
 */
package com.valrenor.shopsave.base

import android.content.DialogInterface
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.others.old.base.BaseSupportFragment
import com.gyf.immersionbar.ImmersionBar

abstract class BaseFragment:BaseSupportFragment() {
    val TAG = javaClass.name


    fun showAlertDialog(
        title: String,
        message: String,
        sure: String?,
        cancel: String?,
        yes: DialogInterface.OnClickListener?,
        no: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ) {
        // All seven arguments pass through unchanged, so labels, listeners and cancelability
        // follow BaseActivity.showAlertDialog.
        if (lifecycleActivity is BaseActivity) {
            (lifecycleActivity as BaseActivity).showAlertDialog(
                title,
                message,
                sure,
                cancel,
                yes,
                no,
                cancelable
            )
        }
    }

    fun showLoadingDialog(status: Boolean) {
        if (lifecycleActivity != null && lifecycleActivity is BaseActivity) {
            (lifecycleActivity as BaseActivity).showLoadingDialogWithDefaults(status)
        }
    }


    /**
     * Uses the loading string resource as the message and allows dismissal. It passes the same 0
     * that dismissLoadingDialog hands to dismissLoadingDialog2.
     */
    fun showLoadingDialog() {
        if (lifecycleActivity != null && lifecycleActivity is BaseActivity) {
            (lifecycleActivity as BaseActivity).showLoadingDialog2(
                getString(R.string.loading),
                true, 0
            )
        }
    }

    fun showLoadingDialog(msg: String, candismiss: Boolean) {
        if (lifecycleActivity != null && lifecycleActivity is BaseActivity) {
            (lifecycleActivity as BaseActivity).showLoadingDialog2(msg, candismiss, 0)
        }
    }

    fun dismissLoadingDialog() {
        if (lifecycleActivity != null && lifecycleActivity is BaseActivity) {
            (lifecycleActivity as BaseActivity).dismissLoadingDialog2(0)
        }
    }

    /**
     * Unlike the dialog helpers, these two cast without a type check, so callers need the host to
     * be a BaseActivity.
     */
    fun getImmersionBar(): ImmersionBar = (lifecycleActivity as BaseActivity).immersionBar
    fun getBaseActivity(): BaseActivity = (lifecycleActivity as BaseActivity)


}
