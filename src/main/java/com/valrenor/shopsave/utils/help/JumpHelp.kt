/*
 * Turns a Jump record into a screen launch. go reads jumpType and either opens a product, link or
 * category screen directly, or, for fixed pages, hands pageId to goActivity, which maps it to one
 * of the app's activities. When an ExposureBean is given, go records the click through
 * ResourceStatisticsHelp before any launch. Most launches carry a fresh JSON object from
 * setRegion, which merges that bean's push data with region and point fields. String ids pass
 * through str2long or str2Int, which yield -1 instead of throwing, while nendLogin and
 * certificationStatus are separate gates that open their own screen when the user falls short.
 */
package com.valrenor.shopsave.utils.help

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.deal.DealCategoryActivity
import com.valrenor.shopsave.activity.deal.DealDetailsActivity
import com.valrenor.shopsave.activity.deal.DealHomeActivity
import com.valrenor.shopsave.activity.deal.DealMiddlePageActivity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.message.MsgActivity
import com.valrenor.shopsave.activity.message.MsgIncomeActivity
import com.valrenor.shopsave.activity.message.MsgPromotionalActivity
import com.valrenor.shopsave.activity.message.MsgSelfOrderActivity
import com.valrenor.shopsave.activity.message.MsgTeamActivity
import com.valrenor.shopsave.activity.mine.BrowsingHistoryActivity
import com.valrenor.shopsave.activity.mine.CollectActivity
import com.valrenor.shopsave.activity.mine.InviteFriendsActivity
import com.valrenor.shopsave.activity.mine.OrderActivity
import com.valrenor.shopsave.activity.mine.SSCouponActivity
import com.valrenor.shopsave.activity.mine.account.CertificationActivity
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
import com.valrenor.shopsave.activity.self.product2.ReviewsListActivity
import com.valrenor.shopsave.activity.self.product2.SelfMidPageActivity
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
import com.valrenor.shopsave.activity.store.AlderelStoreActivity
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity
import com.valrenor.shopsave.activity.util.AEGoActivity
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.MsgEnvironmentBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.device.GoThirdAppHelp
import com.valrenor.shopsave.utils.eventbus.ETag7100Jump
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import com.valrenor.shopsave.utils.net.GsonUtils

import unnamed.SpUtil

import org.greenrobot.eventbus.EventBus

object JumpHelp {
    /**
     * Log tag for every message this object writes through Jlog.
     */
    const val TAG = "JumpHelp"

    /**
     * Returns true once a destination has been started. It returns false for a null jump, an empty
     * link on type 2, an unsupported jumpType, or any exception thrown while dispatching, which is
     * logged rather than rethrown. title reaches goActivity as activityKey only for type 4,
     * activityType is forwarded only by type 1, and activityNeedStartMain only by types 1 and 2.
     */
    fun go(
        jump: Jump?,
        context: Context,
        title: String? = "",
        exposureBean: ExposureBean? = null,
        activityNeedStartMain: Boolean = false,
        activityType: String = ""
    ): Boolean {
        if (jump == null) {
            Jlog.i(TAG, "jump is null")
            return false
        }
        Jlog.i(TAG, jump.toString())
        // The click is recorded before jumpType is checked, so it is counted even when the jump
        // later returns false. The setRegion call here builds an object just for the log line, and
        // each branch below builds another.
        exposureBean?.let {
            ResourceStatisticsHelp.setClickData(it)
            Jlog.i(TAG, "jump中的pushData:${setRegion(jump, it)}")
        }
        try {
            when (jump.jumpType) {
                //jumpType: 1：单个商品 2：商品链接 3：一级分类 4：固定链接（pageId）
                1 -> {
                    // A missing or non-numeric productId reaches the details screen as -1 (see
                    // str2long).
                    ProductDetailsActivity.goIntent(
                        context,
                        str2long(jump.productId),
                        setRegion(jump, exposureBean),
                        source = activityType,
                        isEndMain = activityNeedStartMain
                    )
                }
                2 -> {
                    if (TextUtils.isEmpty(jump.link)) {
                        return false
                    }
                    // needOpenApp is tested first, so a flagged link goes to the external app even
                    // when it contains "aliexpress"; only links with neither go to the in-app web
                    // page.
                    if (jump.needOpenApp) {
                        GoThirdAppHelp.goThirdAppByLink(
                            context,
                            jump.link,
                            isOpenAppByAE = true
                        )
                    } else if (jump.link.contains("aliexpress")) {
                        AEGoActivity.goIntent(
                            context,
                            jump.link,
                            pushStatisticsData = setRegion(jump, exposureBean),
                            isEndMain = activityNeedStartMain
                        )
                    } else {
                        ShowH5Activity.goIntent(
                            context,
                            "",
                            jump.link,
                            jump.link,
                            "",
                            false,
                            setRegion(jump, exposureBean),
                            activityNeedStartMain
                        )
                    }
                }
                3 -> {
                    // The category id is read from productsId, not productId, and an unparsable
                    // value becomes -1.
                    OneCategoryActivity.goIntent(
                        context,
                        str2long(jump.productsId),
                        "",
                        setRegion(jump, exposureBean)
                    )
                }
                4 -> {
                    // Any exception from converting pageId is caught below and returned as false.
                    // goActivity gives no signal for an unmatched id, so an unknown pageId still
                    // makes go return true.
                    goActivity(
                        context,
                        jump,
                        jump.pageId.toInt(),
                        jump.gp1,
                        jump.gp2,
                        title,
                        exposureBean
                    )
                }
                else -> {
                    Jlog.e(TAG, "暂不支持 jumpType == ${jump.jumpType}")
                    return false
                }
            }
        } catch (e: Exception) {
            Jlog.e(TAG, "jump go error", e)
            return false
        }
        return true
    }

