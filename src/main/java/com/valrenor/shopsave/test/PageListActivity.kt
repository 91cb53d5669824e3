/*
 * Developer menu that opens a few screens directly and fakes a push notification on the device.
 * Tapping tv_11 builds a PushMessageBean with a fastjson transfer field and a Jump target,
 * serialises it with Gson and hands the string to PushHelper.handlePushMessage. That is the same
 * entry point the push services call, so notification handling can be tried without a server
 * message. onDataLoaded shows three ways of turning 1 dp into pixels side by side.
 */
package com.valrenor.shopsave.test

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.message.MsgActivity
import com.valrenor.shopsave.activity.self.FlashSaleActivity
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.util.PushMessageBean
import app.display.DensityUtil
import app.config.AppRuntimeCache
import app.intl.OnSingleClickListener
import app.intl.PushHelper
import app.network.GsonProvider
import com.valrenor.shopsave.utils.help.setSingleClickListener

class PageListActivity : BaseActivity() ,OnSingleClickListener{
    override fun initListener() {}

    override fun initData() {
        setContentView(R.layout.activity_page_list)
    }

    override fun onViewReady() {
        // The back arrow and tv_11 go through onSingleClick, while the other rows use the
        // setSingleClickListener extension with their own lambdas.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_11).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_17).setSingleClickListener {
            MsgActivity.start(this)
        }
        findViewById<TextView>(R.id.tv_18).setSingleClickListener {
            FlashSaleActivity.start2(this, null)
        }
        findViewById<TextView>(R.id.tv_19).setSingleClickListener {
            CommonCartNumberActivity.start(this,2021123102,22L,"")
        }

    }

    override fun onDataLoaded() {
        val dp2px = AppRuntimeCache.getInstance().getPixelsForDp(this,1f)
        val dp2px1 = DensityUtil.dp2px(this,1f)
        val displayMetricsSystem = Resources.getSystem().displayMetrics
        // applyDimension multiplies by the system metrics' density, so on a density 3.0 display
        // this shows 3.0, giving a reference for the two app helpers above.
        val applyDimension1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetricsSystem)
        findViewById<TextView>(R.id.tv_size).text ="dp2px=" + dp2px + "," + dp2px1 + "  displayMetrics:" + displayMetricsSystem+ "  applyDimension：" +applyDimension1

    }

    override fun onSingleClick(v: View) {
        // Views are matched by identity against fresh findViewById lookups, which return the
        // instances inflated in initData.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            findViewById<TextView>(R.id.tv_11) -> {
                var jsonObject = JSONObject()

                jsonObject.put("push_type", 3)
                jsonObject.put("country", "QQ")
                jsonObject.put("event_type", 6)
                jsonObject.put("action_type", 2)
                // mID++ stores the current value and then increments it. On the first tap
                // content_id is 0, while the bean below gets pushId 1 and a title starting
                // "pushtitle_1".
                jsonObject.put("content_id", mID++) // 每次加加加
                jsonObject.put("user_id", "282045")
                jsonObject.put("push_id", 4)
                jsonObject.put("auto_keysign", 1)
                jsonObject.put("device_type", 1)
                jsonObject.put(
                    "log_content",
                    "Your Cashback Increased by 60% in The Next 7 days. Don't Miss it Out!Your Cashback Increased by 60% in The Next 7 days. Don't Miss it Out!"
                )

                var jump = Jump(
                    link = "http://links.example/l/s/OXAco26KOh",
                    pageId = "40",
                    gp1 = "4000103670726",
                    gp2 = "118",
                    jumpType = 4
                )

                val bean = PushMessageBean(
                    pushId = mID,
                    transferField = jsonObject,
                    pushLevel = 1,
                    pushType = 20,
                    pushTitle = "pushtitle_" + mID + "developer.samsung.com_Galaxy_developer.samsung.com_Galaxy",
                    pushContent = jump.toString2(),
                    pushTime = "",
                    visibility = 0,
                    bigImg = "https://ae01.alicdn.com/kf/Ha72ec395e05b41078c8502b77433e9013.jpg",
                    jump = jump
                )
                // Gson turns the bean, including the JSONObject and the Jump, into one JSON
                // string, the same form of input the push services pass on.
                val json = GsonProvider.INSTANCE.toJson(bean)
                PushHelper.handlePushMessage(this,json)
            }
        }
    }

    /**
     * The counter lives per activity instance and restarts at 0 whenever the screen is recreated,
     * so ids from separate visits repeat.
     */
    var mID = 0
}
