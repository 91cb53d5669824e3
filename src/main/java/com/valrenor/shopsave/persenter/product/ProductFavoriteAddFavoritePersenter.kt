/*
 * Adds one product to the favorites and reports the server message back along with the list
 * position the caller supplied. The position is not sent to the server. The observer closure
 * captures it and returns it through psAPIproductFavoriteAddFavorite, so the view knows which row
 * the reply belongs to.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class ProductFavoriteAddFavoritePersenter(
    private val context : Context,
    private val view : ProductFavoriteAddFavoriteContract.View) : ProductFavoriteAddFavoriteContract.Data{

    override fun APIproductFavoriteAddFavorite(position : Int , productId: Long) {
        val  map =  mutableMapOf(
            "productId" to productId
        )

        // The map goes to the API method as it is, not through mergeGetUrl as in the recommend and
        // gift wrap calls.
        RetorfitTools.getInstance(context)
            .APIproductFavoriteAddFavorite(map)
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<String>(context,"productFavorite/post_addFavorite"){
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIproductFavoriteAddFavorite(position,data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("productFavorite/post_addFavorite",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("productFavorite/post_addFavorite",isLoading)
                }

            })
    }

}
