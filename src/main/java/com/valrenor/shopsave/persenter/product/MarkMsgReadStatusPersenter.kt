/*
 * Tells the server that a message, identified by its type and id, has been read, and reports back
 * to no view. As a Kotlin object it keeps no state, so each call takes the context that
 * RetorfitTools, RxHelper and BaseObserver need.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

object MarkMsgReadStatusPersenter {

    fun APImarkMsgReadStatus(context: Context, msgType : Int, msgId : Long) {

        val  map =  mutableMapOf(
            "msgType" to msgType,
            "msgId" to msgId
        )

        RetorfitTools.getInstance(context)
            .APImarkMsgReadStatus(mergeGetUrl(context,"AppInfo/markMsgReadStatus",map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<String>(context,"AppInfo/markMsgReadStatus"){
                // All three callbacks are empty, so success, failure and loading state go no
                // further than this observer.
                override fun onSuccess(data: BaseData<String>, code: Int) {

                }

                override fun onFailure(code: Int, errorMsg: String) {

                }

                override fun onProgress(isLoading: Boolean) {

                }

            })
    }

}
