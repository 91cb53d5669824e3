/*
 * Declares the app's network calls: two absolute base addresses, a set of relative endpoint paths,
 * and the Retrofit interface ServiceApi. Each ServiceApi method performs one HTTP request and
 * returns an RxJava Observable of the decoded payload wrapped in BaseData. GET methods take the
 * complete target as a single @Url argument, so the caller assembles it, for example API_URL +
 * APIgetBanner plus any query string. POST methods carry their path in the annotation and send a
 * Map<String, Any> as the request body. No path constant starts with a slash, so each resolves
 * beneath the base path rather than replacing it. The POST annotation strings repeat the values of
 * the matching constants instead of referring to them, so a path change has to be made in both
 * places.
 */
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

const val API_URL = "https://api.example-store.example/operationManagement/"
const val GZ_API_URL = "https://console.example-store.example/systemServer/"
/**
 * No path here starts with a slash, which matters under standard URL resolution. Resolving
 * user/sendMsgVerifyCode against a base ending in operationManagement/ keeps that segment, whereas
 * /user/sendMsgVerifyCode would replace the whole base path and drop it. New constants need the
 * same form.
 */
const val APIsendMsgVerifyCode = "user/sendMsgVerifyCode" //手机号注册短信
const val APIpostMsgList = "customerChat/post_msgList" //在线客服消息列表
const val APIpostSendMsg = "customerChat/post_sendMsg" //在线客服发送消息
const val APIpostBindPhone = "user/post_bindPhone" //绑定手机号

const val APIpostBindEmail = "user/post_bindEmail" //邮箱注册短信
/**
 * Login posts a Map body to this path and decodes UserInfoBean, the same type APIrefreshUserInfo
 * returns, so a fresh login and a later refresh fill one model. The POST annotation repeats this
 * string, so editing the constant alone does not move the request.
 */
const val APIpostAppLogin = "user/post_app_login" //登录
const val APIpostAppLogout = "user/post_app_logout" //用户登出
const val APIproductFavoriteAddFavorite = "productFavorite/post_addFavorite" //商品收藏
const val APIproductFavoriteList = "productFavorite/post_list" //查询产品收藏列表
const val APIproductFavoritewithdrawFavorite = "productFavorite/post_withdrawFavorite" //撤销收藏
/**
 * The suffix after the underscore, dot included, is part of the path segment and has to be sent
 * exactly. It is read through APIuserAmountGetMyIncomeMine, which decodes MineIncomeBean, while
 * the next path decodes MyIncomeBean. The two income summaries are different types and cannot be
 * swapped.
 */
const val APIuserAmountGetMyIncomeMine = "userAmount/getUserCurrentUnsettledAmount_v1.7" //我的-分成统计
const val APIuserAmountGetMyIncome = "userAmount/getMyIncome" //我的收入、分成统计
/**
 * This path and the next are both withdrawal submissions, posted with a Map body and decoding a
 * String payload, so the interface types give no way to tell them apart. The accepted body keys
 * are whatever the server expects for each route.
 */
const val APIwithdrawApply = "userAmount/withdrawApply" //提现申请
const val APIpostApplyWithdrawal = "userAmount/post_applyWithdrawal" //申请提现
const val APIverifyMailCode = "user/verifyMailCode" //验证邮箱验证码
const val APIsendMailVerifyCode = "user/sendMailVerifyCode" //发送邮箱验证码

const val APIpostUpdateBaseInfo = "user/post_updateBaseInfo" //修改用户基础信息接口
const val APIposTexchangeRecord = "userAmountRecord/post_exchangeRecord" //提现分成记录
const val APIpostUpdateEmail = "user/post_updateEmail" //修改邮箱
const val APIpostUpdatePassword = "user/post_updatePassword" //修改登录密码
const val APIupdateDeviceToken = "user/updateDeviceToken" //更新设备标识
const val APIremoveRedPoint = "AppInfo/removeRedPoint" //删除未读消息标记
const val APImarkMsgReadStatus = "AppInfo/markMsgReadStatus" //标记消息已读
const val APIgetAllParentList = "productCategory/getAllParentList" //全部一级分类
const val APIgetSubListByParentId = "productCategory/getSubListByParentId" //根据一级分类获取对应的二级分类
const val APIgetProductListByFirstCategory = "productInfo/getProductListByFirstCategory" //根据一级分类获取产品列表
const val APIgetHomePageModel = "homePage/getHomePageModel" //获取首页模块
const val APIgetHotProductList = "productInfo/getHotProductList" //获取热卖产品
const val APIgetLastedTradingTrend = "productInfo/getLastedTradingTrend" //获取该用户最近的动态
const val APIgetHomePageSelectionProductList = "homePage/getHomePageSelectionProductList" //首页-精选推荐
const val APIgetHomePageHotProductList = "homePage/getHomePageHotProductList" //首页-热销优质
const val APIgetHomeLayoutList = "homePage/getHomeLayoutList" //首页-推广营销
const val APIgetHomePageMoreLike = "homePage/getHomePageMoreLike" //首页-为你推荐
/**
 * AllCommodityBean is the payload type for this list and for several others: the first-category
 * list, hot and selection lists, coupon products, recommendations, search, favorites and browse
 * history. A change to that type alters the decoding of every one of those calls at once.
 */
const val APIgetProductList = "productInfo/getProductList" //获取产品列表

