/*
 * Runs a paged product search with optional filters. Only arguments that pass their checks go into
 * the query map, and the map goes to one of two search paths chosen by type. The resulting page
 * reaches the view together with isLoadMore.
 */
package app.request

import android.content.Context
import android.text.TextUtils
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean

class ProductSearchPresenter(private val context: Context, val view: ProductSearchView) {
    fun searchProducts(type: Int, pageNum: Int, pageSize: Int, searchType: Int, sortField: Int, sortType: Int,
                       keyword: String, isLoadMore: Boolean, customCategoryId: Long, colorList: List<String>?,
                       sizeList: List<String>?, discountLower: Double, discountUpper: Double,
                       priceLower: Double, priceUpper: Double) {
        val params = mutableMapOf<String, Any>().apply {
            this["pageNum"] = pageNum
            this["pageSize"] = pageSize
            this["sortField"] = sortField
            this["sortType"] = sortType
            if (!TextUtils.isEmpty(keyword)) {
                this["keyword"] = keyword
            }

            if (searchType > 0) {
                this["searchType"] = searchType
            }

            if (customCategoryId > 0) {
                this["customCategoryId"] = customCategoryId
            }
            // Each color is followed by a comma, including the last, so ["red", "blue"] gives
            // "red,blue,"; a null or empty list sends no colorStr.
            colorList?.let {
                if (colorList.isNotEmpty()) {
                    val colorStr = StringBuilder()
                    colorList.forEach {
                        colorStr.append(it).append(",")
                    }

                    this["colorStr"] = colorStr.toString()
                }
            }

            sizeList?.let {
                if (sizeList.isNotEmpty()) {
                    val sizeStr = StringBuilder()
                    sizeList.forEach {
                        sizeStr.append(it).append(",")
                    }

                    this["sizeStr"] = sizeStr.toString()
                }
            }

            // The lower bounds accept zero while the upper bounds need a positive value, so a
            // negative lower bound or a zero upper bound leaves that bound unset.
            if (discountLower >= 0) {
                this["discountLower"] = discountLower
            }

            if (discountUpper > 0) {
                this["discountUpper"] = discountUpper
            }

            // Prices are truncated to Int before sending, so 19.99 becomes 19, while discounts
            // keep their decimals.
            if (priceLower >= 0) {
                this["priceLower"] = priceLower.toInt()
            }

            if (priceUpper > 0) {
                this["priceUpper"] = priceUpper.toInt()
            }
        }
        // Type 0 uses esSearch and any other type uses customSearch, but the observer and both
        // view callbacks report under the esSearch path in either case.
        ApiServiceFactory.getService(context).getSelfProductSearch(if (type == 0) CommonUtils.appendQueryParams(context, "self/product/esSearch", params) else CommonUtils.appendQueryParams(context, "self/product/customSearch", params))
                .compose(LifecycleBinder(context)).subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context, "self/product/esSearch") {
                    override fun showError(code: Int, errorMsg: String) {
                        view.showError("self/product/esSearch", code, errorMsg)
                    }

                    override fun showLoading(loading: Boolean) {
                        view.showLoading("self/product/esSearch", loading)
                    }

                    override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, showMessage: Int) {
                        // isLoadMore is not sent to the server; it is handed back so the view can
                        // decide how to merge this page.
                        view.showSearchResult(data.data, isLoadMore)
                    }
                })
    }
}
