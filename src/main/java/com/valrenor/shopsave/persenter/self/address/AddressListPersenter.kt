/*
 * Fetches the shipping address list from ship/list with a parameterless GET URL and hands the
 * parsed List<AddressBean> to the view. Failure and loading go to BaseView, tagged with funcName.
 * After a successful save, the add and update presenter posts ETag8100Refresh, and a subscriber
 * can respond by calling this again.
 */
package com.valrenor.shopsave.persenter.self.address

import android.content.Context
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class AddressListPersenter(private val context:Context, private val view: AddressListIF.View) : AddressListIF.Data {

    override fun APIaddressList() {
        val funcName="ship/list"

        val url = mergeGetUrl(context, funcName)

        RetorfitTools.getInstance(context).APIaddressList(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<List<AddressBean>>(context, funcName) {

                    override fun onSuccess(data: BaseData<List<AddressBean>>, code: Int) {
                        // The list is passed on as parsed, with no sorting or filtering.
                        view.psAPIaddressList(data.data)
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
