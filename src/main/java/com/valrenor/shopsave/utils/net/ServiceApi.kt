package com.valrenor.shopsave.utils.net

import com.valrenor.shopsave.bean.ActivityModelBean
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.AddressCEPBean
import com.valrenor.shopsave.bean.AddressClassBean
import com.valrenor.shopsave.bean.AlderelClassificationBean
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.bean.AllNewMsgBean
import com.valrenor.shopsave.bean.BackTypeBean
import com.valrenor.shopsave.bean.BankCardBean
import com.valrenor.shopsave.bean.Banner
import com.valrenor.shopsave.bean.BannerBean
import com.valrenor.shopsave.bean.BigHomeModelVo
import com.valrenor.shopsave.bean.BillBean
import com.valrenor.shopsave.bean.BonusBean
import com.valrenor.shopsave.bean.BonusListBean
import com.valrenor.shopsave.bean.CantDeliverBean
import com.valrenor.shopsave.bean.CartBean
import com.valrenor.shopsave.bean.CartTotalBean
import com.valrenor.shopsave.bean.ChartListBean
import com.valrenor.shopsave.bean.CountryPhoneBean
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.DayIncomeBean
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.DealCategoryBean
import com.valrenor.shopsave.bean.DealCommentBean
import com.valrenor.shopsave.bean.DealFilterTagBean
import com.valrenor.shopsave.bean.DealPageHeadBean
import com.valrenor.shopsave.bean.Deals
import com.valrenor.shopsave.bean.EvaluateBean
import com.valrenor.shopsave.bean.FAQListBean
import com.valrenor.shopsave.bean.FeedCategoryBean
import com.valrenor.shopsave.bean.FeedClassificationBean
import com.valrenor.shopsave.bean.FeedGroupBean
import com.valrenor.shopsave.bean.FeedListData
import com.valrenor.shopsave.bean.GiftWrapListBean
import com.valrenor.shopsave.bean.HomeAllModelBean
import com.valrenor.shopsave.bean.HomeBannerBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelBean
import com.valrenor.shopsave.bean.HomeMoreLoveData
import com.valrenor.shopsave.bean.HomeSmallFunBean
import com.valrenor.shopsave.bean.HotProductBean
import com.valrenor.shopsave.bean.InviteFriendsBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.LaborIncomeBean
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.bean.LocalConfigurationBean
import com.valrenor.shopsave.bean.MessageBean
import com.valrenor.shopsave.bean.MineBottomBean
import com.valrenor.shopsave.bean.MineIncomeBean
import com.valrenor.shopsave.bean.MonthIncomeBean
import com.valrenor.shopsave.bean.MsgIncomeBean
import com.valrenor.shopsave.bean.MsgInviteBean
import com.valrenor.shopsave.bean.MsgProfitBean
import com.valrenor.shopsave.bean.MsgPromotionBean
import com.valrenor.shopsave.bean.MsgWithdrawBean
import com.valrenor.shopsave.bean.MyIncomeBean
import com.valrenor.shopsave.bean.OrderConfirmBean
import com.valrenor.shopsave.bean.OrderCreatResultBean
import com.valrenor.shopsave.bean.OrderListBean
import com.valrenor.shopsave.bean.OrderStatusBean
import com.valrenor.shopsave.bean.PayBean
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.bean.ProductPoolBean
import com.valrenor.shopsave.bean.PushSwitchBean
import com.valrenor.shopsave.bean.RecordBean
import com.valrenor.shopsave.bean.RewardH5Bean
import com.valrenor.shopsave.bean.SSCouonBean
import com.valrenor.shopsave.bean.SearchKeywordBean
import com.valrenor.shopsave.bean.SelfMidPagesBean
import com.valrenor.shopsave.bean.SelfOrderBean
import com.valrenor.shopsave.bean.SelfOrderDetailBean
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.SelfPushOrderBean
import com.valrenor.shopsave.bean.ShareServiceBean
import com.valrenor.shopsave.bean.SingleBrandBean
import com.valrenor.shopsave.bean.SingleFieldList
import com.valrenor.shopsave.bean.SociaAccountBean
import com.valrenor.shopsave.bean.StartAdBean
import com.valrenor.shopsave.bean.TeamBean
import com.valrenor.shopsave.bean.TeamListBean
import com.valrenor.shopsave.bean.TradingDynamicsBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.UserPublicBean
import com.valrenor.shopsave.bean.VipMoneyInfo
import com.valrenor.shopsave.bean.WalletBean
import com.valrenor.shopsave.bean.WithDrawCalculateBean
import com.valrenor.shopsave.bean.WithdrawDetailBean
import com.valrenor.shopsave.bean.WithdrawMethodBean
import com.valrenor.shopsave.bean.WithdrawalDetailBean
import com.valrenor.shopsave.bean.util.AliOssTokenBean
import com.valrenor.shopsave.bean.util.ProductBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ServiceApi {
    //境外手机号前缀
    @GET
    fun APIgetCountryAttrPhone(@Url url: String): Observable<BaseData<List<CountryPhoneBean>>>

    //登录接口
    @POST("user/post_app_login")
    fun APIpostAppLogin(@Body body: Map<String, Any>): Observable<BaseData<UserInfoBean?>>

    //发送短信验证码
    @GET
    fun APIsendMsgVerifyCode(@Url url: String): Observable<BaseData<String>>


    //更新语言选项
    @GET
    fun APIupdateUserLanguageOrCurrency(@Url url: String): Observable<BaseData<LocalConfigurationBean?>>

    @POST("user/post_register")
    fun APIpostRegister(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //----------------------------我的--------------------------------------------

    //我的-获取底部栏目
    @GET
    fun APIappBottomMenu(@Url url: String): Observable<BaseData<List<MineBottomBean>>>

    /**
     * This call and the next hit different URLs supplied by the caller and decode into different
     * beans. Swapping them compiles, but the response would be parsed into the wrong type.
     */
    @GET
    fun APIuserAmountGetMyIncome(@Url url: String): Observable<BaseData<MyIncomeBean?>>

    /**
     * The payload is declared nullable, so callers must handle a BaseData whose data is absent.
     */
    @GET
    fun APIuserAmountGetMyIncomeMine(@Url url: String): Observable<BaseData<MineIncomeBean?>>
    //----------------------------团队信息--------------------------------------------

    @GET
    fun APIgetMyInvitation(@Url url: String): Observable<BaseData<TeamListBean>>

    @GET
    fun APIgetMyTeamList(@Url url: String): Observable<BaseData<TeamListBean>>

    @GET
    fun APIgetTeamUserDetail(@Url url: String): Observable<BaseData<TeamBean>>

    //----------------------------订单信息--------------------------------------------

    @GET
    fun APIgetOrderList(@Url url: String): Observable<BaseData<OrderListBean>>

    /**
     * This has the same signature and result type as APIgetOrderList, so the two differ only in
     * the URL the caller passes.
     */
    @GET
    fun APIgetOrderListV_203(@Url url: String): Observable<BaseData<OrderListBean>>

    //----------------------------收入信息--------------------------------------------

    @GET
    fun APIgetUserAmountInfo(@Url url: String): Observable<BaseData<WalletBean?>>

    /**
     * Unlike its neighbours, VipMoneyInfo is declared non-null here, so callers are not forced to
     * null-check it.
     */
    @GET
    fun APIgetVipRightInfo(@Url url: String): Observable<BaseData<VipMoneyInfo>>

    @GET
    fun APIgetSystemBonusByMonth(@Url url: String): Observable<BaseData<LaborIncomeBean?>>

    @GET
    fun APIgetAvailableRecord(@Url url: String): Observable<BaseData<List<RecordBean>>>

    @GET
    fun APIgetBackTypeList(@Url url: String): Observable<BaseData<List<BackTypeBean>>>

    @GET
    fun APIgetSystemBonusByDate(@Url url: String): Observable<BaseData<LaborIncomeBean?>>

    @GET
    fun APIgetLastDailyCount(@Url url: String): Observable<BaseData<List<DayIncomeBean>>>

    @GET
    fun APIgetDailyCountByDate(@Url url: String): Observable<BaseData<DayIncomeBean?>>

    @GET
    fun APIgetMonthCountByMonth(@Url url: String): Observable<BaseData<MonthIncomeBean?>>

    @GET
    fun APIgetLastMonthCount(@Url url: String): Observable<BaseData<List<MonthIncomeBean>>>

    @GET
    fun APIclickReceptionNew(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIgetAccountList(@Url url: String): Observable<BaseData<List<WithdrawMethodBean>>>

    @GET
    fun APIgetWithdrawalMethod(@Url url: String): Observable<BaseData<List<WithdrawMethodBean>>>

    /**
     * This adds a card through a fixed relative path; removing one goes through APIpostCancelBind
     * with the same Map body style.
     */
    @POST("bankcardInfo/post_addCard")
    fun APIpostAddlBind(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @GET
    fun APIgetWithdrawalFeeCalDetail(@Url url: String): Observable<BaseData<WithDrawCalculateBean?>>

    @GET
    fun APIgetWithdrawalRecord(@Url url: String): Observable<BaseData<WithdrawDetailBean?>>

    @POST("bankcardInfo/post_cancelBind")
    fun APIpostCancelBind(@Body body: Map<String, Any>): Observable<BaseData<String>>

    /**
     * This and APIpostApplyWithdrawal are separate endpoints with the same signature, so the path
     * alone decides which one is hit.
     */
    @POST("userAmount/withdrawApply")
    fun APIwithdrawApply(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //申请提现
    @POST("userAmount/post_applyWithdrawal")
    fun APIpostApplyWithdrawal(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //退出登录
    @POST("user/post_app_logout")
    fun APIpostAppLogout(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //刷新用户信息
    @GET
    fun APIrefreshUserInfo(@Url url: String): Observable<BaseData<UserInfoBean?>>

    //更新用户信息
    @POST("user/post_updateBaseInfo")
    fun APIpostUpdateBaseInfo(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //获取第三方绑定账号信息
    @GET
    fun APIgetUserSocialList(@Url url: String): Observable<BaseData<List<SociaAccountBean>>>

    //绑定邮箱
    @POST("user/post_bindEmail")
    fun APIpostBindEmail(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //发送邮箱验证码
    @GET
    fun APIsendMailVerifyCode(@Url url: String): Observable<BaseData<String>>

    //校验邮箱验证码
    @GET
    fun APIverifyMailCode(@Url url: String): Observable<BaseData<String>>

    //修改邮箱
    @POST("user/post_updateEmail")
    fun APIpostUpdateEmail(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //绑定手机号
    @POST("user/post_bindPhone")
    fun APIpostBindPhone(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //修改密码
    @POST("user/post_updatePassword")
    fun APIpostUpdatePassword(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //上报Kochava数据
    @POST("user/postKochavaData")
    fun APIpostKochavaData(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //绑定第三方账号
    @POST("userSocial/addOrUpdateUserSocial")
    fun APIaddOrUpdateUserSocial(@Body body: Map<String, Any>): Observable<BaseData<String>>


    /**
     * The result is a plain String, so no updated user data comes back; any refreshed state has to
     * be fetched separately.
     */
    @POST("user/post_updateIndInvitor")
    fun APIupdateIndInvitor(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @GET
    fun APIgetH5StoreInfo(@Url url: String): Observable<BaseData<SingleBrandBean?>>

    @GET
    fun APIgetH5StoreProductList(@Url url: String): Observable<BaseData<List<ProductBean>>>

    @GET
    fun APIgetSingleFieldList(@Url url: String): Observable<BaseData<SingleFieldList>>

    //推荐产品
    @GET
    fun APIgetRecommendProduct(@Url url: String): Observable<BaseData<AllCommodityBean>>

    /**
     * This returns the paged BonusListBean, while APIgetUserBonus returns a single BonusBean; they
     * are not interchangeable.
     */
    @GET
    fun APIgetUserBonusList(@Url url: String): Observable<BaseData<BonusListBean>>


    //通过id获取详情
    @GET
    fun APIgetByProductId(@Url url: String): Observable<BaseData<ProductBean?>>

    //获取商品分类
    @GET
    fun APIgetAllParentList(@Url url: String): Observable<BaseData<AllCategoryBean?>>

    //分类下商品列表
    @GET
    fun APIgetProductListByFirstCategory(@Url url: String): Observable<BaseData<AllCommodityBean?>>

    //爆款热卖

    @GET
    fun APIgetHomePageHotProductList(@Url url: String): Observable<BaseData<AllCommodityBean?>>

    /**
     * All these product-list calls decode into the same nullable AllCommodityBean, so one parsing
     * path can serve them.
     */
    @GET
    fun APIgetCouponProductList(@Url url: String): Observable<BaseData<AllCommodityBean?>>

    @GET
    fun APIgetHomePageSelectionProductList(@Url url: String): Observable<BaseData<AllCommodityBean?>>

    @GET
    fun APIgetFeedTypeList(@Url url: String): Observable<BaseData<FeedCategoryBean?>>

    //多语言
    @GET
    fun APIgetLanguageByCountry(@Url url: String): Observable<BaseData<List<Language>>>

    /**
     * Unlike APIgetHomePoster and APIgetHomeFloatingFrame, which yield a single Banner, this
     * yields the BannerBean wrapper.
     */
    @GET
    fun APIgetBanner(@Url url: String): Observable<BaseData<BannerBean>>

    //获取首页启动广告
    @GET
    fun APIgetStartBanner(@Url url: String): Observable<BaseData<StartAdBean>>

    @GET
    fun APIgetAppInfo(@Url url: String): Observable<BaseData<MessageBean>>
    @GET
    fun APIgiftWrapGetList(@Url url: String): Observable<BaseData<GiftWrapListBean?>>
    @GET
    fun APIfeedGetList(@Url url: String): Observable<BaseData<FeedClassificationBean>>
    @GET
    fun APIfeedGetProductList(@Url url: String): Observable<BaseData<AllCommodityBean?>>
    //添加反馈
    @POST("userFeedback/addBack")
    fun APIaddBack(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //FAQ
    @GET
    fun APIfaqGetList(@Url url: String): Observable<BaseData<List<FAQListBean>>>

    //获取优质推荐
    @GET
    fun APIgetHomePageMoreLike(@Url url: String): Observable<BaseData<HomeMoreLoveData>>
    //----------------------------alderel--------------------------------------------

    @GET
    fun APIgetAdJump(@Url url: String): Observable<BaseData<Jump?>>

    /**
     * Jump is nullable, so a link that yields no target has to be handled as null data rather than
     * an error.
     */
    @GET
    fun APIgetShortLinkDeepJump(@Url url: String): Observable<BaseData<Jump?>>

    //浏览记录
    @POST("productBrowsingHistory/post_list")
    fun APIbrowseHistory(@Body body: Map<String, Any>): Observable<BaseData<AllCommodityBean?>>
    //添加浏览记录
    @POST("productBrowsingHistory/post_addHistory")
    fun APIaddBrowseHistory(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //通过链接获取产品详情
    @POST("productInfo/getProductByCopyLink")
    fun APIgetProductByCopyLink(@Body body: Map<String, Any>): Observable<BaseData<ProductBean?>>

    /**
     * Favourites are listed by POST with a Map body, unlike most list calls here, which are GETs
     * with a built URL.
     */
    @POST("productFavorite/post_list")
    fun APIproductFavoriteList(@Body body: Map<String, Any>): Observable<BaseData<AllCommodityBean?>>

    @POST("ship/add")
    fun APIaddressAdd(@Body body: Map<String, Any>): Observable<BaseData<String>>

    /**
     * Removing a favourite is a POST with a body. Adding one is APIproductFavoriteAddFavorite,
     * declared further down.
     */
    @POST("productFavorite/post_withdrawFavorite")
    fun APIproductFavoritewithdrawFavorite(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //获取地址单条
    @GET
    fun APIaddressOne(@Url url: String): Observable<BaseData<AddressBean?>>

    //获取默认地址
    @GET
    fun APIaddressInit(@Url url: String): Observable<BaseData<AddressBean?>>

    //获取地址列表
    @GET
    fun APIaddressList(@Url url: String): Observable<BaseData<List<AddressBean>>>

    //删除地址
    @GET
    fun APIaddressDelete(@Url url: String): Observable<BaseData<String>>

    //获取地址分类列表
    @GET
    fun APIaddressAll(@Url url: String): Observable<BaseData<List<AddressClassBean>>>

    //修改地址
    @POST("ship/update")
    fun APIaddressUpdate(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //----------------------------- Deal page 接口-------------------------------------

    @GET
    fun APIdealStorehead(@Url url: String): Observable<BaseData<DealPageHeadBean?>>

    /**
     * Deals is used nullable here but non-null in APIdealGetList, so the null handling differs
     * between the two call sites.
     */
    @GET
    fun APIdealStoredeals(@Url url: String): Observable<BaseData<Deals?>>

    @GET
    fun APIdealCategorys(@Url url: String): Observable<BaseData<List<DealCategoryBean>>>

    @GET
    fun APIdealTags(@Url url: String): Observable<BaseData<List<DealFilterTagBean>>>

    @GET
    fun APIdealBycategoryId(@Url url: String): Observable<BaseData<Deals?>>

    @GET
    fun APIcollectionDeals(@Url url: String): Observable<BaseData<Deals?>>

    /**
     * A GET whose result is a plain String. A second subscription sends the request again.
     */
    @GET
    fun APIcollectionDealsDelete(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIreportDeal(@Url url: String): Observable<BaseData<String>>

    /**
     * DeaRecord is the type named here and is used as written.
     */
    @GET
    fun APIdealDetails(@Url url: String): Observable<BaseData<DeaRecord?>>

    @GET
    fun APIcommentGetList(@Url url: String): Observable<BaseData<List<DealCommentBean>>>

    /**
     * Comments are added and removed with POST bodies, while APIcommentGetList reads them with a
     * GET URL.
     */
    @POST("crawling-comment/addComment")
    fun APIcommentDddComment(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @POST("crawling-comment/delete")
    fun APIcommentDelete(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @POST("deal/collection/editstatus")
    fun APIdealEditStatus(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //.....................alderel......................................

    @GET
    fun APIdealMdorrkDeals(@Url url: String): Observable<BaseData<Deals?>>

    /**
     * This, the liked list and search all decode into List<AlderelStoreBean>, so one adapter type
     * can show any of them.
     */
    @GET
    fun APIadmintadList(@Url url: String): Observable<BaseData<List<AlderelStoreBean>>>

    @GET
    fun APIgetCampaignTypeList(@Url url: String): Observable<BaseData<AlderelClassificationBean?>>

    @GET
    fun APIlikeCampaignList(@Url url: String): Observable<BaseData<List<AlderelStoreBean>>>

    @GET
    fun APIlikeCampaign(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIadmitadSearch(@Url url: String): Observable<BaseData<List<AlderelStoreBean>>>

    @GET
    fun APIgetCampaignDetail(@Url url: String): Observable<BaseData<AlderelStoreBean?>>

    @GET
    fun APIgetAllNewMsgStatus(@Url url: String): Observable<BaseData<List<AllNewMsgBean>>>

    @GET
    fun APIgetSubordinateUserBaseInfo(@Url url: String): Observable<BaseData<UserPublicBean?>>

    @GET
    fun APIgetLeaderUserBaseInfo(@Url url: String): Observable<BaseData<UserPublicBean?>>

    /**
     * The payload is a bare Int, not a bean, so a missing or non-numeric value fails in the
     * converter rather than in caller code.
     */
    @GET
    fun APIgetNewMsgStatus(@Url url: String): Observable<BaseData<Int>>

    /**
     * Several message-centre calls below reuse MsgProfitBean as their result type.
     */
    @GET
    fun APIgetTeamMsgList(@Url url: String): Observable<BaseData<MsgProfitBean?>>

    @POST("productFavorite/post_addFavorite")
    fun APIproductFavoriteAddFavorite(@Body body: Map<String, Any>): Observable<BaseData<String>>


    //.........................消息中心.....................................
    @POST("system/getDynamicShareContent")
    fun APIgetDynamicShareContent(@Body body: Map<String, Any>): Observable<BaseData<ShareServiceBean?>>
    /**
     * Each of these message lists has its own nullable bean, so a result cannot be passed to a
     * handler written for another type.
     */
    @GET
    fun APIgetWithdrawalInfoVoList(@Url url: String): Observable<BaseData<MsgWithdrawBean?>>

    @GET
    fun APIgetProfitInfoVoList(@Url url: String): Observable<BaseData<MsgIncomeBean?>>

    @GET
    fun APIgetPromotionInfoVoList(@Url url: String): Observable<BaseData<MsgPromotionBean?>>

    @GET
    fun APIgetTeamInfoVoList(@Url url: String): Observable<BaseData<MsgInviteBean?>>

    @GET
    fun APIgetAnnouncement(@Url url: String): Observable<BaseData<MsgProfitBean?>>

    @GET
    fun APIgetWithdrawalDetail(@Url url: String): Observable<BaseData<WithdrawalDetailBean?>>

    @GET
    fun APIgetProfitMsgList(@Url url: String): Observable<BaseData<MsgProfitBean?>>

    @GET
    fun APIgetPromotionMsgList(@Url url: String): Observable<BaseData<MsgProfitBean?>>

    /**
     * Marking as read returns only a String, so the local unread state has to be updated by the
     * caller.
     */
    @GET
    fun APImarkMsgReadStatus(@Url url: String): Observable<BaseData<String>>

    //消息回调
    @POST("system/messageCallBack")
    fun APImessageCallBack(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //批量消息回调
    @POST("system/messageCallBackByList")
    fun APImessageCallBackByList(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @GET
    fun APIremoveRedPoint(@Url url: String): Observable<BaseData<String>>

    //........................客服聊天.............................................
    @POST("customerChat/post_msgList")
    fun APIpostMsgList(@Body body:Map<String, Any>):Observable<BaseData<ChartListBean>>
    /**
     * Sending returns a String. Seeing the new message in the list needs another APIpostMsgList
     * call.
     */
    @POST("customerChat/post_sendMsg")
    fun APIpostSendMsg(@Body body:Map<String, Any>):Observable<BaseData<String>>
    //取Yandex token
    @GET
    fun APIgetYandexTokenInfo(@Url url:String):Observable<BaseData<Map<String,Any>>>
    //获取阿里云token
    @GET
    fun APIgetSTSToken(@Url url:String):Observable<BaseData<AliOssTokenBean>>
    //paypal提现
    @POST("userAmount/post_payPalWithdrawal")
    fun APIpayPalWithdrawal(@Body body: Map<String, Any>): Observable<BaseData<String>>

    /**
     * The body is an untyped Map and the result only a String.
     */
    @POST("userPoint/addCopyProduct")
    fun APIaddCopyProduct(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //首页判断浮窗
    @GET
    fun APIgetHomeFloatingFrame(@Url  url:String):Observable<BaseData<Banner>>
    //首页弹出活动
    @GET
    fun APIgetHomePoster(@Url url:String):Observable<BaseData<Banner>>

    @GET
    fun APIgetUserBonus(@Url url:String):Observable<BaseData<BonusBean>>

    @GET
    fun  APIgetHomeBanner(@Url url:String):Observable<BaseData<HomeBannerBean>>

    /**
     * This returns a list of HomeBean, while APIGetSelfActivityProductList returns a single
     * HomeBean.
     */
    @GET
    fun APIgetModelVo_V2_0(@Url url:String):Observable<BaseData<List<HomeBean>>>

    @GET
    fun APIgetHomeIconList(@Url url:String):Observable<BaseData<HomeSmallFunBean>>
    @GET
    fun APIgetHomePageModel(@Url url:String):Observable<BaseData<HomeAllModelBean>>
    @GET
    fun APIgetProductPoolModel(@Url url:String):Observable<BaseData<ProductPoolBean>>
    @GET
    fun APIgetAvtivityProductList(@Url url:String):Observable<BaseData<List<ProductBean>>>

    /**
     * MutableList is declared, so the receiver may add or remove items in the decoded list.
     */
    @GET
    fun APIgetActivityModelVo(@Url url:String):Observable<BaseData<MutableList<ActivityModelBean>>>
    @GET
    fun APIgetProductList(@Url url:String):Observable<BaseData<AllCommodityBean?>>
    /**
     * Search posts a Map body and its result is non-null, unlike APIgetProductList, whose
     * AllCommodityBean is nullable.
     */
    @POST("productInfo/search")
    fun APIproductInfoSearch(@Body body:Map<String, Any>):Observable<BaseData<AllCommodityBean>>
    //获取热搜词
    @GET
    fun APIgetSearchKeywords(@Url url:String):Observable<BaseData<SearchKeywordBean>>
    //领取红包
    @POST("shopsaveCoupon/pickUpCoupons")
    fun APIpickUpCoupons(@Body body: Map<String, Any>): Observable<BaseData<IntArray>>
    //埋点
    @POST("ad/addStatistics")
    fun APIaddStatistics(@Body body: Map<String, Any>): Observable<BaseData<String>>
    /**
     * A GET used to send a record of a share, with a String result. Resubscribing sends it again.
     */
    @GET
    fun APIaddShare(@Url url: String): Observable<BaseData<String>>
    //生成短链
    @POST("link/generateShortLink")
    fun APIgenerateShotLink(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //获取账户流水
    @POST("userAmountRecord/post_exchangeRecord")
    fun APIposTexchangeRecord(@Body body: Map<String, Any>): Observable<BaseData<BillBean>>
    //获取银行卡列表
    @POST("bankcardInfo/post_getCardList")
    fun APIpostGetCardList(@Body body: Map<String, Any>): Observable<BaseData<BankCardBean>>
    /**
     * CEP is the Brazilian postal code. The result is a list of AddressCEPBean rather than a
     * single address.
     */
    @GET
    fun APIgetBrazilAddressByCep(@Url url:String):Observable<BaseData<List<AddressCEPBean>>>
    /**
     * The payload is a Long. Keep it as Long on the receiving side, because narrowing to Int
     * overflows above 2,147,483,647.
     */
    @POST("link/generateCvParam")
    fun APIgenerateCvParam(@Body body:Map<String, Any>):Observable<BaseData<Long>>
    @GET
    fun APIgetProductTradingTrend(@Url url: String): Observable<BaseData<List<TradingDynamicsBean>>>
    @GET
    fun APIgetLastedTradingTrend(@Url url: String): Observable<BaseData<List<TradingDynamicsBean>>>
    @GET
    fun APIgetHomeLayoutList(@Url url:String):Observable<BaseData<List<HomeModelBean>>>
    @GET
    fun APIgetCurrencyByLanguage(@Url url: String): Observable<BaseData<List<Currency>>>
    @GET
    fun APIgetResourceVo(@Url url: String): Observable<BaseData<List<BigHomeModelVo>>>
    @GET
    fun APIgetFeedList(@Url url: String): Observable<BaseData<FeedListData>>
    @GET
    fun APIgetGroupInfo(@Url url: String): Observable<BaseData<FeedGroupBean>>
    //优惠券列表
    @GET
    fun APIselfCouponList(@Url url: String): Observable<BaseData<List<ProductCoupon>>>
    /**
     * The result is a list of CantDeliverBean rather than a status string, so the caller has to
     * inspect the list contents.
     */
    @POST("self/order/deliver/goods")
    fun APIselfeOrderDeliver(@Body body: Map<String, Any>): Observable<BaseData<List<CantDeliverBean>>>
    /**
     * Both coupon queries return MutableList<SSCouonBean>, so the decoded list can be edited in
     * place.
     */
    @GET
    fun APISinglePageSSCoupon(@Url url: String): Observable<BaseData<MutableList<SSCouonBean>>>
    @GET
    fun APIqueryOnselfCoupons(@Url url: String): Observable<BaseData<MutableList<SSCouonBean>>>
    @POST("userPoint/addCouponPointCard")
    fun APIaddCouponPointCard(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //加分接口
    @POST("userPoint/addPoint")
    fun APIaddPoint(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //签到补签
    @POST("userPoint/supplementSign")
    fun APIsupplementSign(@Body body: Map<String, Any>): Observable<BaseData<String>>
    // app端修改推送开关
    @POST("user/updatePushStatus")
    fun APIupdatePushStatus(@Body body: Map<String, Any>): Observable<BaseData<String>>
    // 更新设备id
    @POST("user/updateDeviceToken")
    fun APIupdateDeviceToken(@Body body: Map<String, Any>): Observable<BaseData<String>>
    // 获取消息推送开关
    @GET
    fun APgetMsgPushSwitch(@Url url : String):Observable<BaseData<List<PushSwitchBean>>>
    /**
     * HotProductBean is separate from the AllCommodityBean used by APIgetHomePageHotProductList.
     */
    @GET
    fun APIgetHotProductList(@Url url : String):Observable<BaseData<HotProductBean>>
    //获取新品列表
    @POST("goods/news/getList")
    fun APIdealGetList(@Body body: Map<String, Any>): Observable<BaseData<Deals>>
    //上传接口
    @POST("userActionLog/saveAction")
    fun APIsaveAction(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //批量上传接口
    @POST("userActionLog/saveActionByList")
    fun APIsaveActionByList(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //批量传资源信息
    @POST("userActionLog/saveResourceLog")
    fun APIsaveResourceLog(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //转化链接接口
    @POST("link/generateAliExpressLink")
    fun APIgenerateAliExpressLink(@Body body: Map<String, Any>): Observable<BaseData<String>>
    /**
     * The award list for an activity is returned as List<RewardH5Bean>.
     */
    @GET
    fun APIgetActivityAward(@Url url:String):Observable<BaseData<List<RewardH5Bean>>>

    @POST("evaluate/save")
    fun APIselfEvaluateSave(@Body body: Map<String, Any>): Observable<BaseData<String>>
    @GET
    fun APIselfEvaluateQuery(@Url url: String): Observable<BaseData<EvaluateBean>>
    /**
     * The answer is an Int, not a Boolean, so its values must be compared as numbers.
     */
    @GET
    fun APIselfIsComment(@Url url: String): Observable<BaseData<Int>>
    @GET
    fun APIselfOrderList(@Url url: String): Observable<BaseData<List<SelfOrderBean>>>
    @GET
    fun APIselfOrderDetail(@Url url: String): Observable<BaseData<SelfOrderDetailBean>>
    @GET
    fun APIselfStateChange(@Url url: String): Observable<BaseData<OrderStatusBean>>
    @POST("dict/getUserShareContent")
    fun APIgetUserShareContent(@Body body: Map<String, Any>):Observable<BaseData<InviteFriendsBean>>

    /**
     * This returns a non-null LocalConfigurationBean, while APIupdateUserLanguageOrCurrency
     * returns the same type as nullable.
     */
    @GET
    fun APILocalConfig(@Url url: String):Observable<BaseData<LocalConfigurationBean>>

    //self接口
    @GET
    fun APIselfCartList(@Url url: String): Observable<BaseData<CartBean>>//购物车列表
    /**
     * Adding to the cart yields an Int, while update, clear and delete yield only Strings.
     */
    @POST("cart/item/add")
    fun APIselfCartAdd(@Body body: Map<String, Any>):Observable<BaseData<Int>>//添加购物车
    @POST("cart/item/update")
    fun APIselfCartUpdate(@Body body: Map<String, Any>):Observable<BaseData<String>>//更新数量
    @GET
    fun APIselfCartClear(@Url url: String): Observable<BaseData<String>>//清空购物车
    @POST("cart/item/delete")
    fun APIselfCartDelete(@Body body: Map<String, Any>):Observable<BaseData<String>>//删除产品
    /**
     * Totals come back as a CartTotalBean from a POST body, separate from the cart list fetched by
     * APIselfCartList.
     */
    @POST("cart/item/compute/total")
    fun APIselfCartComputeTotal(@Body body: Map<String, Any>):Observable<BaseData<CartTotalBean>>//产品金额
    /**
     * Paged results are double-wrapped: BaseData holds a BasePageData, which holds the items.
     */
    @GET
    fun APIselfBrowsingHistoryPage(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>//浏览历史
    @GET
    fun APIselfProResemblance(@Url url: String): Observable<BaseData<List<SelfProductBean>>>//相似产品
    @GET
    fun APIselfProDetails(@Url url: String): Observable<BaseData<SelfProductBean>>//产品详情
    @GET
    fun APIselfProAddCollection(@Url url: String): Observable<BaseData<String>>//产品添加收藏
    @GET
    fun APIselfDetailsResemblance(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>//详情底部相似产品
    @GET
    fun APIselfCollectionList(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>//收藏产品列表
    @GET
    fun APIselfPaySuccessResemblance(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>//支付页产品
    @GET
    fun APIselfFeedList(@Url url: String): Observable<BaseData<FeedListData>>
    @GET
    fun APIselfCartResemblance(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>//购物车底部相似产品
    @GET
    fun APIselfSearch(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>//关键词搜索
    /**
     * SelfMidPagesBean is used only by this call.
     */
    @GET
    fun APIselfGetMidPageSelfData(@Url url: String): Observable<BaseData<SelfMidPagesBean>>
    /**
     * This and APIActivityOrder both return OrderConfirmBean, so one confirm screen can consume
     * either result.
     */
    @POST("self/order/generateConfirmOrder")
    fun APIselfGenerateConfirmOrder(@Body body: Map<String, Any>):Observable<BaseData<OrderConfirmBean>>//确认订单产品展示
    @POST("self/order/confirm/receipt")
    fun APIselfConfirmReceipt(@Body body: Map<String, Any>): Observable<BaseData<String>>//确认收货
    @POST("self/order/cancel/order")
    fun APIselfCancelOrder(@Body body: Map<String, Any>): Observable<BaseData<String>>//取消订单
    @GET
    fun APIGetSelfActivityProductList(@Url url: String): Observable<BaseData<HomeBean>>
    @GET
    fun APIGetMidPageSelfProductList(@Url url: String): Observable<BaseData<List<SelfProductBean>>>//self二级页
    @POST("self/order/generate/activity/order")
    fun APIActivityOrder(@Body body: Map<String, Any>):Observable<BaseData<OrderConfirmBean>>//活动订单生成
    @GET
    fun APIselfPayGetList(@Url url: String): Observable<BaseData<List<PayBean>>>//获取支付列表
    /**
     * The created order comes back as OrderCreatResultBean, unlike the String returned by
     * APIselfPay.
     */
    @POST("self/order/createOrder")
    fun APIselfCreateOrder(@Body body: Map<String, Any>):Observable<BaseData<OrderCreatResultBean>>//生成订单
    /**
     * The path differs in style from the self/ order paths above. The payment result is only a
     * String.
     */
    @POST("dlocal/cash/pay")
    fun APIselfPay(@Body body: Map<String, Any>):Observable<BaseData<String>>//支付
    @GET
    fun APIselfProByProduct(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>// 根据商品获取相似商品
    @POST("self/user/coupon/receive")
    fun APIselfCouponReceive(@Body body: Map<String, Any>): Observable<BaseData<String>>//优惠券领取
    /**
     * Push-order entries are paged through BasePageData, like the product lists.
     */
    @GET
    fun APISelfPushOrderList(@Url url: String): Observable<BaseData<BasePageData<SelfPushOrderBean>>>//订单推送列表展示
    /**
     * AllCategoryBean is non-null here but nullable in APIgetAllParentList.
     */
    @GET
    fun APIgetSubListByParentId(@Url url: String):Observable<BaseData<AllCategoryBean>>


}
