package com.valrenor.shopsave.utils.net

/**
 * Both base URLs end with a slash and no path below starts with one, so joining a base and a path
 * by plain string concatenation gives exactly one separator. Adding a leading slash to any path,
 * or dropping the trailing slash here, would break that join.
 */
const val API_URL = "https://api.example-store.example/operationManagement/"
/**
 * This file does not record which of the two bases a path belongs to. The same path string joined
 * to this base instead of the first one lands under a different host and first segment.
 */
const val GZ_API_URL = "https://console.example-store.example/systemServer/"
/**
 * Every value below is a relative path, not a full URL, and each only reaches an endpoint once it
 * is prefixed by one of the two bases. All of them are const val, so the compiler inlines them at
 * each use site. A changed path takes effect in another module only after that module is
 * recompiled.
 */
const val APIsendMsgVerifyCode = "user/sendMsgVerifyCode" //手机号注册短信
/**
 * The "post_" text in this and other paths is part of the endpoint name. The HTTP method of the
 * request is not set by this string.
 */
const val APIpostMsgList = "customerChat/post_msgList" //在线客服消息列表
const val APIpostSendMsg = "customerChat/post_sendMsg" //在线客服发送消息
const val APIpostBindPhone = "user/post_bindPhone" //绑定手机号

const val APIpostBindEmail = "user/post_bindEmail" //邮箱注册短信
const val APIpostAppLogin = "user/post_app_login" //登录
const val APIpostAppLogout = "user/post_app_logout" //用户登出
const val APIproductFavoriteAddFavorite = "productFavorite/post_addFavorite" //商品收藏
const val APIproductFavoriteList = "productFavorite/post_list" //查询产品收藏列表
const val APIproductFavoritewithdrawFavorite = "productFavorite/post_withdrawFavorite" //撤销收藏
/**
 * The "_v1.7" suffix, dot included, is part of the path that is sent. The constant name leaves it
 * out, so search by value rather than by name when tracing this endpoint.
 */
const val APIuserAmountGetMyIncomeMine = "userAmount/getUserCurrentUnsettledAmount_v1.7" //我的-分成统计
const val APIuserAmountGetMyIncome = "userAmount/getMyIncome" //我的收入、分成统计
const val APIwithdrawApply = "userAmount/withdrawApply" //提现申请
const val APIpostApplyWithdrawal = "userAmount/post_applyWithdrawal" //申请提现
const val APIverifyMailCode = "user/verifyMailCode" //验证邮箱验证码
const val APIsendMailVerifyCode = "user/sendMailVerifyCode" //发送邮箱验证码

const val APIpostUpdateBaseInfo = "user/post_updateBaseInfo" //修改用户基础信息接口
const val APIposTexchangeRecord = "userAmountRecord/post_exchangeRecord" //提现分成记录
const val APIpostUpdateEmail = "user/post_updateEmail" //修改邮箱
const val APIpostUpdatePassword = "user/post_updatePassword" //修改登录密码
const val APIupdateDeviceToken = "user/updateDeviceToken" //更新设备标识
/**
 * Paths under "AppInfo/" start with an upper-case letter, unlike most other prefixes here. URL
 * paths are case-sensitive, so the casing must stay exactly as written.
 */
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
const val APIgetProductList = "productInfo/getProductList" //获取产品列表

const val APIgetLeaderUserBaseInfo = "user/getLeaderUserBaseInfo" //获取领导信息
const val APIgetTeamMsgList = "AppInfo/getTeamMsgList" //团队消息列表
const val APIgetTeamInfoVoList = "AppInfo/getTeamInfoVoList" //团队信息列表
const val APIgetProfitMsgList = "AppInfo/getProfitMsgList" //收益信息列表
const val APIgetPromotionMsgList = "AppInfo/getPromotionMsgList" //推广消息列表
const val APIgetPromotionInfoVoList = "AppInfo/getPromotionInfoVoList" //推广信息列表
const val APIgetNewMsgStatus = "AppInfo/getNewMsgStatus" //消息是否已读
const val APIgetAllNewMsgStatus = "AppInfo/getAllNewMsgStatus" //消息是否已读
const val APIgetProfitInfoVoList = "AppInfo/getProfitInfoVoList" //收益用户列表
const val APIgetAppInfo = "AppInfo/getAppInfo" //内容
const val APIgetProductPoolModel = "homePage/getProductPoolModel" //获取首页模块
const val APIgetWithdrawalInfoVoList = "AppInfo/getWithdrawalInfoVoList"
const val APIgetSubordinateUserBaseInfo = "user/getSubordinateUserBaseInfo" //获取下级信息列表
const val APIgetSearchKeywords = "homePage/getSearchKeywords" //搜索关键词
const val APIproductInfoSearch = "productInfo/search" //产品搜索
const val APIgetProductByCopyLink = "productInfo/getProductByCopyLink" //根据复制链接获取商品信息
const val APIgetAccountList = "userAmount/getAccountList"  //收益列表
const val APIgetRecommendProduct = "productInfo/getRecommendProduct"  //复制链接推荐产品