const val APIgetLeaderUserBaseInfo = "user/getLeaderUserBaseInfo" //获取领导信息
const val APIgetTeamMsgList = "AppInfo/getTeamMsgList" //团队消息列表
const val APIgetTeamInfoVoList = "AppInfo/getTeamInfoVoList" //团队信息列表
const val APIgetProfitMsgList = "AppInfo/getProfitMsgList" //收益信息列表
const val APIgetPromotionMsgList = "AppInfo/getPromotionMsgList" //推广消息列表
const val APIgetPromotionInfoVoList = "AppInfo/getPromotionInfoVoList" //推广信息列表
/**
 * There are two unread-status routes with different shapes. This one decodes a bare Int through
 * APIgetNewMsgStatus, while the next decodes a List of AllNewMsgBean through
 * APIgetAllNewMsgStatus.
 */
const val APIgetNewMsgStatus = "AppInfo/getNewMsgStatus" //消息是否已读
const val APIgetAllNewMsgStatus = "AppInfo/getAllNewMsgStatus" //消息是否已读
const val APIgetProfitInfoVoList = "AppInfo/getProfitInfoVoList" //收益用户列表
const val APIgetAppInfo = "AppInfo/getAppInfo" //内容
const val APIgetProductPoolModel = "homePage/getProductPoolModel" //获取首页模块
/**
 * Each message-centre info list decodes its own type: withdrawals to MsgWithdrawBean, profit info
 * to MsgIncomeBean, promotion info to MsgPromotionBean and team info to MsgInviteBean. The team,
 * profit and promotion message lists and the announcement route all decode MsgProfitBean instead,
 * so those four share one payload type while the info lists do not.
 */
const val APIgetWithdrawalInfoVoList = "AppInfo/getWithdrawalInfoVoList"
const val APIgetSubordinateUserBaseInfo = "user/getSubordinateUserBaseInfo" //获取下级信息列表
const val APIgetSearchKeywords = "homePage/getSearchKeywords" //搜索关键词
const val APIproductInfoSearch = "productInfo/search" //产品搜索
/**
 * Unlike most lookups here this is a POST, so whatever identifies the product goes in the Map body
 * and the caller does not have to URL-encode it. The answer decodes as a single ProductBean, the
 * same type APIgetByProductId returns.
 */
const val APIgetProductByCopyLink = "productInfo/getProductByCopyLink" //根据复制链接获取商品信息
const val APIgetAccountList = "userAmount/getAccountList"  //收益列表
const val APIgetRecommendProduct = "productInfo/getRecommendProduct"  //复制链接推荐产品


/**
 * Both share-content routes are POSTs with a Map body, but they decode different types. This one
 * yields InviteFriendsBean and the system route below yields ShareServiceBean, so their results
 * are not interchangeable.
 */
const val APIgetUserShareContent = "dict/getUserShareContent" //分享-用户配置分享内容接口
const val APIgetProductTradingTrend = "productInfo/getProductTradingTrend" //详情-该用户最近购买过此商品的人
const val APIgetBanner = "homePage/getBanner" //轮播图banner
const val APIgetHomeIconList = "homePage/getHomeIconList" //首页图标icon
const val APIupdateIndInvitor = "user/post_updateIndInvitor" //修改邀请者
const val APIgetByProductId = "productInfo/getByProductId" //获取产品详情接口
const val APIupdateUserLanguageOrCurrency = "country/updateUserLanguageOrCurrency" //更新语言货币


/**
 * Fetching the configuration here and updating language or currency above both decode
 * LocalConfigurationBean. The result of an update therefore has the same shape as the initial
 * fetch.
 */
const val APILocalConfig = "country/getMatchCountryLanguageCurrency" //国家列表
const val APIgetResourceVo = "homePage/getResourceVo" //获取资源内容
const val APIupdatePushStatus = "user/updatePushStatus" //更新推送状态


const val APIgetStartBanner = "homePage/getStartBanner" //获取开机启动页
/**
 * There are three logging routes, all POSTs with a Map body and a String payload: one for a single
 * action, one whose Map carries a batch, and one for resource events. Because the body is an
 * untyped Map, nothing checks its keys at compile time, and a misspelt key only reaches the
 * server.
 */
const val APIsaveAction = "userActionLog/saveAction" //用户行为记录
const val APIsaveResourceLog = "userActionLog/saveResourceLog" //埋点行为记录
const val APIsaveActionByList = "userActionLog/saveActionByList" //用户行为记录(for list)

const val APIgetSingleFieldList = "userAmount/getSingleFieldList" //查询单独一个字段所有列表

const val APIgetDynamicShareContent = "system/getDynamicShareContent" //分享-配置分享内容接口
const val APIaddStatistics = "ad/addStatistics" //增加投放点击/展现量
/**
 * Short-link lookup and the ad-jump route below both decode Jump, so results from either route end
 * up in the same model.
 */
const val APIgetShortLinkDeepJump = "link/getShortLinkDeepJump" //根据暗码获取分享的链接
const val APIgenerateAliExpressLink = "link/generateAliExpressLink"  //生成分享链接
/**
 * Link generation here is a POST through APIgenerateShotLink that decodes a String. The
 * tracking-parameter route on the next line decodes a Long, so each needs its own typed
 * subscriber.
 */
const val APIgenerateShotLink = "link/generateShortLink"
const val APIgenerateCvParam = "link/generateCvParam"  //生产短链追踪参数
const val APIpayPalWithdrawal = "userAmount/post_payPalWithdrawal"  //PayPal提现


/**
 * The poster and floating-frame lookups (APIgetHomePoster, APIgetHomeFloatingFrame) both decode a
 * single Banner, so both yield the same model.
 */
const val APIgetHomePoster = "homePage/getHomePoster"
const val APIgetLanguageByCountry = "country/getLanguageByCountry" //一键登录获取语言
const val APIgetCurrencyByLanguage = "country/getCurrencyByLanguage" //一键登录获取货币

