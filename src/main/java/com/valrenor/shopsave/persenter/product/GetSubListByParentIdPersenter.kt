/*
 * Fetches the child categories under one parent category id and passes them to the contract view.
 * The id is the only map entry, and mergeGetUrl joins it with the endpoint path. A BaseObserver
 * tagged with that path receives the RxHelper-composed reply. Success passes on the unwrapped
 * payload, while failure and loading changes go to the BaseView callbacks.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetSubListByParentIdPersenter(private val context : Context ,
                                    private val view : GetSubListByParentIdContract.View)
    : GetSubListByParentIdContract.Data {

    override fun APIgetSubListByParentId(parentCategoryId : Long) {
        val  map =  mutableMapOf(
            "parentCategoryId" to parentCategoryId
        )
        // The endpoint string appears here, in the observer and in both view callbacks, so all
        // four must stay equal if it is renamed.
        RetorfitTools.getInstance(context)
            .APIgetSubListByParentId(mergeGetUrl(context,"productCategory/getSubListByParentId",map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<AllCategoryBean>(context,"productCategory/getSubListByParentId"){
                override fun onSuccess(data: BaseData<AllCategoryBean>, code: Int) {
                    view.psAPIgetSubListByParentId(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("productCategory/getSubListByParentId",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("productCategory/getSubListByParentId",isLoading)
                }

            })
    }
}