    /**
     * Maps a fixed-page id to a screen. gp1 carries the id, keyword or order number the target
     * needs, and gp2 supplies a second value only for ids 42 and 50. activityKey is the title
     * passed to go. An id outside 1 to 54 matches no branch and starts nothing.
     */
    private fun goActivity(
        context: Context,
        jump: Jump,
        typeId: Int,
        gp1: String,
        gp2: String = "",
        activityKey: String? = "",
        exposureBean: ExposureBean? = null
    ) {
        when (typeId) {
            1 -> MsgActivity.goIntent(context)
            2 -> MsgIncomeActivity.goIntent(context)
            3 -> MsgTeamActivity.goIntent(context)
            // Ids 4 and 19 both only open the main screen.
            4 -> mainIsExist(context)
            5 -> MsgPromotionalActivity.goIntent(context)
            6 -> SelfChatActivity.goIntent(context, 1, pushStatisticsData = setRegion(jump, exposureBean))

            7 -> {
                // The main screen is opened first and the event is posted sticky, so EventBus
                // keeps it and a subscriber that registers after the activity starts still
                // receives it. Ids 7 to 10 differ only in the second argument, 0 to 3.
                mainIsExist(context)
                //切换到7100
                EventBus.getDefault().postSticky(ETag7100Jump(7100, 0))
            }
            8 -> {
                mainIsExist(context)
                //切换到7100
                EventBus.getDefault().postSticky(ETag7100Jump(7100, 1))
            }
            9 -> {
                mainIsExist(context)
                //切换到7100
                EventBus.getDefault().postSticky(ETag7100Jump(7100, 2))
            }
            10 -> {
                mainIsExist(context)
                //切换到7100
                EventBus.getDefault().postSticky(ETag7100Jump(7100, 3))
            }

            11 -> OrderActivity.goIntent(
                context, pushStatisticsData = setRegion(jump, exposureBean)
            )
            12 -> CollectActivity.goIntent(context)
            13 -> BrowsingHistoryActivity.goIntent(context)
            14 -> WalletActivity.goIntent(
                context,
                pushStatisticsData = setRegion(jump, exposureBean)
            )
            15 -> SettingActivity.goIntent(context)
            16 -> CategoryActivity.goIntent(context)
            // Ids 17 and 20 open the same screen with first argument 0 or 1. Only 20 passes region
            // data, and both fall back to an empty key when title was null.
            17 -> HotProductActivity.goIntent(
                context,
                0,
                activityKey ?: ""
            )
            18 -> CouponActivity.goIntent(context)
            19 -> mainIsExist(context)
            20 -> HotProductActivity.goIntent(
                context,
                1,
                activityKey ?: "",
                setRegion(jump, exposureBean)
            )
            21 -> HomeSearchActivity.goIntent(
                context,
                keyword = gp1
            )
            22 -> FeedbackActivity.goIntent(context)
            23 -> RateAppActivity.goIntent(context)
            24 -> TeamActivity.goIntent(
                context,
                pushStatisticsData = setRegion(jump, exposureBean)
            )
            // Ids that parse gp1 with str2long pass -1 to the target when gp1 is empty or not a
            // number, e.g. "abc" gives -1 and "1024" gives 1024.
            25 -> SingleBrandActivity.goIntent(
                context,
                str2long(gp1),
                setRegion(jump, exposureBean)
            )
            26 -> InviteFriendsActivity.goIntent(context)
            27 -> GoThirdAppHelp.goMarket(context)
            28 -> CommodityPoolActivity.goIntent(
                context,
                str2long(gp1),
                pushStatisticsData = setRegion(jump, exposureBean)
            )
            29 -> Income2Activity.goIntent(context)
            30 -> SSCouponActivity.goIntent(context)
            // Ids 31 and 32 open the same store screen with first argument 1 or 2, and only 31
            // sets a fixed categoryId.
            31 -> AlderelStoreActivity.goIntent(
                context,
                1,
                categoryId = 19L,
                pushStatisticsData = setRegion(jump, exposureBean)
            )
            32 -> AlderelStoreActivity.goIntent(
                context,
                2,
                pushStatisticsData = setRegion(jump, exposureBean)
            )
            33 -> AlderelStoreDetailsActivity.goIntent(
                context,
                str2long(gp1),
                setRegion(jump, exposureBean)
            )
            34 -> DealHomeActivity.goIntent(
                context,
                pushStatisticsData = setRegion(jump, exposureBean)
            )
            35 -> DealDetailsActivity.goIntent(
                context, productId = str2long(gp1), pushStatisticsData = setRegion(jump, exposureBean)
            )
            36 -> DealMiddlePageActivity.goIntent(
                context,
                0,
                gp1,
                setRegion(jump, exposureBean)
            )
            37 -> DealMiddlePageActivity.goIntent(
                context,
                1,
                gp1,
                setRegion(jump, exposureBean)
            )
            38 -> DealCategoryActivity.goIntent(
                context,
                str2long(gp1),
                setRegion(jump, exposureBean)
            )
            39 -> AddressListActivity.goIntent(context)
            40 -> SelfProductDetailsActivity.goIntent(context, str2long(gp1), setRegion(jump, exposureBean)) //商品详情
            41 -> ReviewsListActivity.goIntent(context, str2long(gp1), setRegion(jump, exposureBean)) //全部评论
            // Both ids are parsed separately from gp1 and gp2, so either can arrive as -1 on its
            // own.
            42 -> AddReviewsActivity.goIntent(context, str2long(gp1),str2long(gp2), setRegion(jump, exposureBean)) //添加评论
            43 -> ShoppingCartActivity.goIntent(context, pushStatisticsData = setRegion(jump, exposureBean)) //购物车
            // str2Int gives -1 for an empty or non-numeric gp1, and the list screen receives that
            // value as is.
            44 -> SelfOrderListActivity.goIntent(context, str2Int(gp1), setRegion(jump, exposureBean)) //订单列表
            // The order id is passed as the raw gp1 string without parsing.
            45 -> SelfOrderDetailsActivity.goIntent(context, gp1, setRegion(jump, exposureBean)) //订单详情
            46 -> SelfMidPageActivity.goIntent(context, str2long(gp1),pushStatisticsData= setRegion(jump, exposureBean)) //中台分享
            47 -> SelfBrowsingHistoryActivity.goIntent(context, setRegion(jump, exposureBean)) //浏览记录
            48 -> SelfCollectActivity.goIntent(context, setRegion(jump, exposureBean)) //收藏记录
            49 -> SelfCouponActivity.goIntent(context, setRegion(jump, exposureBean)) //用户优惠券
            // gp1 is parsed as an Int, while gp2 is passed through as a string.
            50 -> OrderConfirmActivity.goIntent(context,3,"",str2Int(gp1),gp2, setRegion(jump, exposureBean))//优惠券支付
            51 -> SelfProListByCouponActivity.goIntent(context,str2long(gp1), setRegion(jump, exposureBean))//优惠券支持商品
            // gp1 is parsed to an Int, wrapped in a MsgEnvironmentBean and serialized to JSON with
            // GsonUtils before being handed over, so an unparsable gp1 arrives as -1 inside that
            // JSON.
            52 -> SelfChatActivity.goIntent( context,2,
                GsonUtils.INSTANCE.toJson(MsgEnvironmentBean(str2Int(gp1))), setRegion(jump, exposureBean)) //营销弹窗
            53 -> MsgSelfOrderActivity.goIntent(context, setRegion(jump, exposureBean)) //订单通知
            54 -> UserInfoActivity.goIntent(context, setRegion(jump, exposureBean)) //个人资料
        }
    }

