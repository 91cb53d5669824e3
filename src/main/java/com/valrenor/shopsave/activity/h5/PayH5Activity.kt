/*
 * Hosts a payment web page in a WebView and, when closed, decides whether to show the payment
 * status of an order. startPayH5 packs the title, link, order number and a serialized
 * order-confirm bean into the intent. initListener copies these extras into fields before it
 * delegates to the base class, and onDataLoaded then loads the link. An event-bus value of 8007
 * sets canLoading, and finish reads that flag.
 */
package com.valrenor.shopsave.activity.h5

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebView
import android.widget.TextView
import app.log.DebugLog
import app.network.GsonProvider
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.order.PayStatusActivity
import com.valrenor.shopsave.bean.OrderConfirmBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2
import com.valrenor.shopsave.utils.help.isDebug

class PayH5Activity : BaseH5Activity() {

    var orderSn = ""
    /**
     * Stays false until an IntObjectTag2 with value 8007 arrives, so closing the page before that
     * event never opens the status screen.
     */
    var canLoading = false

    override fun onDataLoaded() {
        super.onDataLoaded()
        // Skips loading the page if the activity is already finishing after the base handling.
        if (isFinishing) return
        DebugLog.logInfo(logTag, "PayH5地址 link ：" + link)
        findViewById<WebView>(R.id.webview).loadUrl(link)
        findViewById<TextView>(R.id.tv_back).setSingleClickListener { isDebug() }
    }

    override fun initListener() {
        setPageTitle(intent.getStringExtra("title") ?: "")
        link = intent.getStringExtra("link") ?: ""
        orderSn = intent.getStringExtra("orderSn") ?: ""
        // Sharing and return-to-main are always off for the payment page, whatever extras were
        // passed.
        shareLink = ""
        content = ""
        canShare = false
        returnToMain = false
        val mOrderConfirmBeanString = intent.getStringExtra("mOrderConfirmBeanString") ?: ""
        val mOrderConfirmBean =
            GsonProvider.INSTANCE.fromJson(mOrderConfirmBeanString, OrderConfirmBean::class.java)
        super.initListener()
    }


    override fun checkLoginState(loginState: Int) {
        // The incoming value is ignored, and the base check always runs with this fixed
        // combination of flags.
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD or ACTIVITY_NEED_USER_INFO or ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun onProgressChanged(progress: Int) { }

    override fun shouldOverrideUrl(view: WebView?, url: String): Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        if (eTag.value == 8007) {
            canLoading = true
        }
    }

    override fun finish() {
        // Blocks a second call during teardown, which would otherwise post 8004 again and could
        // start the status screen twice.
        if (!isFinishing && !isDestroyed) {
            DebugLog.logInfo(logTag, "关闭支付H5 mOrderSn$orderSn isCanLoading:$canLoading")
            // Example: orderSn "A1" with canLoading true opens PayStatusActivity, while an empty
            // orderSn or canLoading false just closes the page.
            if (!TextUtils.isEmpty(orderSn) && canLoading) {
                startActivity(Intent(this, PayStatusActivity::class.java).apply {
                    putExtra("orderSn", orderSn)
                    putExtra("showStatus", 0)
                    putExtra("transferField", null as Serializable?)
                })
            }
            // Posted on every real close, whether or not the status screen was opened.
            EventBus.getDefault().post(IntObjectTag2(8004, null))
            super.finish()
        } else {
            DebugLog.logInfo(logTag, "正在关闭")
        }
    }

    companion object{
        fun startPayH5(
            context: Context,
            title: String,
            link: String?,
            orderSn: String? = "",
            orderConfirmBeanString: String? = "",
            transferField: JSONObject? = null
        ) {
            context.startActivity(Intent(context, PayH5Activity::class.java).apply {
                putExtra("title", title)
                putExtra("link", link)
                putExtra("orderSn", orderSn)
                putExtra("transferField", transferField)
                putExtra("mOrderConfirmBeanString", orderConfirmBeanString)
            })
        }
    }

}
