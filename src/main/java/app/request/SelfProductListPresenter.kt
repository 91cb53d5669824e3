/*
 * Picks one of three similar-product endpoints by type, builds that endpoint's query map, and
 * reports to the view through psShowErrorMsg, psShowLoading and onProductPage under the chosen
 * path. All three branches send pageNum and pageSize. A type outside 0 to 2 matches no branch, so
 * nothing is sent and the view gets no callback.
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

// 通用presenter层，根据type请求不同的数据
// 0表示从购物车进入:从购物车中的商品，查找类似的商品
// 1表示从付款成功页面列表进入:从付款成功页面，查找类似的商品
// 2表示从商品详情进入:从商品详情页的详情中，查找类似的商品
class SelfProductListPresenter(private val context: Context, val view: SelfProductListView) {
    /**
     * The defaults let each caller pass only what its branch reads: only type 0 uses productIds,
     * and only type 2 uses classId and selfProductId.
     */
    fun getSelfProductList(type: Int, pageNum: Int, pageSize: Int, classId: Long = 0,
                                  selfProductId: Long = 0, productIds: MutableList<Long> = mutableListOf()) {
        when (type) {
            0 -> {
                val paramsMap = mutableMapOf<String, Any>()
                val selfProductIds = StringBuilder()
                // Ids are joined with a trailing comma, so [11, 12] becomes "11,12,".
                productIds.forEach {
                    selfProductIds.append(it).append(",")
                }

                // An empty productIds leaves the builder empty, so selfProductId is omitted and
                // only paging is sent.
                if (!TextUtils.isEmpty(selfProductIds)) {
                    paramsMap["selfProductId"] = selfProductIds.toString()
                }
                paramsMap["pageNum"] = pageNum
                paramsMap["pageSize"] = pageSize
                // All three branches call the same getSelfProductPageRecommend service method and
                // differ only in path and parameters.
                ApiServiceFactory.getService(context).getSelfProductPageRecommend(CommonUtils.appendQueryParams(context, "self/product/shopCart/resemblance", paramsMap))
                        .compose(LifecycleBinder(context)).subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context, "self/product/shopCart/resemblance") {
                            override fun showError(code: Int, errorMsg: String) {
                               // Errors and loading go to the ps-prefixed view methods rather than
                               // the showError and showLoading used by the other presenters.
                               view.psShowErrorMsg("self/product/shopCart/resemblance", code, errorMsg)
                            }

                            override fun showLoading(loading: Boolean) {
                                view.psShowLoading("self/product/shopCart/resemblance", loading)
                            }

                            override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, showMessage: Int) {
                                view.onProductPage(data.data)
                            }
                        })
            }

            // 付款成功的类似商品列表
            1 -> {
                // Only paging is sent here; classId, selfProductId and productIds are ignored for
                // this type.
                val paramsMap = mutableMapOf<String, Any>()
                paramsMap["pageNum"] = pageNum
                paramsMap["pageSize"] = pageSize
                ApiServiceFactory.getService(context).getSelfProductPageRecommend(CommonUtils.appendQueryParams(context, "self/product/paySuccess/resemblance", paramsMap))
                        .compose(LifecycleBinder(context)).subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context, "self/product/paySuccess/resemblance") {
                            override fun showError(code: Int, errorMsg: String) {
                                view.psShowErrorMsg("self/product/paySuccess/resemblance", code, errorMsg)
                            }

                            override fun showLoading(loading: Boolean) {
                                view.psShowLoading("self/product/paySuccess/resemblance", loading)
                            }

                            override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, showMessage: Int) {
                                view.onProductPage(data.data)
                            }
                        })
            }

            // 详情里面的类似商品的列表
            2 -> {
                val paramsMap = mutableMapOf<String, Any>()
                // Unlike type 0, classId and selfProductId are always sent, so they go out as 0
                // when the caller leaves the defaults.
                paramsMap["classId"] = classId
                paramsMap["selfProductId"] = selfProductId
                paramsMap["pageNum"] = pageNum
                paramsMap["pageSize"] = pageSize
                ApiServiceFactory.getService(context).getSelfProductPageRecommend(CommonUtils.appendQueryParams(context, "self/product/details/resemblance", paramsMap))
                        .compose(LifecycleBinder(context)).subscribe(object :BaseObserver<BasePageData<SelfProductBean>>(context, "self/product/details/resemblance") {
                            override fun showError(code: Int, errorMsg: String) {
                                view.psShowErrorMsg("self/product/details/resemblance", code, errorMsg)
                            }

                            override fun showLoading(loading: Boolean) {
                                view.psShowLoading("self/product/details/resemblance", loading)
                            }

                            override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, showMessage: Int) {
                                // Every branch delivers to the same onProductPage, so this call
                                // alone does not tell the view which type produced the page.
                                view.onProductPage(data.data)
                            }
                        })
            }
        }
    }
}
