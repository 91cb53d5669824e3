/*
 * Runs the checkout screen for three kinds of order: a cart order (type 1), a single-product order
 * (type 2) and an order built from an activity link (type 3). initListener checks the intent
 * extras for the chosen type, and loadOrder asks the server for a confirm order. showOrderDetail
 * then fills the product list, the shipping methods and the price summary, and starts a delivery
 * check for the ship address. showAddressAndCantDeliver sets address only when no product is
 * reported undeliverable, and place_order needs that address before it builds a create-order
 * request. showCreateResult opens the order detail and payment screens, logs analytics and closes
 * this screen, while EventBus address events trigger a reload or clear the address.
 */
package com.valrenor.shopsave.activity.self

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.address.AddressListActivity
import com.valrenor.shopsave.activity.self.order.PaymentMethodActivity
import com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.CantDeliverBean
import com.valrenor.shopsave.bean.OrderConfirmBean
import com.valrenor.shopsave.bean.OrderCreatResultBean
import com.valrenor.shopsave.bean.PostageBean
import com.valrenor.shopsave.bean.UpOrderConfirmCartBean
import com.valrenor.shopsave.bean.UpOrderConfirmProBean
import com.valrenor.shopsave.bean.UpOrderCreatCartBean
import com.valrenor.shopsave.bean.UpOrderCreatProBean
import com.valrenor.shopsave.utils.help.addressBean2String
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import adapter.base.BaseListAdapter
import analytics.EventLogger
import analytics.FacebookAnalyticsHelper
import analytics.FirebaseAnalyticsHelper
import app.callback2.ActivityCallback
import app.intl.OnSingleClickListener
import androidx.core.content.ContextCompat
import app.event.IntObjectTag
import app.event.IntObjectTag2
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.GsonProvider
import app.order.OrderGenerateCallback
import app.order.AddressCantDeliverView
import app.order.DeliverGoodsCallback
import app.order.ConfirmOrderPresenter
import app.order.CreateOrderPresenter
import app.order.DeliverGoodsPresenter
import app.order.OrderConfirmDetailView
import app.order.OrderConfirmView
import app.order.OrderCreateView
import app.order.OrderGeneratePresenter
import popup.ConfirmCouponPopup
import app.selforder.PostageAdapter2
import app.selforder.SelfProductSlideAdapter
import app.span.ListenerClickableSpan
import app.popup.WindowDimmer
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderConfirmActivity : BaseActivity(), OnSingleClickListener, OrderCreateView, OrderConfirmDetailView, AddressCantDeliverView, OrderConfirmView {
    /**
     * Built in initListener. Its items are the products shown, and they also supply the product
     * codes for the delivery check and hold each product's undeliverable flag.
     */
    private lateinit var selfProductAdapter: SelfProductSlideAdapter
    private lateinit var shippingMethodAdapter: PostageAdapter2
    private lateinit var couponPopup: ConfirmCouponPopup
    /**
     * 1 uses cartParams, 2 uses productParams and 3 uses linkSign with activityType. The default
     * of 1 matches the intent default.
     */
    private var orderType: Int = 1
    /**
     * -1 means the extra was absent. Type 3 is rejected in that case.
     */
    private var activityType: Int = 0
    private var linkSign: String = ""
    /**
     * Cleared the first time the coupon tip toast is shown, so that toast appears at most once per
     * screen instance.
     */
    private var tipShown = true

    /**
     * At most one of these two is parsed, chosen by orderType. Later code uses them with !!,
     * relying on the check in initListener.
     */
    private var cartParams: UpOrderConfirmCartBean? = null
    private var productParams: UpOrderConfirmProBean? = null

    /**
     * Non-null only after a delivery check has found every product shippable. While it is null,
     * place_order shows a toast instead of creating an order.
     */
    private var address: AddressBean? = null
    /**
     * The last confirm order rendered. Its totals, orderSn, coupon and postage feed the create
     * request and the analytics.
     */
    private var orderConfirm: OrderConfirmBean? = null

    /**
     * Stays -1 until loadCantDeliverList receives a real address. It is passed to
     * AddressListActivity and reused when the shipping method changes.
     */
    private var addressId: Long = -1
    /**
     * Each presenter gets this activity for both constructor arguments. The type 3 load and the
     * delivery check use only presenter.context here and build their requests in this file.
     */
    private val orderPresenter = ConfirmOrderPresenter(this, this)
    private val createOrderPresenter= CreateOrderPresenter(this, this)
    private val deliverCheckPresenter= DeliverGoodsPresenter(this, this)
    private val linkOrderPresenter= OrderGeneratePresenter(this, this)

    override fun onViewReady() {
        // Every clickable view shares this listener, and onSingleClick tells them apart by
        // comparing against views looked up again by id.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_no_data).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cons_adres).setOnClickListener(this)
        findViewById<TextView>(R.id.place_order).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_summary_coupon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_summary_coupon_value).setOnClickListener(this)

        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityCallback(this))
    }

    override fun onDataLoaded() {
        // The first load passes the default ids of -1, so no blocking dialog appears. The lfl
        // loading view covers the screen until showOrderDetail hides it.
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        loadOrder()
    }

    override fun initListener() {
        orderType = intent.getIntExtra("type", 1)
        val dataString = intent.getStringExtra("dataString")
        activityType = intent.getIntExtra("activityType", -1)
        linkSign = intent.getStringExtra("linkSign") ?: ""
        // Decides whether the extras can drive a load. For example, type 3 with an empty linkSign,
        // or with activityType -1, gives false, so the screen shows a toast and finishes. A null
        // parse result does the same for types 1 and 2. Any other type passes.
        val valid = when(orderType) {
            1 -> {
                cartParams = GsonProvider.INSTANCE.fromJson(dataString, UpOrderConfirmCartBean::class.java)
                cartParams != null
            }
            2 -> {
                productParams = GsonProvider.INSTANCE.fromJson(dataString, UpOrderConfirmProBean::class.java)
                productParams != null
            }
            3 -> {
                !TextUtils.isEmpty(linkSign) && activityType != -1
            }
            else -> {
                true
            }
        }
        if (!valid) {
            showToast(getString(R.string.param_error))
            finish()
            return
        }

        // Registration happens only once validation passes, so a screen that finishes early never
        // subscribes to address events.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.tv_back).text = getString(R.string.checkout)

        selfProductAdapter = SelfProductSlideAdapter(this, 0, null)
        findViewById<RecyclerView>(R.id.rv_product).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_product).adapter = selfProductAdapter

        shippingMethodAdapter = PostageAdapter2(this)
        findViewById<RecyclerView>(R.id.rv_logistics).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_logistics).adapter = shippingMethodAdapter

        // The popup is anchored on the title text, and onSingleClick shows it at the bottom of the
        // screen.
        couponPopup = ConfirmCouponPopup(this, findViewById<TextView>(R.id.tv_back))

        val clauseTxt = getString(R.string.order_confirm_tips_1)
        // The clause text is joined after the tips with one space. That way it is always the tail
        // of the string, which the span offsets below depend on.
        val allTips = getString(R.string.order_confirm_tips_2) + " " + clauseTxt
        val clickableSpan = ListenerClickableSpan(object : ListenerClickableSpan.SpanClickListener {
            override fun onClick() {
                val clauseIntent = Intent(this@OrderConfirmActivity, SelfClauseActivity::class.java)
                clauseIntent.putExtra("transferField", null as Serializable?)
                this@OrderConfirmActivity.startActivity(clauseIntent)
                EventLogger.instance.logEvent(
                    this@OrderConfirmActivity,
                    "self_oc_policy",
                    common = transferData
                )
            }
        })
        val spanableString = SpannableString(allTips).apply {
            // The span covers the last clauseTxt.length characters. For example, tips of 5
            // characters, a space and a 5-character clause give a length of 11, so the span runs
            // from 6 to 11.
            setSpan(clickableSpan, length-clauseTxt.length, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tv_tips).apply {
            text = spanableString
            // LinkMovementMethod is needed for the ClickableSpan to receive taps. Without it the
            // clause text would not respond.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(R.id.tv_add_address).text = "+ ${getString(R.string.add_address)}"
        findViewById<TextView>(R.id.tv_summary_subtotal).text = "${getString(R.string.subtotal)}:"
        findViewById<TextView>(R.id.tv_summary_shipping).text = "${getString(R.string.shipping)}:"
        findViewById<TextView>(R.id.tv_summary_coupon).text = "${getString(R.string.promo_code)}:"
        findViewById<TextView>(R.id.tv_summary_total).text = "${getString(R.string.grandtotal)}:"
    }

    override fun initData() {
        // Every findViewById call in this class assumes this layout has already been inflated.
        setContentView(R.layout.activity_order_confirm)
    }
    /**
     * A null result leaves the screen open with a toast, so the user can tap place order again.
     */
    override fun showCreateResult(orderCreatResultBean: OrderCreatResultBean?) {
        if (orderCreatResultBean == null){
            showToast(getString(R.string.failedMsg))
            return
        }
        EventBus.getDefault().post(IntObjectTag2(8005, null))
        val orderSn = orderCreatResultBean.orderSn
        // The detail screen is started first and the payment screen second, so payment sits on top
        // and the detail screen is underneath when payment closes. Only the payment intent carries
        // transferData.
        val detailIntent = Intent(this, SelfOrderDetailsActivity::class.java)
        detailIntent.putExtra("orderSn", orderSn)
        detailIntent.putExtra("transferField", null as Serializable?)
        startActivity(detailIntent)
        val paymentIntent = Intent(this, PaymentMethodActivity::class.java)
        paymentIntent.putExtra("orderSn", orderCreatResultBean.orderSn)
        paymentIntent.putExtra("transferField", transferData)
        startActivity(paymentIntent)
        orderConfirm?.let {
            // Analytics use the confirm order shown, not the create result. orderSn therefore
            // comes from orderConfirm.
            EventLogger.instance.logEvent(this, "self_api_create_order", mapOf("vL1" to 1, "vS2" to it.orderSn), common = transferData)

            val productInfo = mutableListOf<Map<String, Any>>()
            val firebaseItems = mutableListOf<Bundle>()
            it.shopsaveOrderProductDto?.forEach { p ->
                productInfo.add(mapOf("id" to p.productId.toString(), "quantity" to p.number))
                firebaseItems.add(Bundle().apply {
                    putString("item_id", p.productId.toString())
                    putDouble("price", p.salePrice)
                    putInt("quantity", p.number)
                })
            }

            FacebookAnalyticsHelper.instance.logEvent(this, "fb_mobile_initiated_checkout", it.total, mapOf(
                "fb_content_type" to if (productInfo.size>1) "product_group" else "product",
                "fb_content" to GsonProvider.INSTANCE.toJson(productInfo),
                "fb_currency" to "USD",
                "fb_num_items" to productInfo.size,
                "fb_payment_info_available" to 1,
            ))

            FirebaseAnalyticsHelper.instance.logEvent(this, "begin_checkout", mapOf(
                "currency" to "USD",
                "value" to it.total,
                "items" to firebaseItems.toTypedArray()
            ))
            FirebaseAnalyticsHelper.instance.logEvent(this, "generate_lead", mapOf(
                "currency" to "USD",
                "value" to it.total
            ))
        }
        // Closing here means that going back from payment returns to the order detail screen, not
        // to checkout.
        finish()
    }

    override fun checkLoginState(from: Int) {
        // The passed from is ignored and ACTIVITY_NEED_NOT_CHECK_CLIPBOARD or
        // ACTIVITY_NEED_LOGIN_FINISH is always used.
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD or ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun showOrderDetail(data: OrderConfirmBean?, from: Int, addressId: Long, modeId: Long) {
        // Dismisses any blocking dialog that loadOrder opened for an address change, before the
        // result is checked.
        showLoadingDialogWithDefaults(false)
        // Without products there is nothing to order, so the screen closes instead of showing an
        // empty checkout.
        if (data == null || data.shopsaveOrderProductDto.isNullOrEmpty()){
            showToast(getString(R.string.failedMsg))
            finish()
            return
        }

        // from 0 logs as confirm-order generation. Any other value, such as the 1 passed by
        // showOrderConfirm, logs as activity order.
        if (from == 0)
            EventLogger.instance.logEvent(this, "self_api_generate_confirm_order", mapOf("vL1" to 1), common = transferData)
        else
            EventLogger.instance.logEvent(this, "self_api_activity_order", mapOf("vL1" to 1), common = transferData)

        // Stored before rendering, so that coupon taps and place_order see this latest result.
        orderConfirm = data

        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        showLoadingDialogWithDefaults(false)

        selfProductAdapter.clearItems()
        // The products must be in the adapter before loadCantDeliverList runs below, because that
        // method reads the adapter items for the product codes.
        selfProductAdapter.addAll(data.shopsaveOrderProductDto)

        shippingMethodAdapter.clearItems()
        // The shipping section is hidden when the server sends no postage options. The adapter is
        // cleared in both branches.
        if (data.postageList.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_logistics).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_logistics).visibility = View.VISIBLE
            shippingMethodAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<PostageBean> {
                override fun onItemClick(position: Int, data: PostageBean) {
                    // Only a tap on an option with isDefault 0 reloads, so tapping the current
                    // method does nothing. The qualified addressId reads the field, which is kept
                    // current by loadCantDeliverList, not the addressId parameter of this method.
                    // For type 3, loadOrder does not send the modeId.
                    if (data.isDefault == 0) {
                        loadOrder(this@OrderConfirmActivity.addressId, data.modeId)
                    }
                }
            })
            shippingMethodAdapter.addAll(data.postageList)
        }

        findViewById<TextView>(R.id.tv_summary_subtotal_value).text = "${data.currency}${data.formatSubTotal}"
        findViewById<TextView>(R.id.tv_summary_total_value).text = "${data.currency}${data.formatTotal}"

        // Promotion is shown only when its formatted value is not empty, "0" or "0.00". For
        // example, currency "$" and "5.00" display "-$5.00".
        if (!TextUtils.isEmpty(data.formatPromotion) && data.formatPromotion != "0" && data.formatPromotion != "0.00") {
            findViewById<TextView>(R.id.tv_summary_promotion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_summary_promotion_value).apply{
                visibility = View.VISIBLE
                text = StringBuilder().append('-').append(data.currency).append(data.formatPromotion).toString()
            }
        } else {
            findViewById<TextView>(R.id.tv_summary_promotion).visibility = View.GONE
            findViewById<TextView>(R.id.tv_summary_promotion_value).visibility = View.GONE
        }

        // Shipping is hidden only when its text is empty, so a formatted "0.00" is still
        // displayed.
        if (TextUtils.isEmpty(data.formatShippin)) {
            findViewById<TextView>(R.id.tv_summary_shipping).visibility = View.GONE
            findViewById<TextView>(R.id.tv_summary_shipping_value).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_summary_shipping).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_summary_shipping_value).apply{
                visibility = View.VISIBLE
                text = "${data.currency}${data.formatShippin}"
            }
        }

        // The same zero test applies to the coupon. Its result is also passed to the delivery
        // check, which uses it to decide on the coupon tip toast.
        if (!TextUtils.isEmpty(data.formatCoupon) && data.formatCoupon != "0" && data.formatCoupon != "0.00") {
            loadCantDeliverList(data.shipAddress, true)
            findViewById<TextView>(R.id.tv_summary_coupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_summary_coupon_value).apply{
                visibility = View.VISIBLE
                text = StringBuilder().append('-').append(data.currency).append(data.formatCoupon).toString()
            }
            EventLogger.instance.logEvent(this, "self_oc_coupon_auto_get", common = transferData)
        } else {
            loadCantDeliverList(data.shipAddress, false)
            findViewById<TextView>(R.id.tv_summary_coupon).visibility = View.GONE
            findViewById<TextView>(R.id.tv_summary_coupon_value).visibility = View.GONE
        }
    }

    /**
     * Only a positive addressId counts as a chosen address. Then the blocking dialog is shown,
     * because psShowLoading suppresses it for the generation calls, and the last argument becomes 1
     * instead of 0. The first load relies on lfl's loading view instead.
     */
    fun loadOrder(addressId: Long = -1, modeId: Long = -1) {
        // Worked cases: the first load passes -1 and no dialog appears. An address event passing
        // id 42 shows the dialog and sends 1 as the last argument.
        if (addressId > 0) {
            showLoadingDialogWithDefaults(true)
        }
        // Type 1 sends only cartParams and type 2 only productParams to the same presenter call.
        when(orderType) {
            1 -> {
                orderPresenter.generateConfirmOrder(cartParams, null, transferData, addressId, modeId, if (addressId > 0) 1 else 0)
            }
            2 -> {
                orderPresenter.generateConfirmOrder(null, productParams, transferData, addressId, modeId, if (addressId > 0) 1 else 0)
            }
            3 -> {
                val presenter = linkOrderPresenter
                // The type 3 request is built here. addressId is added only when positive, and
                // modeId is never added.
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["type"] = activityType
                params["linkSign"] = linkSign
                if (addressId > 0) {
                    params["addressId"] = addressId
                }
                // Under fastjson, getIntValue gives 0 for a missing key, so both an absent
                // sourceRegionType and a value of 0 leave it out of the request.
                transferData?.getIntValue("sourceRegionType")?.let { sourceRegionType ->
                    if (sourceRegionType != 0) {
                        params["sourceRegionType"] = sourceRegionType.toString()
                    }
                }
                val observable = ApiServiceFactory.getService(presenter.context).postActivityOrder(params)
                // The request is bound through ContextBinder with the presenter's context.
                // OrderGenerateCallback receives the addressId used for this load.
                ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                    .subscribe(OrderGenerateCallback(presenter, addressId, presenter.context))
            }
        }
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        // Both generation endpoints skip the dialog, because loadOrder shows one itself only for
        // address changes and the first load has the lfl loading view.
        when(apiType) {
            "self/order/generateConfirmOrder", "self/order/generate/activity/order" -> {
                // no loading dialog for the order generation requests
            }
            else -> {
                // Every other endpoint, such as the create-order and delivery-check calls, toggles
                // the blocking dialog.
                showLoadingDialogWithDefaults(isLoading)
            }
        }
    }

    override fun psShowErrorMsg(apiType: String, statusCode: Int, msg: String) {
        // A failed generation leaves nothing to render, so both generation endpoints log the
        // message and close the screen.
        when(apiType) {
            "self/order/generateConfirmOrder" -> {
                EventLogger.instance.logEvent(this, "self_api_generate_confirm_order", mapOf("vL1" to 2, "vS1" to msg), common = transferData)
                showToast(msg)
                finish()
            }
            "self/order/generate/activity/order" -> {
                EventLogger.instance.logEvent(this, "self_api_activity_order", mapOf("vL1" to 2, "vS1" to msg), common = transferData)
                showToast(msg)
                finish()
            }
            "self/order/createOrder" -> {
                // A create failure keeps the screen open with its confirm order, so the user can
                // retry place order.
                EventLogger.instance.logEvent(this, "self_api_create_order", mapOf("vL1" to 2, "vS1" to msg), common = transferData)
                showToast(msg)
            }
            else -> {
                showToast(msg)
            }
        }
    }
    /**
     * Hiding the address card and clearing address first means place_order is blocked until
     * showAddressAndCantDeliver confirms every product can ship. addressId is updated before that
     * check returns.
     */
    fun loadCantDeliverList(addressBean: AddressBean?, isHasCoupon: Boolean){
        // These steps run for both a null and a real address, so a cleared address always hides
        // the card.
        findViewById<ConstraintLayout>(R.id.cons_adres).visibility = View.GONE
        address = null
        if (addressBean == null){
            // A null address shows the add-address placeholder. addressId keeps its previous value
            // here.
            findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
            addressId = addressBean.id
            // The products' productCode values are sent as skuIds together with the address's
            // countryCode. This assumes the adapter holds no null items.
            val productCodes = selfProductAdapter.items.map{ it!!.productCode }
            val presenter = deliverCheckPresenter
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["countryCode"] = addressBean.countryCode
            params["skuIds"] = productCodes
            val observable = ApiServiceFactory.getService(presenter.context).postDeliverGoods(params)
            ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                .subscribe(DeliverGoodsCallback(presenter, addressBean, isHasCoupon, presenter.context))
        }
    }


    /**
     * Delivered on the main thread because the handlers touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultPush(eTag: IntObjectTag) {
        when(eTag.value){
            // An event carrying an AddressBean reloads the confirm order for that address id. A
            // positive id shows the blocking dialog.
            7904 -> {
                val addressBean = eTag.payload as AddressBean
                loadOrder(addressBean.id)
            }
            7905 -> {
                // Cleared only when the Long payload equals the id of the confirmed address.
                // Events for other addresses are ignored.
                address?.let { address ->
                    if ((eTag.payload as Long) == address.id) {
                        loadCantDeliverList(null, false)
                    }
                }
            }
        }
    }

    override fun showOrderConfirm(data: OrderConfirmBean?, addressId: Long) {
        // Always reports from as 1, so the result is logged as an activity order. modeId -1 is
        // passed because this callback gets none.
        showOrderDetail(data, 1, addressId, -1)
    }

    override fun showAddressAndCantDeliver(addressBean: AddressBean, cantList: List<CantDeliverBean>?, isHasCoupon: Boolean) {
        // A null or empty list returns early, leaving the card hidden and address null, so
        // place_order stays blocked.
        if (cantList.isNullOrEmpty()) {
            return
        }
        val undeliverableCodes = mutableListOf<String>()
        cantList.forEach {
            // Only status 0 marks a product as undeliverable. For example, [{A,0},{B,1}] flags A
            // only.
            if (it.status == 0) {
                undeliverableCodes.add(it.productCode)
            }
        }
        selfProductAdapter.items.forEach {
            // Each item's flag is recomputed, so a product that is shippable again after an
            // address change loses its earlier flag.
            it!!.cantItBeShipped = undeliverableCodes.contains(it.productCode)
        }
        selfProductAdapter.refreshAll(255L)

        if (undeliverableCodes.isNotEmpty()) {
            // When any product is undeliverable, the price block is hidden, the button is greyed
            // and address stays null.
            findViewById<ConstraintLayout>(R.id.const_price).visibility = View.GONE
            findViewById<TextView>(R.id.place_order).setBackgroundColor(Color.parseColor("#DFDFDF"))
            EventLogger.instance.logEvent(this, "self_api_order_deliver", mapOf("vL1" to 1), common = transferData)
        } else {
            // The coupon tip appears only on a fully deliverable result for an order with a
            // coupon, and only once because tipShown is cleared.
            if (isHasCoupon && tipShown){
                tipShown = false
                showToast(getString(R.string.cant_delivery_coupon_tip))
            }
            findViewById<ConstraintLayout>(R.id.const_price).visibility = View.VISIBLE
            // This is the only place address is set, which unblocks place order.
            this.address = addressBean
            findViewById<TextView>(R.id.place_order).setBackgroundColor(ContextCompat.getColor(this, R.color.text_5))
            EventLogger.instance.logEvent(this, "self_api_order_deliver", mapOf("vL1" to 2), common = transferData)
        }

        // The card is shown in both branches, so the user can see, and change, the address that
        // failed.
        findViewById<ConstraintLayout>(R.id.cons_adres).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_adres_name).text = addressBean.name
        findViewById<TextView>(R.id.tv_adres_phone).text = StringBuilder().append('(').append(addressBean.phoneView).append(") ").append(addressBean.phone).toString()
        findViewById<TextView>(R.id.tv_adres_post_code).text = addressBean.cep
        findViewById<TextView>(R.id.tv_adres_info).text = addressBean2String(addressBean)
    }

    companion object {
        /**
         * linkSign may be null, and initListener turns a null into "". transferField travels under
         * the key "transferField".
         */
        fun start(context: Context, orderType: Int, dataString: String, activityType: Int, linkSign: String?, transferField: JSONObject?) {
            val intent = Intent(context, OrderConfirmActivity::class.java)
            intent.putExtra("type", orderType)
            intent.putExtra("dataString", dataString)
            intent.putExtra("activityType", activityType)
            intent.putExtra("linkSign", linkSign)
            intent.putExtra("transferField", transferField)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops address events from reaching this screen after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        // Views are matched by equality against fresh lookups, so each tap runs at most one
        // branch.
        when(v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<TextView>(R.id.tv_summary_coupon),
            findViewById<TextView>(R.id.tv_summary_coupon_value) -> {
                // The popup opens only when the confirm order has a coupon, but the tap is logged
                // either way.
                orderConfirm?.productCouponVo?.let { coupon ->
                    couponPopup.apply {
                        // Type 1 shows a currency amount off, and any other type shows couponValue
                        // as a percentage. Both show the same minimum-spend tip.
                        if (coupon.type == 1) {
                            titleText.text = "${coupon.currency}${coupon.formatCouponValue} off"
                            tipsText.text = String.format(activity.getString(R.string.coupon_pop_tips), "${coupon.currency}${coupon.formatCouponLimit}")
                        } else {
                            titleText.text = "${coupon.couponValue}% off"
                            tipsText.text = String.format(activity.getString(R.string.coupon_pop_tips), "${coupon.currency}${coupon.formatCouponLimit}")
                        }
                        timeText.text = activity.getString(R.string.period_time) + ": ${coupon.startTimeFormat} - ${coupon.endTimeFormat}"
                        // The window is dimmed before the popup is shown at the bottom of the
                        // anchor's window.
                        WindowDimmer.getInstance().dimWindow(floatArrayOf(1f, 0.6f), activity.window, -1)
                        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
                    }
                }
                EventLogger.instance.logEvent(this, "self_oc_coupon", common = transferData)
            }
            findViewById<LinearLayout>(R.id.ll_no_data),
            findViewById<ConstraintLayout>(R.id.cons_adres) -> {
                val addressIntent = Intent(this, AddressListActivity::class.java)
                addressIntent.putExtra("isOrder", true)
                // The current addressId (-1 when none is known yet) is passed along with the
                // isOrder flag.
                addressIntent.putExtra("addressId", addressId)
                startActivity(addressIntent)
                EventLogger.instance.logEvent(this, "self_oc_address", common = transferData)
            }
            findViewById<TextView>(R.id.place_order) -> {
                val address = this.address
                // A null address covers both no address and a failed delivery check, and either
                // case shows the tips28 toast.
                if (address == null) {
                    showToast(getString(R.string.tips28))
                } else {
                    // Nothing is sent until a confirm order has loaded. Each branch builds its
                    // request from that order's coupon, postage, promotion and orderSn.
                    orderConfirm?.let { orderConfirm ->
                        when(orderType) {
                            1 -> {
                                // The cart request takes cartIds from cartParams. Types 1 and 2
                                // use orEmpty on orderSn.
                                createOrderPresenter.createOrder(null, UpOrderCreatCartBean(
                                    address.id,
                                    cartParams!!.cartIds,
                                    orderConfirm.coupon,
                                    orderConfirm.shippin,
                                    orderConfirm.orderSn.orEmpty(),
                                    "",
                                    2,
                                    orderConfirm.promotion,
                                ))
                            }
                            2 -> {
                                createOrderPresenter.createOrder(
                                    UpOrderCreatProBean(
                                        address.id,
                                        orderConfirm.productCouponVo?.cpId ?: 0L,
                                        orderConfirm.shippin,
                                        productParams!!.groupBuy,
                                        productParams!!.localCountry,
                                        productParams!!.location,
                                        orderConfirm.orderSn.orEmpty(),
                                        productParams!!.productId,
                                        productParams!!.number,
                                        "",
                                        productParams!!.skuId,
                                        1,
                                        productParams!!.normsImg,
                                        productParams!!.productTitle,
                                        0,
                                        "",
                                        orderConfirm.promotion,
                                        productParams!!.productType
                                    ),
                                    null
                                )
                            }
                            3 -> {
                                // The type 3 request takes its product data from the first product
                                // line. If that list is null, onSingleClick returns without
                                // creating an order.
                                val p = orderConfirm.shopsaveOrderProductDto?.get(0) ?: return
                                createOrderPresenter.createOrder(
                                    UpOrderCreatProBean(
                                        address.id,
                                        orderConfirm.productCouponVo?.cpId ?: 0L,
                                        orderConfirm.shippin,
                                        p.groupBuy,
                                        "",
                                        p.location,
                                        orderConfirm.orderSn,
                                        p.productId,
                                        p.number,
                                        "",
                                        p.productSkuId,
                                        1,
                                        p.proImg,
                                        p.title,
                                        activityType,
                                        linkSign,
                                        orderConfirm.promotion,
                                        -1
                                    ),
                                    null
                                )
                            }
                        }
                        this.orderConfirm?.let {
                            // Logged as soon as the request is issued, before any result.
                            // showCreateResult logs the same event again on success.
                            EventLogger.instance.logEvent(this, "self_api_create_order", mapOf("vL1" to 1, "vS2" to it.orderSn), common = transferData)
                        }
                    }
                }
            }
        }
    }
}
