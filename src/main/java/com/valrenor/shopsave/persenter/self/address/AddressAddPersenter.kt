/*
 * Saves a shipping address, choosing the update or add endpoint from isUpdate and sending the
 * bean's map as parameters. Both branches subscribe the same way. Success reports to the view with
 * isUpdate echoed back, then posts ETag8100Refresh on the default EventBus so that address list
 * subscribers can reload. Failure and loading go to BaseView methods tagged with the branch's
 * funcName.
 */
package com.valrenor.shopsave.persenter.self.address

import android.content.Context
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.utils.eventbus.ETag8100Refresh
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import org.greenrobot.eventbus.EventBus

class AddressAddPersenter(private val context:Context, private val view: AddressAddIF.View) : AddressAddIF.Data {
    override fun APIaddressAdd(isUpdate:Boolean,data: AddressBean) {
        // One parameter map serves both branches.
        val p=data.toMap()
        // When isUpdate is true the call goes to ship/update, and when it is false it goes to
        // ship/add; the view receives the same flag so it can tell the two outcomes apart.
        if(isUpdate){//update
            val funcName="ship/update"

            RetorfitTools.getInstance(context).APIaddressUpdate(p)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(object : BaseObserver<String>(context, funcName) {
                        override fun onSuccess(data: BaseData<String>, code: Int) {
                            view.psAPIaddressAdd(isUpdate,data.data)
                            // This is posted only on success and after the view callback, and the
                            // add branch posts the same refresh event.
                            EventBus.getDefault().post(ETag8100Refresh(8100))   //刷新地址列表
                        }
                        override fun onFailure(code: Int, errorMsg: String) {
                            view.psShowErrorMsg(funcName,code, errorMsg)
                        }
                        override fun onProgress(isLoading: Boolean) {
                            view.psShowLoading(funcName,isLoading)
                        }
                    })

        }else{//add

            val funcName="ship/add"

            RetorfitTools.getInstance(context).APIaddressAdd(p)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(object : BaseObserver<String>(context, funcName) {
                        override fun onSuccess(data: BaseData<String>, code: Int) {
                            view.psAPIaddressAdd(isUpdate,data.data)
                            EventBus.getDefault().post(ETag8100Refresh(8100))   //刷新地址列表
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
}
