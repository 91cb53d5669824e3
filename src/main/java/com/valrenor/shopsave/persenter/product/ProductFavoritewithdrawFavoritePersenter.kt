/*
 * Removes one product from the favorites and hands the server's message string to the contract
 * view. The product id is the only map entry and is passed straight to RetorfitTools. A
 * BaseObserver<String> observes the RxHelper-composed call and reports failure and loading under
 * productFavorite/post_withdrawFavorite.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class ProductFavoritewithdrawFavoritePersenter(private val context : Context , private val view : ProductFavoritewithdrawFavoriteContract.View)
    : ProductFavoritewithdrawFavoriteContract.Data{

    override fun APIproductFavoritewithdrawFavorite(productId: Long) {
        val  map =  mutableMapOf(
            "productId" to productId
        )

        RetorfitTools.getInstance(context)
            .APIproductFavoritewithdrawFavorite(map)
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<String>(context,"productFavorite/post_withdrawFavorite"){
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // Unlike adding a favorite, no list position travels with this request, so the
                    // view receives only the message.
                    view.psAPIproductFavoritewithdrawFavorite(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("productFavorite/post_withdrawFavorite",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("productFavorite/post_withdrawFavorite",isLoading)
                }

            })
    }

}
