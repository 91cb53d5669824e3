/*
 * Declares the app's HTTP calls as a Retrofit service, where each method builds one request and
 * returns an RxJava Observable of the server's BaseData wrapper. Every @GET method takes the whole
 * endpoint through @Url, so the caller's string picks the server route and the method only fixes
 * the type the data is decoded into. Every @POST method has a fixed relative path and sends a
 * string-keyed map as the body. Retrofit generates the implementation and nothing here holds
 * state; each subscription to a returned Observable sends its own request, so subscribing twice
 * calls the server twice.
 */
package app.network

import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.AddressCEPBean
import com.valrenor.shopsave.bean.AddressClassBean
import com.valrenor.shopsave.bean.AlderelClassificationBean
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.bean.AllNewMsgBean
import com.valrenor.shopsave.bean.BackTypeBean
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.BillBean
import com.valrenor.shopsave.bean.BonusBean
import com.valrenor.shopsave.bean.BonusListBean
import com.valrenor.shopsave.bean.CantDeliverBean
import com.valrenor.shopsave.bean.CartBean
import com.valrenor.shopsave.bean.CartPd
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
import com.valrenor.shopsave.bean.GiftWrapListBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeTabBean
import com.valrenor.shopsave.bean.HotProductBean
import com.valrenor.shopsave.bean.InviteFriendsBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.LaborIncomeBean
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.bean.LocalConfigurationBean
import com.valrenor.shopsave.bean.MidPageListBean
import com.valrenor.shopsave.bean.MineIncomeBean
import com.valrenor.shopsave.bean.MonthIncomeBean
import com.valrenor.shopsave.bean.MsgProfitBean
import com.valrenor.shopsave.bean.MsgWithdrawBean
import com.valrenor.shopsave.bean.MyCashBackBean
import com.valrenor.shopsave.bean.MyIncomeBean
import com.valrenor.shopsave.bean.OrderConfirmBean
import com.valrenor.shopsave.bean.OrderCreatResultBean
import com.valrenor.shopsave.bean.OrderListBean
import com.valrenor.shopsave.bean.OrderStatusBean
import com.valrenor.shopsave.bean.PayBean
import com.valrenor.shopsave.bean.PrefectureBean
import com.valrenor.shopsave.bean.ProDescBean
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.bean.ProductPoolBean
import com.valrenor.shopsave.bean.PushSwitchBean
import com.valrenor.shopsave.bean.RecordBean
import com.valrenor.shopsave.bean.RewardH5Bean
import com.valrenor.shopsave.bean.SSCouonBean
import com.valrenor.shopsave.bean.SelfCategoryBean
import com.valrenor.shopsave.bean.SelfCouponProBean
import com.valrenor.shopsave.bean.SelfMidPagesBean
import com.valrenor.shopsave.bean.SelfOrderBean
import com.valrenor.shopsave.bean.SelfOrderDetailBean
import com.valrenor.shopsave.bean.SelfPdFilterBean
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.SelfPushOrderBean
import com.valrenor.shopsave.bean.ShareServiceBean
import com.valrenor.shopsave.bean.SingleBrandBean
import com.valrenor.shopsave.bean.SingleFieldList
import com.valrenor.shopsave.bean.SociaAccountBean
import com.valrenor.shopsave.bean.TeamBean
import com.valrenor.shopsave.bean.TeamListBean
import com.valrenor.shopsave.bean.TradingDynamicsBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.UserPublicBean
import com.valrenor.shopsave.bean.WalletBean
import com.valrenor.shopsave.bean.WithDrawCalculateBean
import com.valrenor.shopsave.bean.WithdrawDetailBean
import com.valrenor.shopsave.bean.WithdrawMethodBean
import com.valrenor.shopsave.bean.WithdrawalDetailBean
import com.valrenor.shopsave.bean.util.AliOssTokenBean
import com.valrenor.shopsave.bean.util.ProductBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import io.reactivex.Observable

/**
 * Retrofit.create builds the implementation, and returning Observable works only when the Retrofit
 * instance has an RxJava 2 call adapter factory. The bean types and MutableMap bodies need a
 * converter that can read and write them. A non-2xx HTTP status reaches subscribers through
 * onError with an HttpException rather than as a BaseData value, so a failure reported inside a
 * 2xx BaseData and a failed HTTP status arrive on different paths and must be handled separately.
 */
interface ShopApi {