const val APIgetUserShareContent = "dict/getUserShareContent" //分享-用户配置分享内容接口
const val APIgetProductTradingTrend = "productInfo/getProductTradingTrend" //详情-该用户最近购买过此商品的人
const val APIgetBanner = "homePage/getBanner" //轮播图banner
const val APIgetHomeIconList = "homePage/getHomeIconList" //首页图标icon
const val APIupdateIndInvitor = "user/post_updateIndInvitor" //修改邀请者
const val APIgetByProductId = "productInfo/getByProductId" //获取产品详情接口
const val APIupdateUserLanguageOrCurrency = "country/updateUserLanguageOrCurrency" //更新语言货币


const val APILocalConfig = "country/getMatchCountryLanguageCurrency" //国家列表
const val APIgetResourceVo = "homePage/getResourceVo" //获取资源内容
const val APIupdatePushStatus = "user/updatePushStatus" //更新推送状态


const val APIgetStartBanner = "homePage/getStartBanner" //获取开机启动页
const val APIsaveAction = "userActionLog/saveAction" //用户行为记录
const val APIsaveResourceLog = "userActionLog/saveResourceLog" //埋点行为记录
const val APIsaveActionByList = "userActionLog/saveActionByList" //用户行为记录(for list)

const val APIgetSingleFieldList = "userAmount/getSingleFieldList" //查询单独一个字段所有列表

const val APIgetDynamicShareContent = "system/getDynamicShareContent" //分享-配置分享内容接口
const val APIaddStatistics = "ad/addStatistics" //增加投放点击/展现量
const val APIgetShortLinkDeepJump = "link/getShortLinkDeepJump" //根据暗码获取分享的链接
const val APIgenerateAliExpressLink = "link/generateAliExpressLink"  //生成分享链接
const val APIgenerateShotLink = "link/generateShortLink"
const val APIgenerateCvParam = "link/generateCvParam"  //生产短链追踪参数
const val APIpayPalWithdrawal = "userAmount/post_payPalWithdrawal"  //PayPal提现


const val APIgetHomePoster = "homePage/getHomePoster"
const val APIgetLanguageByCountry = "country/getLanguageByCountry" //一键登录获取语言
const val APIgetCurrencyByLanguage = "country/getCurrencyByLanguage" //一键登录获取货币

const val APIgetFeedTypeList = "feed/getFeedTypeList" //获取推广动态列表
const val APIgetFeedList = "feed/getFeedList" //获取推广动态详情
const val APIaddShare = "feed/addShare" //记录分享
const val APIgetMyTeamList = "team/getMyTeamList" //获取全部团队列表
const val APIgetTeamUserDetail = "team/getTeamUserDetail" //获取某个团队的列表
const val APIgetMyInvitation = "team/getMyInvitation" //获取邀请函
const val APIgetUserBonus = "team/getUserBonus" //获取用户团队数据
const val APIgetUserBonusList = "team/getUserBonusList" //获取单个用户的提成信息 type=1个人团队奖 2直属提成 3间接提成
const val APIgetMonthCountByMonth = "userAmount/getMonthCountByMonth" // 统计自己最近3月的数量
const val APIgetDailyCountByDate = "userAmount/getDailyCountByDate" //统计最近7天的数量
const val APIgetLastDailyCount = "userAmount/getLastDailyCount" //该用户昨日和前日的数量信息
const val APIgetLastMonthCount = "userAmount/getLastMonthCount" //该用户上月数量
const val APIgetSystemBonusByMonth = "userAmount/getSystemBonusByMonth" //个人团队奖，直属提成和间接提成 获取最近三月的
const val APIgetSystemBonusByDate = "userAmount/getSystemBonusByDate" //获取最近七天的
const val APIgetUserAmountInfo = "userAmount/getUserAmountInfo" //根据用户ID，查询用户金额对象
const val APIgetWithdrawalMethod = "userAmount/getWithdrawalMethod" //提现方式
const val APIgetWithdrawalFeeCalDetail = "userAmount/getWithdrawalFeeCalDetail" //用户提现手续费计算
const val APIgetWithdrawalDetail = "userAmount/getWithdrawalDetail" //使用Uid查询提现详细信息
const val APIgetWithdrawalRecord = "userAmount/getWithdrawalRecord" //个人提现记录
/**
 * The path ends in "New" while the constant name does not. Callers only see the name, and only the
 * value decides which endpoint the request reaches.
 */
const val APIgetAvailableRecord = "userAmount/getAvailableRecordNew" //个人可提现记录

const val APIdealTags = "goods/get/tags" //获取全部双十一优惠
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

