/*
 * Loads the bottom menu entries and hands them to the view. mergeGetUrl builds the URL from the
 * endpoint path with no parameters, and the call runs through the RxHelper transformer.
 * BaseObserver reports progress, success or failure, and each is forwarded to the view under the
 * same path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.MineBottomBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 底部自定义导航接口
 */
class AppBottomMenuPersenter(
    private val context: Context,
    private val view: AppBottomMenuContract.View
) : AppBottomMenuContract.Data {
    override fun APIappBottomMenu() {
        RetorfitTools.getInstance(context)
            .APIappBottomMenu(mergeGetUrl(context, "appBottomMenu/getList"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Any>(context, "appBottomMenu/getList") {
                override fun onSuccess(data: BaseData<Any>, code: Int) {
                    // The payload is typed Any, so this cast only checks at runtime that it is a
                    // MutableList; element types are erased and are not checked here.
                    view.psAPIappBottomMenu(data.data as MutableList<MineBottomBean>)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("appBottomMenu/getList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("appBottomMenu/getList", isLoading)
                }
            })
    }


}
