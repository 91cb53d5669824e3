/*
 * Requests banners of one type from homePage/getBanner and hands the BannerBean to the view
 * together with the requested type. bannerType and the paging pair are all sent in the query map
 * built by mergeGetUrl. The observer forwards failures and loading state to the view's shared
 * handlers, tagged with the path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.BannerBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetBannerPersenter(private val context: Context, private val view: GetBannerContract.View) : GetBannerContract.Data {

    override fun APIgetBanner(bannerType: Int,pageNum:Int,pageSize:Int) {
        val map = mutableMapOf<String, Int>("bannerType" to bannerType,"pageNum" to pageNum,"pageSize" to pageSize)
        RetorfitTools.getInstance(context)
                .APIgetBanner(mergeGetUrl(context, "homePage/getBanner", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<BannerBean>(context, "homePage/getBanner") {

                    override fun onSuccess(responsData: BaseData<BannerBean>, code: Int) {
                        // bannerType comes from the enclosing call, so a view issuing several
                        // banner requests can tell the replies apart; needStoreSP is left at its
                        // default of true.
                        view.psAPIgetBanner(responsData.data,bannerType)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getBanner", code, errorMsg)
                    }

                    override fun onProgress(status: Boolean) {
                        view.psShowLoading("homePage/getBanner", status)
                    }

                })
    }
}
