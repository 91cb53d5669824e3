/*
 * Turns a Jump record into navigation to one of the app's screens. jump first records the click
 * when an exposure bean is given, then branches on jumpType. Types 1 and 3 open product or
 * category screens, type 2 opens a link, and type 4 hands off to jumpByPageType, which branches
 * again on a numeric pageId. buildExtras builds the JSON payload that most target screens receive,
 * and str2Int and str2Long turn string ids into numbers, giving -1 when they can't. jump returns
 * false when it cannot dispatch or when anything throws, so a caller can fall back.
 */
package app.intl

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import analytics.ExposureReporter
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag
import app.log.DebugLog
import app.network.GsonProvider
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.deal.DealCategoryActivity
import com.valrenor.shopsave.activity.deal.DealDetailsActivity
import com.valrenor.shopsave.activity.deal.DealHomeActivity
import com.valrenor.shopsave.activity.deal.DealMiddlePageActivity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.activity.message.MsgActivity
import com.valrenor.shopsave.activity.message.MsgIncomeActivity
import com.valrenor.shopsave.activity.message.MsgPromotionalActivity
import com.valrenor.shopsave.activity.message.MsgSelfOrderActivity
import com.valrenor.shopsave.activity.message.MsgTeamActivity
import com.valrenor.shopsave.activity.mine.BrowsingHistoryActivity
import com.valrenor.shopsave.activity.mine.CollectActivity
import com.valrenor.shopsave.activity.mine.InviteFriendsActivity
import com.valrenor.shopsave.activity.mine.MyCashBackActivity
import com.valrenor.shopsave.activity.mine.OrderActivity
import com.valrenor.shopsave.activity.mine.SSCouponActivity
import com.valrenor.shopsave.activity.mine.account.UserInfoActivity
import com.valrenor.shopsave.activity.mine.income.Income2Activity
import com.valrenor.shopsave.activity.mine.setting.FeedbackActivity
import com.valrenor.shopsave.activity.mine.setting.RateAppActivity
import com.valrenor.shopsave.activity.mine.setting.SettingActivity
import com.valrenor.shopsave.activity.mine.team.TeamActivity
import com.valrenor.shopsave.activity.mine.wallet.WalletActivity
import com.valrenor.shopsave.activity.product.CategoryActivity
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.activity.product.CouponActivity
import com.valrenor.shopsave.activity.product.HotProductActivity
import com.valrenor.shopsave.activity.product.OneCategoryActivity
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.activity.self.FlashSaleActivity
import com.valrenor.shopsave.activity.self.NewUserActivity
import com.valrenor.shopsave.activity.self.OrderConfirmActivity
import com.valrenor.shopsave.activity.self.SelfChatActivity
import com.valrenor.shopsave.activity.self.ShoppingCartActivity
import com.valrenor.shopsave.activity.self.address.AddressListActivity
import com.valrenor.shopsave.activity.self.mine.SelfBrowsingHistoryActivity
import com.valrenor.shopsave.activity.self.mine.SelfCollectActivity
import com.valrenor.shopsave.activity.self.mine.SelfCouponActivity
import com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity
import com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity
import com.valrenor.shopsave.activity.self.order.SelfOrderListActivity
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity
import com.valrenor.shopsave.activity.self.product2.ReviewsListActivity
import com.valrenor.shopsave.activity.self.product2.SelfCategoryActivity
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
import com.valrenor.shopsave.activity.store.AlderelStoreActivity
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity
import com.valrenor.shopsave.activity.util.AEGoActivity
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.MsgEnvironmentBean
import com.valrenor.shopsave.bean.util.ExposureBean

object JumpHelper {
    /**
     * Returns the parsed Int, or -1 when the input is null, empty or not a valid Int. For example
     * "42" gives 42, while "4x" and "3000000000" (above Int range) both give -1.
     */
    fun str2Int(str: String?): Int {
        // The extra `str != null` check lets Kotlin smart-cast str to non-null, because
        // TextUtils.isEmpty carries no Kotlin null contract.
        if (!TextUtils.isEmpty(str) && str != null) {
            try {
                return str.toInt()
            } catch (e: Exception) {
                // The parse error is logged only when debug logging is on, and then control falls
                // through to -1.
                if (DebugLog.loggingEnabled) Log.e("JumpHelp", "str 转换Int出错  str:$str", e)
            }
        }
        return -1
    }

    /**
     * Same rules as str2Int but for Long, so "3000000000" parses here even though str2Int rejects
     * it.
     */
    fun str2Long(str: String?): Long {
        if (!TextUtils.isEmpty(str) && str != null) {
            try {
                return str.toLong()
            } catch (e: Exception) {
                if (DebugLog.loggingEnabled) Log.e("JumpHelp", "str 转换long出错  str:$str", e)
            }
        }
        return -1
    }