/**
 * Feed types decode FeedCategoryBean. The feed list here and the self feed list both decode
 * FeedListData, so either list is parsed the same way.
 */
const val APIgetFeedTypeList = "feed/getFeedTypeList" //获取推广动态列表
const val APIgetFeedList = "feed/getFeedList" //获取推广动态详情
const val APIaddShare = "feed/addShare" //记录分享
const val APIgetMyTeamList = "team/getMyTeamList" //获取全部团队列表
const val APIgetTeamUserDetail = "team/getTeamUserDetail" //获取某个团队的列表
const val APIgetMyInvitation = "team/getMyInvitation" //获取邀请函
const val APIgetUserBonus = "team/getUserBonus" //获取用户团队数据
const val APIgetUserBonusList = "team/getUserBonusList" //获取单个用户的提成信息 type=1个人团队奖 2直属提成 3间接提成
/**
 * The income statistics come in different shapes. By-month decodes one MonthIncomeBean and
 * last-month a List of them; by-date decodes one DayIncomeBean and last-daily a List of them; both
 * system-bonus routes below decode LaborIncomeBean. Swapping a route without swapping the expected
 * type breaks decoding.
 */
const val APIgetMonthCountByMonth = "userAmount/getMonthCountByMonth" // 统计自己最近3月的数量
const val APIgetDailyCountByDate = "userAmount/getDailyCountByDate" //统计最近7天的数量
const val APIgetLastDailyCount = "userAmount/getLastDailyCount" //该用户昨日和前日的数量信息
const val APIgetLastMonthCount = "userAmount/getLastMonthCount" //该用户上月数量
const val APIgetSystemBonusByMonth = "userAmount/getSystemBonusByMonth" //个人团队奖，直属提成和间接提成 获取最近三月的
const val APIgetSystemBonusByDate = "userAmount/getSystemBonusByDate" //获取最近七天的
const val APIgetUserAmountInfo = "userAmount/getUserAmountInfo" //根据用户ID，查询用户金额对象
/**
 * Withdrawal methods decode a List of WithdrawMethodBean. The names further down are nearly
 * identical: the detail route decodes WithdrawalDetailBean, the record route decodes
 * WithdrawDetailBean, and the fee calculation decodes WithDrawCalculateBean.
 */
const val APIgetWithdrawalMethod = "userAmount/getWithdrawalMethod" //提现方式
const val APIgetWithdrawalFeeCalDetail = "userAmount/getWithdrawalFeeCalDetail" //用户提现手续费计算
const val APIgetWithdrawalDetail = "userAmount/getWithdrawalDetail" //使用Uid查询提现详细信息
const val APIgetWithdrawalRecord = "userAmount/getWithdrawalRecord" //个人提现记录
/**
 * The constant and method names leave out the New at the end of the path. The request goes to the
 * path string, and its payload decodes as a List of RecordBean.
 */
const val APIgetAvailableRecord = "userAmount/getAvailableRecordNew" //个人可提现记录

const val APIdealTags = "goods/get/tags" //获取全部双十一优惠
/**
 * Five deal lists decode the same Deals type: this one, store deals, by category, the collection
 * list and the POSTed news list via APIdealGetList. The store header and the details route decode
 * DealPageHeadBean and DeaRecord instead.
 */
const val APIdealMdorrkDeals = "goods/get/mdorrk/deals" //获取Most recent dorrk deals
const val APIdealStoredeals = "goods/get/storedeals" //获取The Latest Offer from Shopee -Brazil
const val APIdealStorehead = "goods/get/storehead" //获取面板信息
const val APIdealDetails = "goods/get/news/details" //优惠详情
const val APIaddressAdd = "ship/add" //新增收货地址
const val APIaddressUpdate = "ship/update" //修改收货地址
const val APIaddressDelete = "ship/delete" //删除地址
const val APIaddressOne = "ship/one" //根据用户id查询默认收货地址
const val APIaddressInit = "ship/init" //创建用户地址
const val APIaddressAll = "address/country/all" //获取所有的国家
const val APIaddressQuery = "address/linkage/query" //获去选中地址级联信息
const val APIgetAdJump = "adJump/getAdJump" //新闻的跳转
const val APIaddressList = "ship/list" //我的收货地址
const val APImessageCallBack = "system/messageCallBack" //获取绑定手机号验证码
const val APImessageCallBackByList = "system/messageCallBackByList" //获取实名验证码

/**
 * All three bank-card routes are POSTs, so even reading the card list sends a Map body. The list
 * decodes BankCardBean, and the add and unbind calls decode String.
 */
const val APIpostGetCardList = "bankcardInfo/post_getCardList" //查询绑定银行卡
const val APIpostAddlBind = "bankcardInfo/post_addCard" //添加绑行卡
const val APIpostCancelBind = "bankcardInfo/post_cancelBind" //解绑银行卡

const val APIfaqGetList = "faq/getList" //获取政策
const val APIfeedGetList = "feed/getList"
const val APIdealGetList = "goods/news/getList"
const val APIdealBycategoryId = "goods/get/categoryId" //获取单车品类
/**
 * Comment listing is a GET that decodes a MutableList of DealCommentBean. Adding and deleting are
 * POSTs with a Map body, so a delete carries its key in the body rather than in the URL.
 */
const val APIcommentGetList = "crawling-comment/getList" //获取留言列表
const val APIcommentDddComment = "crawling-comment/addComment" //添加回复 评论
const val APIcommentDelete = "crawling-comment/delete" //删除留言

