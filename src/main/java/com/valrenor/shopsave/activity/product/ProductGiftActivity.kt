/*
 * Turns a product id into an outbound promotion link for the logged-in user, opens it and then
 * closes. initListener reads the extras and registers on EventBus; for activityType 1 it also
 * posts an add-copy-product request. onDataLoaded sends a user with no token to login and
 * otherwise loads the product detail. showProductDetail stores the product and its promotionLink
 * and calls goToPromotion, which first asks CvParamPresenter for a cv. onCvParamGenerated then
 * builds finalLink and calls goToPromotion again to open it.
 */
package com.valrenor.shopsave.activity.product

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.PACKAGE_ALIEXPRESS
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import app.event.IntTag
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.shop.request.CvParamPresenter
import app.shop.request.CvParamView
import app.shop.request.ProductDetailRequester
import app.shop.request.ProductDetailView
import app.shop.user.AddCopyProductRequest
import app.util.isPackageInstalled
import app.util.openAliExpressLink
import app.util.openInBrowser
import app.config.AppRuntimeCache
import unnamed.SharedPrefsUtil
import java.util.LinkedHashMap
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class ProductGiftActivity : BaseActivity(), CvParamView,
    ProductDetailView {
    /**
     * activityType, isNewUser, promotionFlag and promotionType come from the intent and shape the
     * cv request in goToPromotion. activityType 1 also triggers the add-copy-product post.
     */
    private var activityType: Int = 0
    private var product: ProductBean? = null
    private var productId: Long = 0L
    private var isNewUser: Boolean = false
    /**
     * promotionLink is set from the loaded product. finalLink stays empty until onCvParamGenerated
     * fills it, and goToPromotion checks that emptiness to choose between requesting a cv and
     * opening the link.
     */
    private var promotionLink: String = ""
    private var finalLink: String = ""
    private var promotionFlag: String = ""
    private var promotionType: String = ""
    private val timeHelper = XFormatTimeUtil()
    private val presenter: CvParamPresenter = CvParamPresenter(this, this)
    private val productDetailRequester: ProductDetailRequester = ProductDetailRequester(this, this)

    override fun initData() {
        setContentView(R.layout.activity_product_gift)
    }

    override fun onViewReady() {
        // Retry reads productId from the intent again and repeats the detail request.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener {
            showLoadingDialogWithDefaults(false)
            productId =
                intent.getLongExtra("productId", 0L)
            productDetailRequester.loadProductDetail(
                productId
            )
        }

    }

    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        // Without a stored token the user is sent to LoginActivity and this screen closes, so no
        // detail request is made.
        if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
            LoginActivity.start(this, 0)
            finish()
        } else {
            productDetailRequester.loadProductDetail(
                productId
            )
        }
    }

    override fun initListener() {
        EventBus.getDefault().register(this@ProductGiftActivity)
        productId = intent.getLongExtra("productId", -1L)
        isNewUser = intent.getBooleanExtra("isNewUser", false)
        promotionFlag = intent.getStringExtra("promotionFlag") ?: ""
        promotionType = intent.getStringExtra("promotionType") ?: ""
        activityType = intent.getIntExtra("activityType", 0)
        // A productId of 0 or less, including the -1 default for a missing extra, shows a toast
        // and finishes. EventBus was already registered above, and onDestroy unregisters it on
        // this early exit as well.
        if (productId > 0) {
            if (activityType == 1) {
                val params =
                    LinkedHashMap<String, Any>().apply { put("productId", productId) }
                ApiServiceFactory.getService(this@ProductGiftActivity)
                    .postAddCopyProduct(params)
                    .compose(
                        LifecycleBinder(
                            this@ProductGiftActivity
                        )
                    )
                    .subscribe(
                        AddCopyProductRequest(
                            this@ProductGiftActivity
                        )
                    )
            }
        } else {
            showToast(getString(R.string.no_picture))
            finish()
        }
    }


    /**
     * timeout_ms is not used; the base check always receives ACTIVITY_NEED_USER_INFO.
     */
    override fun checkLoginState(timeout_ms: Int) {
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }

    /**
     * This runs in two phases. While finalLink is empty it requests a cv value. Once
     * onCvParamGenerated has set finalLink, it opens the link and finishes. eventBaseBusResult can
     * call it as well.
     */
    fun goToPromotion() {
        if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
            LoginActivity.start(this, 0)
            finish()
        } else {
            if (TextUtils.isEmpty(finalLink)) {
                val requestParam =
                    AppRuntimeCache.getInstance()
                        .getRequestParameter(this)
                // New users send the promotion flag and type given in the intent. Other users send
                // the values from the loaded product, which are null while product has not been
                // set.
                if (isNewUser) {
                    presenter.generateCvParam(
                        0,
                        -1,
                        requestParam.currency,
                        requestParam.lang,
                        productId,
                        2,
                        timeHelper.nowTime3,
                        promotionFlag = promotionFlag,
                        promotionType = promotionType,
                        activityType = activityType.toString()
                    )
                } else {
                    presenter.generateCvParam(
                        0,
                        -1,
                        requestParam.currency,
                        requestParam.lang,
                        productId,
                        2,
                        timeHelper.nowTime3,
                        promotionFlag = product?.promotionFlag,
                        promotionType = product?.promotionType,
                        activityType = activityType.toString()
                    )
                }
            } else {
                DebugLog.logInfo(logTag, "速卖通H5 link:${finalLink}")
                // The AliExpress app is tried only when it is installed. The browser is used when
                // the app is absent or openAliExpressLink returns false, and in either case the
                // activity then finishes.
                if (isPackageInstalled(
                        this,
                        PACKAGE_ALIEXPRESS
                    ) && openAliExpressLink(
                        this, finalLink
                    )
                ) {

                } else {
                    openInBrowser(
                        this,
                        finalLink
                    )
                }
                finish()
            }
        }
    }


    override fun onLoadingChanged(api_type: String, isLoading: Boolean) {
        // The detail request is left out because the loading frame started in onDataLoaded already
        // shows its progress, so only the other requests use the dialog.
        if ("productInfo/getByProductId" != api_type) {
            showLoadingDialogWithDefaults(
                isLoading
            )
        }
    }

    override fun onRequestFailed(api_type: String, error_code: Int, error_message: String) {
        // A detail failure replaces the screen with the error view, whose retry repeats the detail
        // request; any other failure only shows a toast.
        if (api_type == "productInfo/getByProductId") {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(error_message)
        } else {
            showToast(error_message)
        }
    }

    override fun showLoading(apiType: String, isShow: Boolean) = onLoadingChanged(apiType, isShow)

    override fun showError(apiType: String, code: Int, msg: String) = onRequestFailed(apiType, code, msg)

    override fun showProductDetail(bean: ProductBean) {
        // The frame is hidden before the null check, so an empty answer ends with a toast and
        // finish rather than a spinner.
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        if (null == bean) {
            showToast(getString(R.string.no_data_found))
            finish()
            return
        }
        product = bean
        promotionLink = bean.promotionLink
        goToPromotion()
    }

    /**
     * Each call re-runs goToPromotion. That starts the cv request, or opens finalLink once it has
     * been set.
     */
    override fun eventBaseBusResult(eTag: IntTag) {
        super.eventBaseBusResult(eTag)
        goToPromotion()
    }

    override fun onCvParamGenerated(
        position: Int,
        cv: Long
    ) {
        // A cv of 0 or more builds the link: with promotionLink L, userId 42 and cv 7, finalLink
        // becomes L?af=42&dp=1&cv=7. A negative cv shows the no-link toast and finishes.
        if (cv != null && cv >= 0) {
            finalLink =
                "$promotionLink?af=${AppRuntimeCache.getInstance().getUserInfo(this).userId}&dp=1&cv=${cv}"
            goToPromotion()
        } else {
            showToast(getString(R.string.banner_no_link))
            finish()
        }
    }

    companion object {
        /**
         * With the defaults only productId is required, and each value is stored under the key
         * initListener reads.
         */
        fun start(
            context: Context, productId: Long,
            isNewUser: Boolean = false, promotionFlag: String = "",
            promotionType: String = "",
            activityType: Int = 0
        ) {
            val intent = Intent(context, ProductGiftActivity::class.java).apply {
                putExtra("productId", productId)
                putExtra("isNewUser", isNewUser)
                putExtra("promotionFlag", promotionFlag)
                putExtra("promotionType", promotionType)
                putExtra("activityType", activityType)
            }
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This mirrors the EventBus register call made in initListener.
        EventBus.getDefault().unregister(this@ProductGiftActivity)
    }
}