    /**
     * Returns false for a null jump, an unknown jumpType, a type-2 jump with an empty link, or any
     * exception while dispatching. Otherwise it returns true, even when a type-4 pageId matches no
     * branch and nothing starts. isOther becomes activityNeedStartMain for types 1 and 2,
     * activityType is used only by type 1, and gp only by type 4.
     */
    fun jump(
        jump: Jump?,
        context: Context,
        gp: String? = "",
        exposureBean: ExposureBean? = null,
        isOther: Boolean = false,
        activityType: String = ""
    ): Boolean {

        if (jump == null) {
            DebugLog.logInfo("JumpHelp","jump is null")
            return false
        }
        DebugLog.logInfo("JumpHelp",jump.toString())
        // The click is recorded before any navigation, so it is counted even if the jump then
        // fails. The log line builds the extras one more time just to print them.
        if (exposureBean != null) {
            ExposureReporter.recordClickEvent(exposureBean)
            DebugLog.logInfo("JumpHelp","jump中的pushData:"+buildExtras(jump,exposureBean))
        }
        // All branches sit inside this try, so a failed activity start becomes a false return
        // instead of a crash.
        try {
            when (jump.jumpType) {
                1 -> {
                    // A missing or non-numeric productId reaches the details screen as -1.
                    ProductDetailsActivity.startActivity2(
                        context,
                        str2Long(jump.productId),
                        buildExtras(jump,exposureBean),
                        activityNeedStartMain = isOther,
                        activityType = activityType
                    )
                }
                2 -> {
                    if (TextUtils.isEmpty(jump.link)) return false
                    // needOpenApp hands the link to whatever app handles ACTION_VIEW for it,
                    // rather than to an in-app screen.
                    if (jump.needOpenApp) {
                        try {
                            val intent = Intent()
                            intent.data = Uri.parse(jump.link)
                            intent.action = "android.intent.action.VIEW"
                            // FLAG_ACTIVITY_NEW_TASK allows the start when context is not an
                            // Activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            // The fallback retries without the flag. If this start also throws,
                            // the outer catch turns it into a false return.
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            intent.data = Uri.parse(jump.link)
                            context.startActivity(intent)
                        }
                    } else {
                        // Only links containing this substring go to AEGoActivity. Every other
                        // link opens in the in-app web page, without its share button.
                        if (jump.link.contains("aliexpress")) {
                            AEGoActivity.start(
                                context,
                                jump.link,
                                extra = buildExtras(jump,exposureBean),
                                activityNeedStartMain = isOther
                            )
                        } else {
                            // The link is passed for two of the string parameters, and the other
                            // two strings are empty.
                            ShowH5Activity.startShowH5(
                                context,
                                "",
                                jump.link,
                                jump.link,
                                "",
                                canShare = false,
                                transferField = buildExtras(jump,exposureBean),
                                activityNeedStartMain = isOther
                            )
                        }
                    }
                }
                3 -> {
                    // This branch reads productsId, not productId, and a bad value becomes -1.
                    OneCategoryActivity.start(context,str2Long(jump.productsId), "", transferField = buildExtras(jump,exposureBean))
                }
                4 -> {
                    // jumpByPageType receives gp2 as its specialId and the caller's gp as its gp.
                    // Any exception from the pageId conversion or the target start lands in the
                    // catch below.
                    jumpByPageType(context, jump,jump.pageId.toInt(),jump.gp1,jump.gp2, gp,exposureBean)
                }
                else->{
                    DebugLog.logError("JumpHelp","暂不支持 jumpType == ${jump.jumpType}")
                    return false
                }
            }
        } catch (e: Exception) {
            // The error is printed only when debug logging is on. The false return happens either
            // way.
            if(DebugLog.loggingEnabled) Log.e("JumpHelp","jump go error",e)
            return false
        }
        return true
    }

    /**
     * Builds the pushData handed to the target page.
     */
    fun buildExtras(jump: Jump,bean: ExposureBean?): JSONObject {
        // Each call returns a new JSONObject, so screens never share one payload. With a bean
        // whose pushDara is {"a":1}, regionType 3 and pointReciprocalType 2, the result is
        // {"a":1,"sourceRegionType":3,"point_reciprocal_type":2}. With no bean and a null or 0
        // pointReciprocalType, it is just {"sourceRegionType":0}.
        val pushData = JSONObject()
        // The bean's pushDara entries are copied in first, so a sourceRegionType already there is
        // kept rather than overwritten.
        bean?.pushDara?.let { pushData.putAll(it) }
        // The default also applies when the key exists but holds null.
        if(pushData["sourceRegionType"] == null)pushData["sourceRegionType"] = bean?.regionType?:0
        if(jump.pointReciprocalType != null && jump.pointReciprocalType!=0){
            pushData["point_reciprocal_type"] = jump.pointReciprocalType
        }
        return pushData
    }