const val APIgetVipRightInfo = "vipInfo/getVipRightInfo" //获取VIP内容
const val APIbrowseHistory = "productBrowsingHistory/post_list" //浏览历史
const val APIaddBrowseHistory = "productBrowsingHistory/post_addHistory" //添加浏览历史
const val APIgetOrderList = "orderInfo/getOrderList"  //获取我的订单列表
const val APIrefreshUserInfo = "user/refreshUserInfo"  //用户自动更新信息
const val APIpostRegister = "user/post_register"  //用户注册
const val APIgetModelVo_V2_0 = "homePage/getModelVo_V2_0"  //首页推荐商品
/**
 * The four point routes (copy reward, sign-in, gift card and make-up sign) are all POSTs with a
 * Map body decoding a String. None of them returns a typed balance.
 */
const val APIaddCopyProduct = "userPoint/addCopyProduct"  //复制商品链接享积分
const val APIaddPoint = "userPoint/addPoint"  //签到
const val APIaddCouponPointCard = "userPoint/addCouponPointCard"  //拆礼物红包
const val APIsupplementSign = "userPoint/supplementSign"  //补签
const val APIaddBack = "userFeedback/addBack"  //用户反馈 意见 建议
const val APIgetBackTypeList = "userFeedback/getTypeList"  //用户反馈类型列表


const val APIcollectionDealsDelete = "deal/collection/delete"  //取消收藏
const val APIcollectionDeals = "deal/collection/getList"  //获取商品收藏列表
const val APIdealEditStatus = "deal/collection/editstatus"  //修改收藏状态
const val APIgetUserSocialList = "userSocial/getUserSocialList"  //查询用户绑定社媒列表
const val APIaddOrUpdateUserSocial = "userSocial/addOrUpdateUserSocial"  //绑定社媒平台账号
const val APIgetCampaignTypeList = "campaign/getCampaignTypeList"  //查询我的分类
const val APIgetAvtivityProductList = "homePage/getAvtivityProductList"
const val APIgetActivityAward = "dict/getActivityAward"
const val APIgetCampaignDetail = "nations/getCampaignDetail"
const val APIgetCountryAttrPhone = "country/getCountryAttrPhone"  //查询自己国家列表
const val APIgetAnnouncement = "announcement/getAnnouncement"
const val APIlikeCampaign = "nations/likeCampaign"
const val APIgetGroupInfo = "dict/getGroupInfo"


const val APIlikeCampaignList = "nations/likeCampaignList" //收藏商品列表

/**
 * Push switches are read here as a List of PushSwitchBean and changed through the
 * APIupdatePushStatus POST. The constant and the interface method both use the APgetMsgPushSwitch
 * spelling, so references must use that exact name.
 */
const val APgetMsgPushSwitch = "user/getMsgPushSwitch" //获取消息推送开关

const val APIpostKochavaData = "user/postKochavaData" //大淘客请求登录保存用户数据
const val APIfirstOpenAppRecord = "user/firstOpenAppRecord" //首次启动APP打印信息 已经

const val APIselfGetMidPageSelfData = "midPageSelf/getMidPageSelfData"//星优选Tab显示接口
/**
 * This bottom-tab list decodes a plain List of SelfProductBean, whereas most self product lists
 * decode a paged BasePageData<SelfProductBean>. Code that expects the paged wrapper cannot reuse
 * this result as is.
 */
const val APIGetMidPageSelfProductList = "midPageSelf/getMidPageSelfProductList"//星优选底部Tab显示接口
const val APIGetSelfActivityProductList = "homePage/getSelfActivityProductList"//星优选活动商品列表
const val APIselfSearch = "self/product/search"//星优选搜索产品接口
const val APIselfProDetails = "self/product/details"//星优选产品详情接口
/**
 * The confirm-order route and the activity-order route both produce OrderConfirmBean. Creating the
 * order produces OrderCreatResultBean, and the payment POST yields only a String. All four take a
 * Map body, so the fields they need are fixed by the server, not by these signatures.
 */
const val APIselfCreateOrder = "self/order/createOrder"//星优选创建订单接口
const val APIActivityOrder = "self/order/generate/activity/order"//活动商品生成订单
const val APIselfDetailsResemblance = "self/product/details/resemblance"//购物车详情推荐商品
const val APIselfGenerateConfirmOrder = "self/order/generateConfirmOrder"//立即购买接口
const val APIselfPay = "dlocal/cash/pay"//支付接口
const val APIselfPaySuccessResemblance = "self/product/paySuccess/resemblance"//支付成功推荐商品
const val APIselfProAddCollection = "self/pro/collection/click" //收藏接口
const val APIselfCollectionList = "self/pro/collection/list" //收藏列表接口
/**
 * Adding to the cart is the only cart write whose payload is an Int. Update, delete and clear
 * decode a String, and the list decodes CartBean.
 */
const val APIselfCartAdd = "cart/item/add" //购车添加接口
const val APIselfCartList = "cart/item/list" //购物车列表
const val APIselfCartUpdate = "cart/item/update" //购物车修改数量
const val APIselfCartClear = "cart/item/clear" //清空购物车
/**
 * The selected items are sent in the Map body and the total comes back as CartTotalBean, so the
 * figure comes from the server's computation.
 */
const val APIselfCartComputeTotal = "cart/item/compute/total" //购物车单选选择了，计算总价格
const val APIselfCartResemblance = "self/product/shopCart/resemblance" //购物车空的推荐产品接口
const val APIselfCartDelete = "cart/item/delete" //购物车删除商品
/**
 * Delivery is the one order action whose payload is a list, of CantDeliverBean. Confirm receipt
 * and cancel decode only a String.
 */
