/*
 * Requests a page of announcements from announcement/getAnnouncement and delivers the result to
 * the view. The paging pair is always sent as a query map merged into the URL by mergeGetUrl. The
 * Retrofit observable is composed with RxHelper.observableIO2Main, and a BaseObserver forwards the
 * typed data, the error code and message, and the loading on/off state to the view.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.MsgProfitBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetAnnouncementPersenter(private val context: Context, private val view: GetAnnouncementContract.View) : GetAnnouncementContract.Data {

    override fun APIgetAnnouncement(pageNum: Int,pageSize:Int) {
        val map = mutableMapOf<String, Int>("pageNum" to pageNum,"pageSize" to pageSize)
        RetorfitTools.getInstance(context)
                .APIgetAnnouncement(mergeGetUrl(context, "announcement/getAnnouncement", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MsgProfitBean>(context, "announcement/getAnnouncement") {

                    override fun onSuccess(responsData: BaseData<MsgProfitBean>, code: Int) {
                        view.psAPIgetAnnouncement(responsData.data)
                    }

                    // The path string passed here and to psShowLoading lets a view running several
                    // requests tell which one failed or is loading.
                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("announcement/getAnnouncement", code, errorMsg)
                    }

                    override fun onProgress(status: Boolean) {
                        view.psShowLoading("announcement/getAnnouncement", status)
                    }

                })
    }
}
