/*
 * Observer for the mark-message-read request whose three callbacks are all empty, so errors,
 * loading changes and results are dropped without reaching any view.
 */
package app.shop.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class MarkMsgReadCallback(context: Context) :
    BaseObserver<String>(context, "AppInfo/markMsgReadStatus") {

    override fun showError(code: Int, errorMsg: String) {

    }

    override fun showLoading(loading: Boolean) {

    }

    override fun onSuccess(data: BaseData<String>, code: Int) {

    }

}