    /**
     * Builds a new JSONObject on every call, and the bean's push-data map is only read, never
     * written. Example: pushDara {sourceRegionType: 5, a: 1} with regionType 3 and
     * pointReciprocalType 2 gives {sourceRegionType: 5, a: 1, point_reciprocal_type: 2}. A null
     * bean with a null point type gives {sourceRegionType: 0}.
     */
    private fun setRegion(jump: Jump, exposureBean: ExposureBean?) : JSONObject{
        val jsonObject = JSONObject()
        exposureBean?.pushDara?.let {
            jsonObject.putAll(it)
        }
        // A key already copied from push data wins over regionType. A key present with a null
        // value counts as missing and is overwritten.
        if (jsonObject["sourceRegionType"] == null) {
            jsonObject["sourceRegionType"] = exposureBean?.regionType ?: 0
        }
        // Zero and null are both treated as unset, so the key is added only for other values.
        if (jump.pointReciprocalType != null && jump.pointReciprocalType != 0) {
            jsonObject["point_reciprocal_type"] = jump.pointReciprocalType
        }
        return jsonObject
    }

    /**
     * Returns -1 for null, empty or unparsable input, and logs only the unparsable case. Because
     * "-1" also parses to -1, callers cannot tell that input from a failure.
     */
    private fun str2long(str: String?): Long {
        var idLong = -1L
        try {
            if (!TextUtils.isEmpty(str) && str != null) {
                idLong = str.toLong()
            }
        } catch (e: Exception) {
            Jlog.e(TAG, "str 转换long出错  str:$str", e)
        }
        return idLong
    }

