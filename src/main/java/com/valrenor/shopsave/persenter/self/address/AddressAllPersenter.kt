/*
 * Fetches a list of AddressClassBean from one of two endpoints through the shared APIaddressAll
 * call, picking the endpoint and its parameters from isCountry. The view gets back the same
 * isCountry, type and id it asked with, so it can match each list to its request.
 */
package com.valrenor.shopsave.persenter.self.address

import android.content.Context
import com.valrenor.shopsave.bean.AddressClassBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class AddressAllPersenter(private val context:Context, val view: AddressAllIF.View) : AddressAllIF.Data {

    override fun APIaddressAll(isCountry: Boolean,type:Int, id:Long) {
        var funcName=""
        var p = mutableMapOf<String,Any>()
        // The country lookup sends no parameters, so type and id are not used. For example,
        // isCountry=false with type=2 and id=15 adds type=2 and id=15 to address/linkage/query.
        if(isCountry){
            funcName="address/country/all"
        }else{
            funcName="address/linkage/query"
            p["type"] = type
            p["id"] = id
        }

        val url = mergeGetUrl(context, funcName,p)
        RetorfitTools.getInstance(context).APIaddressAll(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<List<AddressClassBean>>(context, funcName) {

                    override fun onSuccess(data: BaseData<List<AddressClassBean>>, code: Int) {
                            // The type and id echoed here are the call's arguments, even when the
                            // country endpoint ignored them.
                            view.psAPIaddressAll(isCountry,type,id,data.data)

                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg(funcName,code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(funcName,isLoading)
                    }
                })
    }
}
