/*
 * Fetches initial address data from ship/init with a parameterless GET URL and passes the
 * resulting AddressBean to the view. Failure and loading state go to the BaseView methods, with
 * funcName as the tag.
 */
package com.valrenor.shopsave.persenter.self.address

import android.content.Context
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class AddressInitPersenter(private val context:Context, private val view: AddressInitIF.View) : AddressInitIF.Data {

    override fun APIaddressInit() {
        val funcName="ship/init"

        // mergeGetUrl is called here without a parameter map.
        val url = mergeGetUrl(context, funcName)

        RetorfitTools.getInstance(context).APIaddressInit(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<AddressBean>(context, funcName) {

                    override fun onSuccess(data: BaseData<AddressBean>, code: Int) {

                        // needSave is passed as true here, overriding the interface default of
                        // false, so the view can tell that this result came from ship/init.
                        view.psAPIaddressInit(data.data,true)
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
