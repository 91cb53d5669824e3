/*
 * Fetches the available-record list with no extra parameters and hands it to a RecordListView. The
 * service request, the BaseObserver tag and each view call all use the same path string, so they
 * change together.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.RecordBean

class AvailableRecordPresenter(val context: Context,val view: RecordListView) {
    fun getAvailableRecords() {
        // Only the path goes to appendQueryParams here; no parameter map is built.
        ContextBinder.bindContext(context, "context", context,
                ApiServiceFactory.getService(context).getRecords(
                        CommonUtils.appendQueryParams(context,"userAmount/getAvailableRecordNew")
                )
        ).subscribe(object : BaseObserver<List<RecordBean>>(context,"userAmount/getAvailableRecordNew") {
            override fun showLoading(show: Boolean) {
                view.psShowLoading("userAmount/getAvailableRecordNew",show)
            }

            override fun showError(code: Int, errorMsg: String) {
               view.psShowErrorMsg("userAmount/getAvailableRecordNew",code,errorMsg)
            }

            override fun onSuccess(data: BaseData<List<RecordBean>>, code: Int) {
                // data.data is passed on as received, with no null or empty check.
                view.showRecords(data.data)
            }

        })
    }
}
