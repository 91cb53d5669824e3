/*
 * Fetches the list of deal categories and passes it to the view. The path
 * "crawlingDealType/get/categorys" goes through mergeGetUrl with no parameter map. The Observable
 * is composed with RxHelper.observableIO2Main and subscribed by a BaseObserver typed to
 * List<DealCategoryBean>.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context

import com.valrenor.shopsave.bean.DealCategoryBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class DealCategorysPersenter(private val context: Context, private val view: DealCategorysIF.View)
    : DealCategorysIF.Data {
    override fun APIdealCategorys() {
        RetorfitTools.getInstance(context).APIdealCategorys(
            mergeGetUrl(context, 
                "crawlingDealType/get/categorys"
            )
        ).compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<List<DealCategoryBean>>(context,  "crawlingDealType/get/categorys") {
                override fun onSuccess(data: BaseData<List<DealCategoryBean>>, code: Int) {
                    // Forwards data.data as it arrives; there is no emptiness check here, so an
                    // empty category list reaches the view unchanged.
                    view.psAPIdealCategorys(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    // The failure and loading callbacks pass the same path string, which lets a
                    // view that serves several requests tell them apart.
                    view.psShowErrorMsg("crawlingDealType/get/categorys", code, errorMsg)

                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading( "crawlingDealType/get/categorys", isLoading)
                }
            })
    }
}