    private fun str2Int(str: String?): Int {
        var idInt = -1
        try {
            // TextUtils.isEmpty already covers null; the explicit null check lets Kotlin
            // smart-cast str for toInt. Values outside the Int range, such as "3000000000", throw
            // and give -1.
            if (!TextUtils.isEmpty(str) && str != null) {
                idInt = str.toInt()
            }
        } catch (e: Exception) {
            Jlog.e(TAG, "str 转换Int出错  str:$str", e)
        }
        return idInt
    }

    /**
     * An empty stored token counts as logged out: the login screen opens and false is returned, so
     * callers should continue only on true.
     */
    fun nendLogin(context: Context): Boolean {
        if (TextUtils.isEmpty(SpUtil.getTolen(context))) {
            LoginActivity.goIntent(context, 0)
            return false
        }
        return true
    }

    /**
     * Returns true when either email or phone status is 1. Otherwise it opens the certification
     * screen with link and returns false, so the caller should stop.
     */
    fun certificationStatus(context: Context, link: String = ""): Boolean {
        val data: UserInfoBean = AppRuntimeCache.getInstance().getUserInfo(context)
        if (data.emailStatus == 1 || data.phoneStatus == 1) {
            return true
        } else {
            CertificationActivity.goIntent(context, link)
        }
        return false
    }

    /**
     * 打开主页
     */
    private fun mainIsExist(context: Context) {
        // Only starts MainActivity; it performs no check of its own.
        MainActivity.goIntent(context)
    }
}