const val APIselfeOrderDeliver = "self/order/deliver/goods" //卖家发货接口
const val APIselfConfirmReceipt = "self/order/confirm/receipt" //确认收货接口
const val APIselfCancelOrder = "self/order/cancel/order" //取消订单接口
const val APIselfStateChange = "self/order/state/change" //订单状态变更接口
const val APIselfOrderDetail = "self/order/detail" //订单详情接口
const val APIselfBrowsingHistoryPage = "browsingHistory/getSelfBrowsingHistoryPage" //产品浏览列表
/**
 * The order list decodes a plain List of SelfOrderBean, while the pushed-order list on the next
 * line decodes a paged BasePageData<SelfPushOrderBean>.
 */
const val APIselfOrderList = "self/order/list" //订单列表
const val APISelfPushOrderList = "order/push/list" //推送订单列表
const val APIselfFeedList = "feed/getSelfFeedList" //获取星优选Feed流
const val APIselfProByProduct = "self/product/coupon/proList" //优惠券对应的产品列表
/**
 * Coupon lists from this route and the single-page coupon route both decode a MutableList of
 * SSCouonBean. Picking up coupons decodes an IntArray, so the server must answer with an array of
 * integers there, and the click route decodes a String.
 */
const val APIqueryOnselfCoupons = "shopsaveCoupon/queryOnselfCoupons" //查询我的优惠卷
const val APIpickUpCoupons = "shopsaveCoupon/pickUpCoupons" //领取优惠卷
const val APIclickReceptionNew = "shopsaveCoupon/clickReceptionNew" //点击领取优惠卷
const val APIgetActivityModelVo = "homePage/getActivityModelVo" //首页活动模块
const val APIselfCouponReceive = "self/user/coupon/receive" //领取卷
const val APIselfCouponList = "self/user/coupon/list" //初始化列表
/**
 * Saving is a POST, while the check and the query are GETs. The check decodes a bare Int and the
 * query an EvaluateBean.
 */
const val APIselfEvaluateSave = "evaluate/save" //保存评价
const val APIselfIsComment = "evaluate/isComment" //判断是否评论过
const val APIselfEvaluateQuery = "evaluate/query" //订单评价查询


const val APIadmitadSearch = "nations/alderelSearch" //关键词搜索
const val APIappBottomMenu = "appBottomMenu/getList" //tab2.0列表
const val APISinglePageSSCoupon = "shopsaveCoupon/getShopsaveCouponListFromStore" //shopsave优惠卷
const val APIdealCategorys = "crawlingDealType/get/categorys" //获取品类内容
const val APIgetHomeFloatingFrame = "homePage/getHomeFloatingFrame" //获取首页浮窗
const val APIreportDeal = "report/deals"
const val APIselfPayGetList = "dlocal/type/getList" // 运营配置的用户选择的支付方式

const val APIadmintadList = "goods/get/nations/list" //国家列表
const val APIgetOrderListV_203 = "nations/order/getlist"
const val APIgetCouponProductList = "homePage/getCouponProductList"
const val APIgetH5StoreProductList = "homePage/getH5StoreProductList" //获取h5商品列表
const val APIgetH5StoreInfo = "homePage/getH5StoreInfo" //获取商户详情
/**
 * The token route decodes an untyped Map<String, Any>, so callers must look values up by key and
 * cast them. A missing key or a different value type is not caught when decoding.
 */
const val APIgetYandexTokenInfo = "etcApis/getYandexTokenInfo" //获取释义
const val APIgiftWrapGetList = "giftWrap/getList" //获取开箱红包新的主题包装列表
const val APIgetSTSToken = "aliYunOss/getSTSToken"
/**
 * The lookup decodes a List of AddressCEPBean rather than a single address, so callers have to
 * handle an empty list as well as several entries for one code.
 */
const val APIgetBrazilAddressByCep = "address/getBrazilAddressByCep" //获取巴西cep详细地址

interface ServiceApi {
    //境外手机号前缀
    @GET
    fun APIgetCountryAttrPhone(@Url url: String): Observable<BaseData<List<CountryPhoneBean>>>

    //登录接口
    @POST("user/post_app_login")
    fun APIpostAppLogin(@Body body: Map<String, Any>): Observable<BaseData<UserInfoBean>>

    //发送短信验证码
    @GET
    fun APIsendMsgVerifyCode(@Url url: String): Observable<BaseData<String>>


    //更新语言选项
    @GET
    fun APIupdateUserLanguageOrCurrency(@Url url: String): Observable<BaseData<LocalConfigurationBean>>