    /**
     * Type arguments are erased at runtime, so the non-null List inside BaseData is not checked
     * when the response is decoded. An empty JSON array gives an empty list, but a missing or null
     * data field can still reach Kotlin code as null, depending on the converter.
     */
    @GET
    fun getCashBackList(@Url url: String): Observable<BaseData<List<MyCashBackBean>>>

    @GET
    fun getRecords(@Url url: String): Observable<BaseData<List<RecordBean>>>

    @GET
    fun getDealCategories(@Url url: String): Observable<BaseData<List<DealCategoryBean>>>

    @GET
    fun getJumpTarget(@Url url: String): Observable<BaseData<Jump>>

    @GET
    fun getTeamList(@Url url: String): Observable<BaseData<TeamListBean>>

    @GET
    fun getDeals(@Url url: String): Observable<BaseData<Deals>>

    @GET
    fun getUserPublicInfo(@Url url: String): Observable<BaseData<UserPublicBean>>

    @GET
    fun getJump(@Url url: String): Observable<BaseData<Jump>>

    /**
     * getOrderSummaryList decodes into the same OrderListBean, so the two differ only in which URL
     * the caller passes.
     */
    @GET
    fun getOrderList(@Url url: String): Observable<BaseData<OrderListBean>>

    @GET
    fun getAllNewMessages(@Url url: String): Observable<BaseData<List<AllNewMsgBean>>>

    @GET
    fun getTeam(@Url url: String): Observable<BaseData<TeamBean>>

    @GET
    fun getBonus(@Url url: String): Observable<BaseData<BonusBean>>

    /**
     * Data is left as an untyped map, so the caller must cast each entry. The concrete types of
     * numbers and nested objects are whatever the converter produces for arbitrary JSON, not
     * something this declaration fixes.
     */
    @GET
    fun getMapData(@Url url: String): Observable<BaseData<Map<String, Any>>>

    @GET
    fun getBonusList(@Url url: String): Observable<BaseData<BonusListBean>>

    @GET
    fun getProductList(@Url url: String): Observable<BaseData<List<ProductBean>>>

    @GET
    fun getWallet(@Url url: String): Observable<BaseData<WalletBean>>

    /**
     * getMsgProfit, getMsgProfitSummary, getMsgProfitDetail and getMsgProfitInfo all decode into
     * MsgProfitBean, so one parsing path serves each of their URLs.
     */
    @GET
    fun getMsgProfit(@Url url: String): Observable<BaseData<MsgProfitBean>>

    @GET
    fun getMsgProfitSummary(@Url url: String): Observable<BaseData<MsgProfitBean>>

    @GET
    fun getSelfProduct(@Url url: String): Observable<BaseData<SelfProductBean>>

    @GET
    fun getMsgProfitDetail(@Url url: String): Observable<BaseData<MsgProfitBean>>

    @GET
    fun getMsgWithdraw(@Url url: String): Observable<BaseData<MsgWithdrawBean>>

    @GET
    fun getWithdrawMethods(@Url url: String): Observable<BaseData<List<WithdrawMethodBean>>>