    /**
     * pageId picks the page. Pages that need an id parse gp1 with str2Long or str2Int, so a
     * missing or bad gp1 reaches the target as -1. A pageId with no branch starts nothing.
     */
    fun jumpByPageType(context: Context, jump:Jump, pageId: Int, gp1: String?, specialId: String?, gp: String?,exposureBean: ExposureBean?) {
        // The payload is built once per call even though some pages below never pass it on (for
        // example 1–5, 12, 13, 15, 16, 18).
        val pushData = buildExtras(jump,exposureBean)
        when (pageId) {
            1 -> {
                MsgActivity.start(context)
            }
            2 -> {
                // Plain Intents like this one rely on context being able to start activities
                // without FLAG_ACTIVITY_NEW_TASK, unlike the store branch below.
                context.startActivity(Intent(context, MsgIncomeActivity::class.java))
            }
            3 -> {
                context.startActivity(Intent(context, MsgTeamActivity::class.java))
            }
            4 -> {
                // Pages 4 and 19 both just open the home screen, with no payload.
                goHome(context)
            }
            5 -> {
                context.startActivity(Intent(context, MsgPromotionalActivity::class.java))
            }
            6 -> {
                SelfChatActivity.start(context, 1, transferField = pushData)
            }
            7 -> {
                // Pages 7 to 10 all open home first and then post the same event, sticky so that a
                // home screen started only now gets it too. The only difference is the second
                // value, which is 0, 1, 2 or 3.
                goHome(context)
                EventBus.getDefault().postSticky(IntObjectTag(7100, 0))
            }
            8 -> {
                goHome(context)
                EventBus.getDefault().postSticky(IntObjectTag(7100, 1))
            }
            9 -> {
                goHome(context)
                EventBus.getDefault().postSticky(IntObjectTag(7100, 2))
            }
            10 -> {
                goHome(context)
                EventBus.getDefault().postSticky(IntObjectTag(7100, 3))
            }
            11 -> {
                // The payload travels as an Intent extra under the "transferField" key, the same
                // key used by the other direct-Intent branches.
                context.startActivity(Intent(context, OrderActivity::class.java).putExtra("transferField", pushData))
            }
            12 -> {
                CollectActivity.start(context)
            }
            13 -> {
                context.startActivity(Intent(context, BrowsingHistoryActivity::class.java))
            }
            14 -> {
                WalletActivity.start(context,pushData)
            }
            15 -> {
                SettingActivity.start(context)
            }
            16 -> {
                context.startActivity(Intent(context, CategoryActivity::class.java))
            }
            17 -> {
                // Pages 17 and 20 open the same screen. 17 passes mode 0 and no payload, 20 passes
                // mode 1 and the payload, and both use the caller's gp with null becoming "".
                HotProductActivity.start(context, 0, gp ?: "", null)
            }
            18 -> {
                context.startActivity(Intent(context, CouponActivity::class.java))
            }
            19 -> {
                goHome(context)
            }
            20 -> {
                HotProductActivity.start(context, 1, gp ?: "", pushData)
            }
            21 -> {
                // gp1 is passed as text, unparsed, with null becoming an empty string.
                HomeSearchActivity.start(context, gp1 ?: "")
            }
            22 -> {
                FeedbackActivity.start(context)
            }
            23 -> {
                context.startActivity(Intent(context, RateAppActivity::class.java))
            }
            24 -> {
                context.startActivity(Intent(context, TeamActivity::class.java).putExtra("transferField", pushData))
            }
            25 -> {
                // This and the other id-taking pages below send -1 when gp1 is missing or not
                // numeric.
                SingleBrandActivity.start(context, str2Long(gp1),pushData)
            }
            26 -> {
                InviteFriendsActivity.start(context)
            }
            27 -> {
                // Same two-step pattern as the needOpenApp link: a store-scheme URI with NEW_TASK
                // first, then a web URL without the flag. If the second start throws, the
                // exception reaches jump's catch and jump returns false.
                try {
                    val intent = Intent()
                    intent.data = Uri.parse("market://details?id=com.valrenor.shopsave")
                    intent.action = "android.intent.action.VIEW"
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.valrenor.shopsave")
                    context.startActivity(intent)
                }
            }
            28 -> {
                CommodityPoolActivity.start(context, str2Long(gp1),transferField = pushData)
            }
            29 -> {
                context.startActivity(Intent(context, Income2Activity::class.java))
            }
            30 -> {
                context.startActivity(Intent(context, SSCouponActivity::class.java))
            }
            31 -> {
                // Pages 31 and 32 open the same store screen and differ only in the fixed
                // hasCouponType and the fixed campaign id on 31.
                AlderelStoreActivity.start(context, hasCouponType = 1, campaignTypeId = 19L, transferField = pushData)
            }
            32 -> {
                AlderelStoreActivity.start(context, hasCouponType = 2, transferField = pushData)
            }
            33 -> {
                AlderelStoreDetailsActivity.start(context,str2Long(gp1),transferField = pushData)
            }
            34 -> {
                DealHomeActivity.start(context, transferField = pushData)
            }
            35 -> {
                DealDetailsActivity.start(context,str2Long(gp1), transferField = pushData)
            }
            36 -> {
                DealMiddlePageActivity.start(context, 0, gp1 ?: "", pushData)
            }
            37 -> {
                DealMiddlePageActivity.start(context, 1, gp1 ?: "", pushData)
            }
            38 -> {
                DealCategoryActivity.start(context, str2Long(gp1),transferField = pushData)
            }
            39 -> {
                // Opens with fixed arguments and no payload.
                AddressListActivity.start(context,false,-1)
            }
            40 -> {
                val intent = Intent(context, SelfProductDetailsActivity::class.java)
                // The id is stored as a Long extra, so the target must read it as a Long.
                intent.putExtra("productId", str2Long(gp1))
                intent.putExtra("transferField", pushData)
                context.startActivity(intent)
            }
            41 -> {
                ReviewsListActivity.start(context,str2Long(gp1),transferData = pushData)
            }
            42 -> {
                // Both ids are parsed separately, gp1 and specialId (gp2), and each becomes -1 on
                // its own if invalid.
                AddReviewsActivity.start(context,str2Long(gp1),str2Long(specialId),transferField = pushData)
            }
            43 -> {
                ShoppingCartActivity.start(context, transferField = pushData)
            }
            44 -> {
                val intent = Intent(context, SelfOrderListActivity::class.java)
                // The order status goes as an Int extra, with -1 when gp1 is missing or not
                // numeric.
                intent.putExtra("status", str2Int(gp1))
                intent.putExtra("transferField", pushData)
                context.startActivity(intent)
            }
            45 -> {
                // The order id is passed as text, not parsed, with null becoming "".
                SelfOrderDetailsActivity.start(context, gp1 ?: "", pushData = pushData)
            }
            46 -> {
                // Pages 46 and 55 open the same cart screen with different fixed codes. 46 passes
                // an empty string where 55 passes specialId.
                CommonCartNumberActivity.start(context,2021123102,str2Long(gp1),"",pushData = pushData)
            }
            47 -> {
                context.startActivity(Intent(context, SelfBrowsingHistoryActivity::class.java).putExtra("transferField", pushData))
            }
            48 -> {
                context.startActivity(Intent(context, SelfCollectActivity::class.java).putExtra("transferField", pushData))
            }
            49 -> {
                context.startActivity(Intent(context, SelfCouponActivity::class.java).putExtra("transferField", pushData))
            }
            50 -> {
                // specialId is forwarded unparsed and may be null, while gp1 is parsed to an Int.
                OrderConfirmActivity.start(context, 3, "", str2Int(gp1), specialId, pushData)
            }
            51 -> {
                SelfProListByCouponActivity.start(context,str2Long(gp1),pushData=pushData)
            }
            52 -> {
                // Unlike page 6, which opens chat in mode 1 with no data, this passes mode 2 and
                // the Gson JSON of a MsgEnvironmentBean built from gp1 as an Int.
                SelfChatActivity.start(context, 2, data = GsonProvider.INSTANCE.toJson(MsgEnvironmentBean(str2Int(gp1))), transferField = pushData)
            }
            53 -> {
                context.startActivity(Intent(context, MsgSelfOrderActivity::class.java).putExtra("transferField", pushData))
            }
            54 -> {
                context.startActivity(Intent(context, UserInfoActivity::class.java).putExtra("transferField", pushData))
            }
            55 -> {
                CommonCartNumberActivity.start(context,2021123101,str2Long(gp1),specialId,pushData = pushData)
            }
            56 -> {
                context.startActivity(Intent(context, SelfCategoryActivity::class.java).putExtra("transferField", pushData))
            }
            57 -> {
                context.startActivity(Intent(context, MyCashBackActivity::class.java).putExtra("transferField", pushData))
            }
            58 -> {
                FlashSaleActivity.start2(context, pushData)
            }
            59 -> {
                val intent = Intent(context, NewUserActivity::class.java)
                // linkSign is set only for a non-empty gp1, so the target sees no extra at all
                // rather than an empty one.
                if (!TextUtils.isEmpty(gp1)) {
                    intent.putExtra("linkSign", gp1)
                }
                intent.putExtra("transferField", pushData)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Shared by pages 4, 7–10 and 19. For 7–10, the sticky event is posted after this start call
     * returns.
     */
    fun goHome(context: Context) {
        MainActivity.start(context)
    }
}
