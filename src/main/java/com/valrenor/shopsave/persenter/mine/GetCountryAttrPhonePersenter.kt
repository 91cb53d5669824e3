/*
 * Fetches the country list from country/getCountryAttrPhone and hands it to the view. mergeGetUrl
 * builds the URL from the path alone, and the RxHelper transformer is applied before subscribing.
 * BaseObserver's callbacks forward the progress, the list or an error to the view, each tagged
 * with that path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.CountryPhoneBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 查询国家列表--含手机国家简写
 */
class GetCountryAttrPhonePersenter(
    private val context: Context,
    private val view: GetCountryAttrPhoneContract.View
) : GetCountryAttrPhoneContract.Data {
    override fun APIgetCountryAttrPhone() {
        RetorfitTools.getInstance(context)
            .APIgetCountryAttrPhone(mergeGetUrl(context, "country/getCountryAttrPhone"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Any>(context, "country/getCountryAttrPhone") {
                override fun onSuccess(data: BaseData<Any>, code: Int) {
                    // A non-list payload throws ClassCastException here; list elements are erased
                    // at runtime and are not checked by this cast.
                    view.psAPIgetCountryAttrPhone(data.data as MutableList<CountryPhoneBean>)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("country/getCountryAttrPhone", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("country/getCountryAttrPhone", isLoading)
                }
            })
    }


}