    /**
     * getStatusFlag, getTextValue, getStringResponse, getStatusMessage, getMessageText,
     * getResultText, getServerText, getTextContent and getStringData share this exact signature,
     * so any of them can serve a URL whose data is a single string. If the converter cannot read
     * data as a string, decoding fails and the Observable ends through onError instead of
     * emitting.
     */
    @GET
    fun getDataText(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getSelfProductPage(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>

    @GET
    fun getSelfProductPageFilter(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>

    @GET
    fun getSelfProductPageAll(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>

    @GET
    fun getStatusFlag(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getLocalConfiguration(@Url url: String): Observable<BaseData<LocalConfigurationBean>>

    @GET
    fun getLocalSettings(@Url url: String): Observable<BaseData<LocalConfigurationBean>>

    @GET
    fun getCurrencies(@Url url: String): Observable<BaseData<List<Currency>>>

    @GET
    fun getLanguages(@Url url: String): Observable<BaseData<List<Language>>>

    /**
     * Income data comes in two shapes. getMonthIncomeList and getDayIncomeList decode an array,
     * while getMonthIncome and getDayIncome decode one object. Calling the wrong variant for a URL
     * typically makes decoding fail and ends in onError.
     */
    @GET
    fun getMonthIncomeList(@Url url: String): Observable<BaseData<List<MonthIncomeBean>>>

    @GET
    fun getPrefecture(@Url url: String): Observable<BaseData<PrefectureBean>>

    @GET
    fun getMineIncome(@Url url: String): Observable<BaseData<MineIncomeBean>>

    @GET
    fun getMidPageList(@Url url: String): Observable<BaseData<MidPageListBean>>

    @GET
    fun getSSCouponList(@Url url: String): Observable<BaseData<List<SSCouonBean>>>

    @GET
    fun getSelfMidPages(@Url url: String): Observable<BaseData<SelfMidPagesBean>>

    @GET
    fun getMonthIncome(@Url url: String): Observable<BaseData<MonthIncomeBean>>

    @GET
    fun getMyIncome(@Url url: String): Observable<BaseData<MyIncomeBean>>

    @GET
    fun getLaborIncome(@Url url: String): Observable<BaseData<LaborIncomeBean>>

    @GET
    fun getLaborIncomeSummary(@Url url: String): Observable<BaseData<LaborIncomeBean>>

    @GET
    fun getCartPdList(@Url url: String): Observable<BaseData<List<CartPd>>>

    @GET
    fun getDayIncomeList(@Url url: String): Observable<BaseData<List<DayIncomeBean>>>

    @GET
    fun getDayIncome(@Url url: String):Observable<BaseData<DayIncomeBean>>

    @GET
    fun getSelfCategories(@Url url: String): Observable<BaseData<List<SelfCategoryBean>>>

    /**
     * getCountValue, getNumericCount and getPendingCount decode data as Int. A JSON value the
     * converter cannot turn into an Int ends the Observable through onError rather than being
     * rounded; examples are a fractional number or one above 2147483647.
     */
    @GET
    fun getCountValue(@Url url: String): Observable<BaseData<Int>>

    @GET
    fun getTextValue(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getSelfProductFeed(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>

    @GET
    fun getNumericCount(@Url url: String): Observable<BaseData<Int>>

    @GET
    fun getStringResponse(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getAddressClasses(@Url url: String): Observable<BaseData<List<AddressClassBean>>>

    @GET
    fun getStatusMessage(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getMessageText(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getCategoryTree(@Url url: String): Observable<BaseData<AllCategoryBean>>

    @GET
    fun getDealComments(@Url url: String): Observable<BaseData<List<DealCommentBean>>>

    @GET
    fun getTradingDynamics(@Url url: String): Observable<BaseData<List<TradingDynamicsBean>>>

    @GET
    fun getResultText(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getServerText(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getDeaRecord(@Url url: String): Observable<BaseData<DeaRecord>>

    @GET
    fun getSelfPushOrderPage(@Url url: String): Observable<BaseData<BasePageData<SelfPushOrderBean>>>

    /**
     * This has the same signature as getSSCouponList, including the SSCouonBean element type, so
     * both URLs must return coupons in one shape.
     */
    @GET
    fun getSOCouponList(@Url url: String): Observable<BaseData<List<SSCouonBean>>>

    @GET
    fun getProductDetail(@Url url: String): Observable<BaseData<ProductBean>>

    @GET
    fun getOrderSummaryList(@Url url: String): Observable<BaseData<OrderListBean>>

    @GET
    fun getUserInfo(@Url url: String): Observable<BaseData<UserInfoBean>>

    @GET
    fun getOrderStatus(@Url url: String): Observable<BaseData<OrderStatusBean>>

    @GET
    fun getWithdrawDetail(@Url url: String): Observable<BaseData<WithdrawDetailBean>>

    @GET
    fun getPayMethods(@Url url: String): Observable<BaseData<List<PayBean>>>

    @GET
    fun getAddressList(@Url url: String): Observable<BaseData<List<AddressBean>>>

    @GET
    fun getProductCoupons(@Url url: String): Observable<BaseData<List<ProductCoupon>>>

    @GET
    fun getHomeTabs(@Url url: String): Observable<BaseData<List<HomeTabBean>>>

    @GET
    fun getBackTypes(@Url url: String): Observable<BaseData<List<BackTypeBean>>>

    @GET
    fun getEvaluate(@Url url: String): Observable<BaseData<EvaluateBean>>

    @GET
    fun getHomeList(@Url url: String):Observable<BaseData<List<HomeBean>>>

    @GET
    fun getAddress(@Url url: String): Observable<BaseData<AddressBean>>

    @GET
    fun getGiftWrapList(@Url url: String): Observable<BaseData<GiftWrapListBean>>

    @GET
    fun getCountryPhoneList(@Url url: String): Observable<BaseData<List<CountryPhoneBean>>>

    @GET
    fun getFaqList(@Url url: String): Observable<BaseData<List<FAQListBean>>>

    @GET
    fun getAlderelClassification(@Url url: String): Observable<BaseData<AlderelClassificationBean>>

    /**
     * getAlderelStoreList, getAlderelStoreFeed and getAlderelStores decode the same list, while
     * getAlderelStore decodes a single AlderelStoreBean from one JSON object.
     */
    @GET
    fun getAlderelStoreList(@Url url: String): Observable<BaseData<List<AlderelStoreBean>>>

    @GET
    fun getAlderelStore(@Url url: String): Observable<BaseData<AlderelStoreBean>>

    @GET
    fun getAlderelStoreFeed(@Url url: String): Observable<BaseData<List<AlderelStoreBean>>>

    @GET
    fun getAlderelStores(@Url url: String): Observable<BaseData<List<AlderelStoreBean>>>

    @GET
    fun getProductPool(@Url url: String): Observable<BaseData<ProductPoolBean>>

    @GET
    fun getCart(@Url url: String): Observable<BaseData<CartBean>>

    @GET
    fun getWithdrawCalculation(@Url url: String): Observable<BaseData<WithDrawCalculateBean>>

    /**
     * getDeals, getDealsSummary, getDealsFeed and getDealsList share this signature, and
     * postGoodsNewsList also yields Deals. One consumer of Deals can therefore take results from
     * either a GET URL or that POST route.
     */
    @GET
    fun getDealsSummary(@Url url: String): Observable<BaseData<Deals>>

    @GET
    fun getDealFilterTags(@Url url: String): Observable<BaseData<List<DealFilterTagBean>>>

    @GET
    fun getDealsFeed(@Url url: String): Observable<BaseData<Deals>>

    @GET
    fun getPushSwitches(@Url url: String): Observable<BaseData<List<PushSwitchBean>>>

    @GET
    fun getDealsList(@Url url: String): Observable<BaseData<Deals>>

    @GET
    fun getDealPageHead(@Url url: String): Observable<BaseData<DealPageHeadBean>>

    /**
     * getAllCommodities, getCommodityList, getCommodityFeed and getCommodityPage share
     * AllCommodityBean with postHistoryList and postFavoriteList, so one consumer of that type can
     * take results from any of them.
     */
    @GET
    fun getAllCommodities(@Url url: String): Observable<BaseData<AllCommodityBean>>

    @GET
    fun getPendingCount(@Url url: String): Observable<BaseData<Int>>

    @GET
    fun getCommodityList(@Url url: String): Observable<BaseData<AllCommodityBean>>

    @GET
    fun getCommodityFeed(@Url url: String): Observable<BaseData<AllCommodityBean>>

    @GET
    fun getAllCategories(@Url url: String): Observable<BaseData<AllCategoryBean>>

    @GET
    fun getCommodityPage(@Url url: String): Observable<BaseData<AllCommodityBean>>

    @GET
    fun getHotProducts(@Url url: String): Observable<BaseData<HotProductBean>>

    @GET
    fun getSelfProductList(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>

    @GET
    fun getAddressDetail(@Url url: String): Observable<BaseData<AddressBean>>

    @GET
    fun getWithdrawMethodOptions(@Url url: String): Observable<BaseData<List<WithdrawMethodBean>>>

    @GET
    fun getWithdrawalDetail(@Url url: String): Observable<BaseData<WithdrawalDetailBean>>

    @GET
    fun getSelfProductSearch(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>

    @GET
    fun getSelfProductPageRecommend(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>

    @GET
    fun getSocialAccounts(@Url url: String): Observable<BaseData<List<SociaAccountBean>>>

    @GET
    fun getAliOssToken(@Url url: String): Observable<BaseData<AliOssTokenBean>>

    @GET
    fun getSingleBrand(@Url url: String): Observable<BaseData<SingleBrandBean>>

    @GET
    fun getSingleFieldList(@Url url: String): Observable<BaseData<SingleFieldList>>

    @GET
    fun getSelfCouponProducts(@Url url: String): Observable<BaseData<SelfCouponProBean>>

    @GET
    fun getSelfProductFilter(@Url url: String): Observable<BaseData<SelfPdFilterBean>>

    @GET
    fun getRewardH5List(@Url url: String): Observable<BaseData<List<RewardH5Bean>>>

    @GET
    fun getProductDescriptions(@Url url: String): Observable<BaseData<List<ProDescBean>>>

    @GET
    fun getAddressCepList(@Url url: String): Observable<BaseData<List<AddressCEPBean>>>

    @GET
    fun getSelfOrderDetail(@Url url: String): Observable<BaseData<SelfOrderDetailBean>>

    @GET
    fun getTextContent(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getSelfOrders(@Url url: String): Observable<BaseData<List<SelfOrderBean>>>

    @GET
    fun getStringData(@Url url: String): Observable<BaseData<String>>

    @GET
    fun getMsgProfitInfo(@Url url: String): Observable<BaseData<MsgProfitBean>>

    @POST("user/updateDeviceToken")
    fun postUpdateDeviceToken(@Body map: MutableMap<String, Any>?): Observable<BaseData<String>>

    @POST("user/post_app_logout")
    fun postAppLogout(@Body map: MutableMap<String, Any>?): Observable<BaseData<String>>

    @POST("goods/news/getList")
    fun postGoodsNewsList(@Body map: MutableMap<String, Any>?): Observable<BaseData<Deals>>

    /**
     * Data is a bare Int, not the updated cart, so the cart contents are read again through
     * getCart or getCartPdList.
     */
    @POST("cart/item/add")
    fun postCartItemAdd(@Body map: MutableMap<String, Any>): Observable<BaseData<Int>>

    @POST("deal/collection/editstatus")
    fun postDealCollectionStatus(@Body map: MutableMap<String, Any>): Observable<BaseData<String>>

    /**
     * Despite its name this is a GET, so whatever it reports must be in the URL the caller builds.
     * It is the only GET whose data type is declared nullable, which makes Kotlin force callers to
     * handle a null data value.
     */
    @GET
    fun reportDeals(@Url url: String): Observable<BaseData<String?>>

    @POST("user/post_updateBaseInfo")
    fun postUpdateBaseInfo(@Body map: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("user/post_updatePassword")
    fun postUpdatePassword(@Body map: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("user/post_register")
    fun postRegister(@Body map: MutableMap<String, Any>): Observable<BaseData<String>>

    /**
     * Login decodes into UserInfoBean, the same type getUserInfo returns, so a user record from
     * either call is handled alike. The credentials travel only in the body map.
     */
    @POST("user/post_app_login")
    fun postAppLogin(@Body map: MutableMap<String, Any>): Observable<BaseData<UserInfoBean>>

    @POST("userFeedback/addBack")
    fun postFeedback(@Body map: MutableMap<String, Any>): Observable<BaseData<String>>

    /**
     * Data is a list of CantDeliverBean, so an empty list is a normal success outcome. An HTTP
     * failure does not produce an empty list; it arrives through onError instead.
     */
    @POST("self/order/deliver/goods")
    fun postDeliverGoods(@Body map: MutableMap<String, Any>): Observable<BaseData<List<CantDeliverBean>>>

    /**
     * postGenerateConfirmOrder decodes into OrderConfirmBean, while this call decodes into
     * OrderCreatResultBean. Each call's body map is its only input, and nothing is carried between
     * calls by this interface.
     */
    @POST("self/order/createOrder")
    fun postCreateOrder(@Body map: MutableMap<String, Any>): Observable<BaseData<OrderCreatResultBean>>

    @POST("self/order/cancel/order")
    fun postCancelOrder(@Body map: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("userAmountRecord/post_exchangeRecord")
    fun postExchangeRecord(@Body map: MutableMap<String, Any>): Observable<BaseData<BillBean>>

    @POST("user/post_bindPhone")
    fun postBindPhone(@Body map: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("user/post_bindEmail")
    fun postBindEmail(@Body map: MutableMap<String, Any>): Observable<BaseData<String>>

    /**
     * Data decodes into a primitive IntArray, so the JSON must be an array of integers. Null
     * elements or non-integer values cannot be stored in it and fail decoding.
     */
    @POST("shopsaveCoupon/pickUpCoupons")
    fun postPickUpCoupons(@Body params: MutableMap<String, Any>): Observable<BaseData<IntArray>>

    @POST("cart/item/update")
    fun postCartUpdate(@Body params: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("customerChat/post_msgList")
    fun postMsgList(@Body param: MutableMap<String, Any>): Observable<BaseData<ChartListBean>>

    @POST("customerChat/post_sendMsg")
    fun postSendMsg(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("cart/item/compute/total")
    fun postCartTotal(@Body param: MutableMap<String, Any>): Observable<BaseData<CartTotalBean>>

    @POST("self/order/generateConfirmOrder")
    fun postGenerateConfirmOrder(@Body param: MutableMap<String, Any>): Observable<BaseData<OrderConfirmBean>>

    @POST("cart/item/delete")
    fun postCartItemDelete(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    /**
     * This shares OrderConfirmBean with postGenerateConfirmOrder, but the type argument is
     * nullable here, so Kotlin makes callers handle data being null.
     */
    @POST("self/order/generate/activity/order")
    fun postActivityOrder(@Body param: MutableMap<String, Any>): Observable<BaseData<OrderConfirmBean?>>

    @POST("ad/addStatistics")
    fun postAdStatistics(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("userPoint/addCouponPointCard")
    fun postAddCouponPointCard(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("ship/add")
    fun postAddShip(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("productBrowsingHistory/post_addHistory")
    fun postAddHistory(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("productBrowsingHistory/post_list")
    fun postHistoryList(@Body param: MutableMap<String, Any>): Observable<BaseData<AllCommodityBean>>

    @POST("productFavorite/post_list")
    fun postFavoriteList(@Body param: MutableMap<String, Any>): Observable<BaseData<AllCommodityBean>>

    @POST("user/post_updateIndInvitor")
    fun postUpdateIndInvitor(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("userSocial/addOrUpdateUserSocial")
    fun postAddOrUpdateUserSocial(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("userAmount/withdrawApply")
    fun postWithdrawApply(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("userPoint/addCopyProduct")
    fun postAddCopyProduct(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("evaluate/save")
    fun postSaveEvaluate(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("user/updatePushStatus")
    fun postUpdatePushStatus(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("crawling-comment/addComment")
    fun postAddComment(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("link/generateAliExpressLink")
    fun postGenerateAliExpressLink(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("user/postKochavaData")
    fun postKochavaData(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("userActionLog/saveActionByList")
    fun postSaveActionByList(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    /**
     * This is the only method decoding data as Long, which holds values past the Int limit. For
     * example, 3000000000 decodes here but would fail on the Int-typed calls.
     */
    @POST("link/generateCvParam")
    fun postLinkGenerateCvParam(@Body param: MutableMap<String, Any>): Observable<BaseData<Long>>

    @POST("crawling-comment/delete")
    fun postDeleteComment(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("link/generateShortLink")
    fun postShortLink(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("userPoint/supplementSign")
    fun postSupplementSign(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("dlocal/cash/pay")
    fun postCashPay(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("ship/update")
    fun postShipUpdate(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("system/messageCallBackByList")
    fun postMessageCallBackByList(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("system/messageCallBack")
    fun postMessageCallBack(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("userActionLog/saveResourceLog")
    fun postSaveResourceLog(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("userActionLog/saveAction")
    fun postSaveAction(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>


    /**
     * The declarations from here to postGetDynamicShareContent have no blank lines between them.
     * Each annotation still applies to the function right after it, so moving lines must keep each
     * pair together.
     */
    @POST("truck/updateBrowseTag")
    fun postUpdateBrowseTag(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>
    @POST("self/user/coupon/receive")
    fun postReceiveCoupon(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>
    @POST("userPoint/addPoint")
    fun postAddPoint(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>
    @POST("dict/getUserShareContent")
    fun postGetUserShareContent(@Body param: MutableMap<String, Any>): Observable<BaseData<InviteFriendsBean>>
    /**
     * Unlike postGetUserShareContent, which decodes InviteFriendsBean, this decodes
     * ShareServiceBean, so the two results are not interchangeable.
     */
    @POST("system/getDynamicShareContent")
    fun postGetDynamicShareContent(@Body param: MutableMap<String, Any>): Observable<BaseData<ShareServiceBean>>

    @POST("self/order/confirm/receipt")
    fun postConfirmReceipt(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("productFavorite/post_addFavorite")
    fun postAddFavorite(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    @POST("user/post_updateEmail")
    fun postUpdateEmail(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

    /**
     * This pairs with postAddFavorite under the same productFavorite prefix. Both return only a
     * String, so the resulting favorites are read back through postFavoriteList.
     */
    @POST("productFavorite/post_withdrawFavorite")
    fun postWithdrawFavorite(@Body param: MutableMap<String, Any>): Observable<BaseData<String>>

}