const val APIpostGetCardList = "bankcardInfo/post_getCardList" //查询绑定银行卡
const val APIpostAddlBind = "bankcardInfo/post_addCard" //添加绑行卡
const val APIpostCancelBind = "bankcardInfo/post_cancelBind" //解绑银行卡

const val APIfaqGetList = "faq/getList" //获取政策
const val APIfeedGetList = "feed/getList"
const val APIdealGetList = "goods/news/getList"
const val APIdealBycategoryId = "goods/get/categoryId" //获取单车品类
/**
 * The hyphen in this first segment is an unreserved URL character and needs no percent-encoding,
 * so the value can be concatenated to a base as it stands.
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
/**
 * "_V2_0" is part of the path as sent, upper-case letter and underscores included. It is not the
 * dotted form used by the userAmount path, so neither style can be applied to the other by rule.
 */
const val APIgetModelVo_V2_0 = "homePage/getModelVo_V2_0"  //首页推荐商品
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

const val APgetMsgPushSwitch = "user/getMsgPushSwitch" //获取消息推送开关

const val APIpostKochavaData = "user/postKochavaData" //大淘客请求登录保存用户数据
const val APIfirstOpenAppRecord = "user/firstOpenAppRecord" //首次启动APP打印信息 已经

const val APIselfGetMidPageSelfData = "midPageSelf/getMidPageSelfData"//星优选Tab显示接口
const val APIGetMidPageSelfProductList = "midPageSelf/getMidPageSelfProductList"//星优选底部Tab显示接口
const val APIGetSelfActivityProductList = "homePage/getSelfActivityProductList"//星优选活动商品列表
const val APIselfSearch = "self/product/search"//星优选搜索产品接口
const val APIselfProDetails = "self/product/details"//星优选产品详情接口
const val APIselfCreateOrder = "self/order/createOrder"//星优选创建订单接口
const val APIActivityOrder = "self/order/generate/activity/order"//活动商品生成订单
const val APIselfDetailsResemblance = "self/product/details/resemblance"//购物车详情推荐商品
const val APIselfGenerateConfirmOrder = "self/order/generateConfirmOrder"//立即购买接口
const val APIselfPay = "dlocal/cash/pay"//支付接口
const val APIselfPaySuccessResemblance = "self/product/paySuccess/resemblance"//支付成功推荐商品
const val APIselfProAddCollection = "self/pro/collection/click" //收藏接口
const val APIselfCollectionList = "self/pro/collection/list" //收藏列表接口
const val APIselfCartAdd = "cart/item/add" //购车添加接口
const val APIselfCartList = "cart/item/list" //购物车列表
const val APIselfCartUpdate = "cart/item/update" //购物车修改数量
const val APIselfCartClear = "cart/item/clear" //清空购物车
const val APIselfCartComputeTotal = "cart/item/compute/total" //购物车单选选择了，计算总价格
const val APIselfCartResemblance = "self/product/shopCart/resemblance" //购物车空的推荐产品接口
const val APIselfCartDelete = "cart/item/delete" //购物车删除商品
const val APIselfeOrderDeliver = "self/order/deliver/goods" //卖家发货接口
const val APIselfConfirmReceipt = "self/order/confirm/receipt" //确认收货接口
const val APIselfCancelOrder = "self/order/cancel/order" //取消订单接口
const val APIselfStateChange = "self/order/state/change" //订单状态变更接口
const val APIselfOrderDetail = "self/order/detail" //订单详情接口
const val APIselfBrowsingHistoryPage = "browsingHistory/getSelfBrowsingHistoryPage" //产品浏览列表
const val APIselfOrderList = "self/order/list" //订单列表
const val APISelfPushOrderList = "order/push/list" //推送订单列表
const val APIselfFeedList = "feed/getSelfFeedList" //获取星优选Feed流
const val APIselfProByProduct = "self/product/coupon/proList" //优惠券对应的产品列表
const val APIqueryOnselfCoupons = "shopsaveCoupon/queryOnselfCoupons" //查询我的优惠卷
const val APIpickUpCoupons = "shopsaveCoupon/pickUpCoupons" //领取优惠卷
const val APIclickReceptionNew = "shopsaveCoupon/clickReceptionNew" //点击领取优惠卷
const val APIgetActivityModelVo = "homePage/getActivityModelVo" //首页活动模块
const val APIselfCouponReceive = "self/user/coupon/receive" //领取卷
const val APIselfCouponList = "self/user/coupon/list" //初始化列表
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
const val APIgetYandexTokenInfo = "etcApis/getYandexTokenInfo" //获取释义
const val APIgiftWrapGetList = "giftWrap/getList" //获取开箱红包新的主题包装列表
const val APIgetSTSToken = "aliYunOss/getSTSToken"
const val APIgetBrazilAddressByCep = "address/getBrazilAddressByCep" //获取巴西cep详细地址
