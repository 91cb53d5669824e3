/*
 * Fetches activity models from homePage/getActivityModelVo with optional paging and hands the
 * resulting list to the view. Parameters equal to -1 are left out of the query map before
 * mergeGetUrl builds the URL. The observer reads the body untyped and casts it to a list. Failures
 * and loading state go to the view's shared handlers, tagged with the path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.bean.ActivityModelBean

class GetActivityModelVoPersenter(private val context: Context, private val view: GetActivityModelVoIF.View) : GetActivityModelVoIF.Data {

    override fun APIgetActivityModelVo(pageNum: Int,pageSize:Int) {
        // For example, APIgetActivityModelVo() with both defaults sends an empty map, and
        // APIgetActivityModelVo(2) sends only pageNum=2.
        var map = mutableMapOf<String,Any>()
        if (pageNum!=-1) map["pageNum"] = pageNum
        if (pageSize!=-1) map["pageSize"] = pageSize
        RetorfitTools.getInstance(context)
                .APIgetActivityModelVo(mergeGetUrl(context, "homePage/getActivityModelVo", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Any>(context, "homePage/getActivityModelVo") {
                    override fun onSuccess(responsData:  BaseData<Any>, code: Int) {
                        view.psAPIgetActivityModelVo(responsData.data as List<ActivityModelBean>)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getActivityModelVo", code, errorMsg)
                    }

                    override fun onProgress(status: Boolean) {
                        view.psShowLoading("homePage/getActivityModelVo", status)
                    }

                })
    }


}
