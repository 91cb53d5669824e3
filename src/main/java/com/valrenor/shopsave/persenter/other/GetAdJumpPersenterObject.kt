/*
 * Looks up an ad jump target by code through a singleton object rather than a per-screen
 * presenter. The caller passes its own listener on each call, so nothing is retained between
 * requests. The code is sent through mergeGetUrl together with the path, and the reply, errors and
 * loading state go back to that listener.
 */
package com.valrenor.shopsave.persenter.other

import android.content.Context

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

object GetAdJumpPersenterObject {
    const val TAG="GetAdJumpPersenterObject"

    interface GetAdJumpIF : BaseView {
        fun psAPIgetAdJump(jump: Jump)
    }

    fun APIgetAdJump(context: Context, code: String, listener: GetAdJumpIF) {
        val mapBody = mutableMapOf<String, Any>(
                "code" to code
        )
        RetorfitTools
                .getInstance(context)
                .APIgetAdJump(mergeGetUrl(context, "adJump/getAdJump", mapBody))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Jump>(context, "adJump/getAdJump") {
                    // Inside these callbacks the Int parameter named code shadows the String ad
                    // code argument, so code here is the response code.
                    override fun onSuccess(data: BaseData<Jump>, code: Int) {
                        listener.psAPIgetAdJump(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        Jlog.e(TAG, "code:" + code + "  errorMsg:" + errorMsg)
                        listener.psShowErrorMsg("adJump/getAdJump", code, errorMsg)

                    }

                    override fun onProgress(isLoading: Boolean) {
                        listener.psShowLoading("adJump/getAdJump", isLoading)
                    }
                })

    }
}