    /**
     * Registration posts to the same user path family as login but decodes only a String, so this
     * call's result carries no UserInfoBean. That type comes only from login or refresh.
     */
    @POST("user/post_register")
    fun APIpostRegister(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //----------------------------我的--------------------------------------------

    //我的-获取底部栏目
    @GET
    fun APIappBottomMenu(@Url url: String): Observable<BaseData<List<MineBottomBean>>>

    @GET
    fun APIuserAmountGetMyIncome(@Url url: String): Observable<BaseData<MyIncomeBean>>

    @GET
    fun APIuserAmountGetMyIncomeMine(@Url url: String): Observable<BaseData<MineIncomeBean>>
    //----------------------------团队信息--------------------------------------------

    @GET
    fun APIgetMyInvitation(@Url url: String): Observable<BaseData<TeamListBean>>

    /**
     * The team list and the invitation both decode TeamListBean, while the detail of a single team
     * decodes TeamBean.
     */
    @GET
    fun APIgetMyTeamList(@Url url: String): Observable<BaseData<TeamListBean>>

    @GET
    fun APIgetTeamUserDetail(@Url url: String): Observable<BaseData<TeamBean>>

    //----------------------------订单信息--------------------------------------------

    @GET
    fun APIgetOrderList(@Url url: String): Observable<BaseData<OrderListBean>>

    /**
     * This second order-list route, under the nations prefix, decodes the same OrderListBean as
     * APIgetOrderList, so switching routes does not change the parsing.
     */
    @GET
    fun APIgetOrderListV_203(@Url url: String): Observable<BaseData<OrderListBean>>

    //----------------------------收入信息--------------------------------------------

    @GET
    fun APIgetUserAmountInfo(@Url url: String): Observable<BaseData<WalletBean>>

    @GET
    fun APIgetVipRightInfo(@Url url: String): Observable<BaseData<VipMoneyInfo>>

    @GET
    fun APIgetSystemBonusByMonth(@Url url: String): Observable<BaseData<LaborIncomeBean>>

    @GET
    fun APIgetAvailableRecord(@Url url: String): Observable<BaseData<List<RecordBean>>>

    @GET
    fun APIgetBackTypeList(@Url url: String): Observable<BaseData<List<BackTypeBean>>>

    @GET
    fun APIgetSystemBonusByDate(@Url url: String): Observable<BaseData<LaborIncomeBean>>

    @GET
    fun APIgetLastDailyCount(@Url url: String): Observable<BaseData<List<DayIncomeBean>>>

    @GET
    fun APIgetDailyCountByDate(@Url url: String): Observable<BaseData<DayIncomeBean>>

    @GET
    fun APIgetMonthCountByMonth(@Url url: String): Observable<BaseData<MonthIncomeBean>>

    @GET
    fun APIgetLastMonthCount(@Url url: String): Observable<BaseData<List<MonthIncomeBean>>>

    @GET
    fun APIclickReceptionNew(@Url url: String): Observable<BaseData<String>>

    /**
     * The account list and the withdrawal method list decode the same List of WithdrawMethodBean.
     */
    @GET
    fun APIgetAccountList(@Url url: String): Observable<BaseData<List<WithdrawMethodBean>>>

    @GET
    fun APIgetWithdrawalMethod(@Url url: String): Observable<BaseData<List<WithdrawMethodBean>>>

    @POST("bankcardInfo/post_addCard")
    fun APIpostAddlBind(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @GET
    fun APIgetWithdrawalFeeCalDetail(@Url url: String): Observable<BaseData<WithDrawCalculateBean>>

    @GET
    fun APIgetWithdrawalRecord(@Url url: String): Observable<BaseData<WithdrawDetailBean>>

    @POST("bankcardInfo/post_cancelBind")
    fun APIpostCancelBind(@Body body: Map<String, Any>): Observable<BaseData<String>>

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
    fun APIrefreshUserInfo(@Url url: String): Observable<BaseData<UserInfoBean>>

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


    @POST("user/post_updateIndInvitor")
    fun APIupdateIndInvitor(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @GET
    fun APIgetH5StoreInfo(@Url url: String): Observable<BaseData<SingleBrandBean>>

    /**
     * The H5 store product list decodes a plain List of ProductBean, and the store info above
     * decodes SingleBrandBean. Unlike the AllCommodityBean lists, this payload is the list itself,
     * with no wrapper type around the items.
     */
    @GET
    fun APIgetH5StoreProductList(@Url url: String): Observable<BaseData<List<ProductBean>>>

    @GET
    fun APIgetSingleFieldList(@Url url: String): Observable<BaseData<SingleFieldList>>

    //推荐产品
    @GET
    fun APIgetRecommendProduct(@Url url: String): Observable<BaseData<AllCommodityBean>>

    @GET
    fun APIgetUserBonusList(@Url url: String): Observable<BaseData<BonusListBean>>


    //通过id获取详情
    @GET
    fun APIgetByProductId(@Url url: String): Observable<BaseData<ProductBean>>

    //获取商品分类
    @GET
    fun APIgetAllParentList(@Url url: String): Observable<BaseData<AllCategoryBean>>

    //分类下商品列表
    @GET
    fun APIgetProductListByFirstCategory(@Url url: String): Observable<BaseData<AllCommodityBean>>

    //爆款热卖

    @GET
    fun APIgetHomePageHotProductList(@Url url: String): Observable<BaseData<AllCommodityBean>>

    @GET
    fun APIgetCouponProductList(@Url url: String): Observable<BaseData<AllCommodityBean>>

    @GET
    fun APIgetHomePageSelectionProductList(@Url url: String): Observable<BaseData<AllCommodityBean>>

    @GET
    fun APIgetFeedTypeList(@Url url: String): Observable<BaseData<FeedCategoryBean>>

    //多语言
    @GET
    fun APIgetLanguageByCountry(@Url url: String): Observable<BaseData<List<Language>>>

    @GET
    fun APIgetBanner(@Url url: String): Observable<BaseData<BannerBean>>

    //获取首页启动广告
    @GET
    fun APIgetStartBanner(@Url url: String): Observable<BaseData<StartAdBean>>

    @GET
    fun APIgetAppInfo(@Url url: String): Observable<BaseData<MessageBean>>
    @GET
    fun APIgiftWrapGetList(@Url url: String): Observable<BaseData<GiftWrapListBean>>
    @GET
    fun APIfeedGetList(@Url url: String): Observable<BaseData<FeedClassificationBean>>
    /**
     * This is the only method whose payload type is declared nullable, so Kotlin callers must
     * handle a null AllCommodityBean inside BaseData before using it.
     */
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
    fun APIgetAdJump(@Url url: String): Observable<BaseData<Jump>>

    @GET
    fun APIgetShortLinkDeepJump(@Url url: String): Observable<BaseData<Jump>>

    //浏览记录
    @POST("productBrowsingHistory/post_list")
    fun APIbrowseHistory(@Body body: Map<String, Any>): Observable<BaseData<AllCommodityBean>>
    //添加浏览记录
    @POST("productBrowsingHistory/post_addHistory")
    fun APIaddBrowseHistory(@Body body: Map<String, Any>): Observable<BaseData<String>>
    //通过链接获取产品详情
    @POST("productInfo/getProductByCopyLink")
    fun APIgetProductByCopyLink(@Body body: Map<String, Any>): Observable<BaseData<ProductBean>>

    @POST("productFavorite/post_list")
    fun APIproductFavoriteList(@Body body: Map<String, Any>): Observable<BaseData<AllCommodityBean>>

    @POST("ship/add")
    fun APIaddressAdd(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @POST("productFavorite/post_withdrawFavorite")
    fun APIproductFavoritewithdrawFavorite(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //获取地址单条
    @GET
    fun APIaddressOne(@Url url: String): Observable<BaseData<AddressBean>>

    //获取默认地址
    @GET
    fun APIaddressInit(@Url url: String): Observable<BaseData<AddressBean>>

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
    fun APIdealStorehead(@Url url: String): Observable<BaseData<DealPageHeadBean>>

    @GET
    fun APIdealStoredeals(@Url url: String): Observable<BaseData<Deals>>

    @GET
    fun APIdealCategorys(@Url url: String): Observable<BaseData<List<DealCategoryBean>>>

    /**
     * Some list payloads are declared MutableList: these tags, the deal comments, the country
     * list, the activity models, the coupons and the pay types. Callers may edit those decoded
     * lists in place; the others are read-only List.
     */
    @GET
    fun APIdealTags(@Url url: String): Observable<BaseData<MutableList<DealFilterTagBean>>>

    @GET
    fun APIdealBycategoryId(@Url url: String): Observable<BaseData<Deals>>

    @GET
    fun APIcollectionDeals(@Url url: String): Observable<BaseData<Deals>>

    @GET
    fun APIcollectionDealsDelete(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIreportDeal(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIdealDetails(@Url url: String): Observable<BaseData<DeaRecord>>

    @GET
    fun APIcommentGetList(@Url url: String): Observable<BaseData<MutableList<DealCommentBean>>>

    @POST("crawling-comment/addComment")
    fun APIcommentDddComment(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @POST("crawling-comment/delete")
    fun APIcommentDelete(@Body body: Map<String, Any>): Observable<BaseData<String>>

    @POST("deal/collection/editstatus")
    fun APIdealEditStatus(@Body body: Map<String, Any>): Observable<BaseData<String>>

    //.....................alderel......................................

    @GET
    fun APIdealMdorrkDeals(@Url url: String): Observable<BaseData<Deals>>

    /**
     * This, the liked list and search all decode into List<AlderelStoreBean>, so one adapter type
     * can show any of them.
     */
    @GET
    fun APIadmintadList(@Url url: String): Observable<BaseData<MutableList<AlderelStoreBean>>>

    /**
     * Campaign types decode AlderelClassificationBean. The liked list, the search and the detail
     * all use AlderelStoreBean, the detail as a single object rather than a list.
     */
    @GET
    fun APIgetCampaignTypeList(@Url url: String): Observable<BaseData<AlderelClassificationBean>>

    @GET
    fun APIlikeCampaignList(@Url url: String): Observable<BaseData<List<AlderelStoreBean>>>

    @GET
    fun APIlikeCampaign(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIadmitadSearch(@Url url: String): Observable<BaseData<List<AlderelStoreBean>>>

    @GET
    fun APIgetCampaignDetail(@Url url: String): Observable<BaseData<AlderelStoreBean>>

    @GET
    fun APIgetAllNewMsgStatus(@Url url: String): Observable<BaseData<List<AllNewMsgBean>>>

    @GET
    fun APIgetSubordinateUserBaseInfo(@Url url: String): Observable<BaseData<UserPublicBean>>

    @GET
    fun APIgetLeaderUserBaseInfo(@Url url: String): Observable<BaseData<UserPublicBean>>

    /**
     * Several payloads are bare numbers: this Int unread status, the Int from adding to the cart,
     * the Int comment check and the Long from the tracking-parameter route. None of these carries
     * a model object.
     */
    @GET
    fun APIgetNewMsgStatus(@Url url: String): Observable<BaseData<Int>>

    @GET
    fun APIgetTeamMsgList(@Url url: String): Observable<BaseData<MsgProfitBean>>

    @POST("productFavorite/post_addFavorite")
    fun APIproductFavoriteAddFavorite(@Body body: Map<String, Any>): Observable<BaseData<String>>


    //.........................消息中心.....................................
    @POST("system/getDynamicShareContent")
    fun APIgetDynamicShareContent(@Body body: Map<String, Any>): Observable<BaseData<ShareServiceBean>>
    @GET
    fun APIgetWithdrawalInfoVoList(@Url url: String): Observable<BaseData<MsgWithdrawBean>>

    @GET
    fun APIgetProfitInfoVoList(@Url url: String): Observable<BaseData<MsgIncomeBean>>

    @GET
    fun APIgetPromotionInfoVoList(@Url url: String): Observable<BaseData<MsgPromotionBean>>

    @GET
    fun APIgetTeamInfoVoList(@Url url: String): Observable<BaseData<MsgInviteBean>>

    @GET
    fun APIgetAnnouncement(@Url url: String): Observable<BaseData<MsgProfitBean>>

    @GET
    fun APIgetWithdrawalDetail(@Url url: String): Observable<BaseData<WithdrawalDetailBean>>

    @GET
    fun APIgetProfitMsgList(@Url url: String): Observable<BaseData<MsgProfitBean>>

    @GET
    fun APIgetPromotionMsgList(@Url url: String): Observable<BaseData<MsgProfitBean>>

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
     * Chat uses two POSTs: the list decodes ChartListBean, and sending decodes only a String.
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

    @GET
    fun APIgetActivityModelVo(@Url url:String):Observable<BaseData<MutableList<ActivityModelBean>>>
    @GET
    fun APIgetProductList(@Url url:String):Observable<BaseData<AllCommodityBean>>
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
    @GET
    fun APIgetBrazilAddressByCep(@Url url:String):Observable<BaseData<List<AddressCEPBean>>>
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
    @POST("self/order/deliver/goods")
    fun APIselfeOrderDeliver(@Body body: Map<String, Any>): Observable<BaseData<List<CantDeliverBean>>>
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
     * Hot products here decode HotProductBean, while the home hot list decodes AllCommodityBean,
     * so the two hot-product routes are not parsed the same way.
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
    @GET
    fun APIgetActivityAward(@Url url:String):Observable<BaseData<List<RewardH5Bean>>>

    @POST("evaluate/save")
    fun APIselfEvaluateSave(@Body body: Map<String, Any>): Observable<BaseData<String>>
    @GET
    fun APIselfEvaluateQuery(@Url url: String): Observable<BaseData<EvaluateBean>>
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

    @GET
    fun APILocalConfig(@Url url: String):Observable<BaseData<LocalConfigurationBean>>

    //self接口
    @GET
    fun APIselfCartList(@Url url: String): Observable<BaseData<CartBean>>//购物车列表
    @POST("cart/item/add")
    fun APIselfCartAdd(@Body body: Map<String, Any>):Observable<BaseData<Int>>//添加购物车
    @POST("cart/item/update")
    fun APIselfCartUpdate(@Body body: Map<String, Any>):Observable<BaseData<String>>//更新数量
    @GET
    fun APIselfCartClear(@Url url: String): Observable<BaseData<String>>//清空购物车
    @POST("cart/item/delete")
    fun APIselfCartDelete(@Body body: Map<String, Any>):Observable<BaseData<String>>//删除产品
    @POST("cart/item/compute/total")
    fun APIselfCartComputeTotal(@Body body: Map<String, Any>):Observable<BaseData<CartTotalBean>>//产品金额
    /**
     * Paged self results come wrapped in BasePageData around SelfProductBean. This history and the
     * detail, cart and pay-success recommendations, collection, search and coupon product lists
     * all share that wrapper.
     */
    @GET
    fun APIselfBrowsingHistoryPage(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>//浏览历史
    /**
     * This similar-product route decodes a plain List, whereas the detail, cart and pay-success
     * recommendations decode the paged wrapper.
     */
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
    @GET
    fun APIselfGetMidPageSelfData(@Url url: String): Observable<BaseData<SelfMidPagesBean>>
    @POST("self/order/generateConfirmOrder")
    fun APIselfGenerateConfirmOrder(@Body body: Map<String, Any>):Observable<BaseData<OrderConfirmBean>>//确认订单产品展示
    @POST("self/order/confirm/receipt")
    fun APIselfConfirmReceipt(@Body body: Map<String, Any>): Observable<BaseData<String>>//确认收货
    @POST("self/order/cancel/order")
    fun APIselfCancelOrder(@Body body: Map<String, Any>): Observable<BaseData<String>>//取消订单
    /**
     * Decodes a single HomeBean, the element type that APIgetModelVo_V2_0 returns as a List.
     */
    @GET
    fun APIGetSelfActivityProductList(@Url url: String): Observable<BaseData<HomeBean>>
    @GET
    fun APIGetMidPageSelfProductList(@Url url: String): Observable<BaseData<List<SelfProductBean>>>//self二级页
    @POST("self/order/generate/activity/order")
    fun APIActivityOrder(@Body body: Map<String, Any>):Observable<BaseData<OrderConfirmBean>>//活动订单生成
    @GET
    fun APIselfPayGetList(@Url url: String): Observable<BaseData<MutableList<PayBean>>>//获取支付列表
    @POST("self/order/createOrder")
    fun APIselfCreateOrder(@Body body: Map<String, Any>):Observable<BaseData<OrderCreatResultBean>>//生成订单
    @POST("dlocal/cash/pay")
    fun APIselfPay(@Body body: Map<String, Any>):Observable<BaseData<String>>//支付
    @GET
    fun APIselfProByProduct(@Url url: String): Observable<BaseData<BasePageData<SelfProductBean>>>// 根据商品获取相似商品
    @POST("self/user/coupon/receive")
    fun APIselfCouponReceive(@Body body: Map<String, Any>): Observable<BaseData<String>>//优惠券领取
    /**
     * Pushed orders are the only non-product list here that is paged, decoding
     * BasePageData<SelfPushOrderBean>.
     */
    @GET
    fun APISelfPushOrderList(@Url url: String): Observable<BaseData<BasePageData<SelfPushOrderBean>>>//订单推送列表展示
    @GET
    fun APIgetSubListByParentId(@Url url: String):Observable<BaseData<AllCategoryBean>>


}
