/*
 * Holds app-wide compile-time constants that other code reads by name: screen check flags, app
 * ids, list view types, action codes, request codes, deep-link paths, campaign keys and storage
 * prefixes. The flags below are distinct powers of two (1, 2, 4, 8, 16, 32), so any set of them
 * fits in one Int by bitwise OR without clashing. Several groups share one numeric space, so a new
 * value must be checked against every group read by the same switch.
 */
package com.valrenor.shopsave

//强制登录的
const val ACTIVITY_NEED_LOGIN = 1
//强制登录并且不可返回//比如注册
const val ACTIVITY_NEED_LOGIN_FINISH = 2
//属于用户信息页的,登录态下必须要有用户信息
const val ACTIVITY_NEED_USER_INFO = 8
//属于自由校验
const val ACTIVITY_NEED_NOT_CHECK_CLIPBOARD = 16
//属于自由校验
const val ACTIVITY_NEED_NOT_UP_PUSH_DATA = 32
//属于但前语言环境下不应该更改页面,支付结果页
const val ACTIVITY_DONT_CHANG_LOCALE = 4

const val OAUTH_2_CLIENT_ID =
    "YOUR_OAUTH_2_CLIENT_ID"


const val PACKAGE_SHOPSAVE = "com.valrenor.shopsave"

/**
 * Application ids of other apps; Android package names match exactly and case-sensitively, so
 * these strings must stay as written.
 */
const val PACKAGE_AMAZON = "com.amazon.mShop.android.shopping"
const val PACKAGE_ALIEXPRESS = "com.alibaba.aliexpresshd"

const val PACKAGE_WHATSAPP = "com.whatsapp"
const val PACKAGE_VK = "com.vkontakte.android"
const val PACKAGE_FACEBOOK = "com.facebook.katana"
const val PACKAGE_TWITTER = "com.twitter.android"
const val PACKAGE_TELEGRAM = "org.telegram.messenger"
const val PACKAGE_INSTAGRAM = "com.instagram.android"

const val MODEL_MORE_ID = 123456789L

/**
 * These view types, with VT_MoreToLove, VT_Product, VT_CATEGORY_*, VT_Self_*, VT_Self_Cart_*,
 * SEARCH_PRODUCT and SEARCH_SELF_PRODUCT, use 20, 21 and every value from 31 to 63 exactly once,
 * so the next free value above them is 64.
 */
const val VT_Layout_Model1 = 31//图1
const val VT_Layout_Model2 = 32//图2和图3
const val VT_Layout_Model3 = 33//版型3
const val VT_Layout_Model4 = 34//放弃
const val VT_Layout_Model5 = 35//放弃
const val VT_Layout_Model6 = 36//Title
const val VT_Layout_Model7 = 37//专场
const val VT_Layout_Model8 = 38//放弃
const val VT_Layout_Model9 = 39//商品
const val VT_Layout_Model10 = 40//放弃
const val VT_Layout_Model11 = 41//版型6
const val VT_Layout_Model12 = 42//放弃
const val VT_Layout_Model13 = 43//6专场
/**
 * Value 61 is out of step with the names: Model14 follows Model13 (43) here but sits after
 * SEARCH_PRODUCT (60) in value.
 */
const val VT_Layout_Model14 = 61//9专场
const val VT_Layout_Model17 = 44//专场no pic
const val VT_Layout_Model19 = 45//专场
const val VT_Layout_Model20 = 46//专场
const val VT_Layout_Model21 = 47//专场
const val VT_Layout_Model23 = 48//专场

const val VT_CATEGORY_0 = 62//特殊的Category/图一
const val VT_CATEGORY_1 = 63//特殊的Category/图二

const val VT_MoreToLove = 20//More to Love
const val VT_Product = 21//商品

const val VT_Layout_Model26 = 52//title and text
const val VT_Layout_Model27 = 53//image only
const val VT_Layout_Model28 = 54//ImageText
const val VT_Layout_Model29 = 55//Video
const val VT_Layout_Model30 = 56//ImageArraySrcoll
const val VT_Layout_Model31 = 58//ProductTogether

const val VT_Self_Cart_Pro = 50//购物车商品
const val VT_Self_Cart_No_Data = 51//购物车无数据

const val VT_Self_Local = 49
const val VT_Self_Product = 57

/**
 * Home list types use the separate range 0 to 4, below every VT_* value.
 */
const val HOME_RV_TYPE_0 = 0//版型1的
const val HOME_RV_TYPE_1 = 1//版型2的大图
const val HOME_RV_TYPE_2 = 2//版型2的小图
const val HOME_RV_TYPE_3 = 3//版型3
const val HOME_RV_TYPE_4 = 4//placeholder

const val STAGGEREDGRID_SPACE = 4f


//购物车Checked
const val CART_CHOOSE = 2021082804

//购物车 数量加减
const val CART_QUANTITY_ADD = 2021082805//增
/**
 * With CART_CHOOSE and ADDRESS_SMALL_TYPE_*, these take the seven consecutive values 2021082801 to
 * 2021082807 with no repeats, so one handler can tell cart and address actions apart.
 */
const val CART_QUANTITY_REDUCE = 2021082806//减
const val CART_QUANTITY_EDIT = 2021082807//输入一个数量

const val APPMETRICA_API_KEY = "00000000-0000-4000-8000-000000000000"

//地址点击的
const val ADDRESS_SMALL_TYPE_0 = 2021082801//修改
const val ADDRESS_SMALL_TYPE_1 = 2021082802//删除
const val ADDRESS_SMALL_TYPE_2 = 2021082803//默认



const val C_ALIEXPRESS = "aliexpress"
//用户偏好
const val LANGUAGE_EN = "EN"
/**
 * LANGUAGE_RU and COUNTRY_RU are the same string "RU", so a bare value cannot tell a language from
 * a country.
 */
const val LANGUAGE_ES = "ES"
const val LANGUAGE_RU = "RU"
const val LANGUAGE_PT = "PT"
const val COUNTRY_US = "US"
const val COUNTRY_RU = "RU"
const val COUNTRY_BR = "BR"
const val COUNTRY_MX = "MX"
const val CURRENCY_USD = "USD"
const val CURRENCY_RUB = "RUB"
const val CURRENCY_BRL = "BRL"
const val CURRENCY_MXN = "MXN"



const val SEARCH_SELF_PRODUCT = 59
const val SELF_RV_TYPE_COLLECT = 2021091201

const val SELF_RV_TYPE_HISTORY = 2021091202



const val SEARCH_PRODUCT = 60


//ITEM_VIEW 中title的 高度哪里会有差异的
const val ITEMVIEW_TITLE = 2021012901

//以下为优惠折扣模块
const val NOTIFITION_HIGH = "notifition_1"//消息通知显示用的
const val NOTIFITION_DEFAULT = "notifition_2"//消息通知不显示用的
const val NOTIFITION_LOW = "notifition_3"//消息通知不显示用的

const val COMMUNAL_RESULT_CODE = 9999//用来通知好几个Activity 的弹窗什么的

/**
 * Region codes form two runs, 2021052101 to 2021052105 and 2021052301 to 2021052302; the NO_SOFT
 * code is its own value, not a flag added to DEAL_FM_REGION_DEAL_MIDDLE_PAGE.
 */
const val DEAL_FM_REGION_MAIN = 2021052101//主要
const val DEAL_FM_REGION_DEAL_HOME = 2021052102//主页面刷新和页面更多
const val DEAL_FM_REGION_DEAL_SEARCH = 2021052103//主页面搜索
const val DEAL_FM_REGION_DEAL_CATEGORY = 2021052104//目录页面刷新和更多
const val DEAL_FM_REGION_DEAL_MIDDLE_PAGE = 2021052105//智能模块的专场

const val DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT = 2021052301//智能模块的专场不刷新
const val DEAL_FM_REGION_DEAL_COLLECT = 2021052302

const val Position_Banner_big = 0
const val Position_Banner_small = 1
const val Position_SmallIcon = 2

/**
 * Request codes run 10001 to 10011 with 10008 not taken; all fit in 16 bits, which androidx
 * requires of request codes started from a Fragment.
 */
const val REQUESTCODE_1 = 10001
const val REQUESTCODE_2 = 10002
const val REQUESTCODE_TEXTINPUT = 10003//常规文本输入
const val REQUESTCODE_CHANGE_EMAIL = 10004//邮箱多次验证的Activity结束时//因为有三次输入验证流程,这是第一次
const val REQUESTCODE_CHANGE_EMAIL2 = 10005//邮箱多次验证的Activity结束时//因为有三次输入验证流程,这是第二次
const val REQUESTCODE_CHANGE_EMAIL3 = 10011//邮箱多次验证的Activity结束时//因为有三次输入验证流程,这是第三次
const val REQUESTCODE_CHANGE_PW = 10006//修改密码流程时//因为有两次输入验证流程,这是第一次
const val REQUESTCODE_CHANGE_PW2 = 10007//修改密码流程时//因为有两次输入验证流程,这是第二次
const val REQUESTCODE_PAYPAL = 10009//paypal
const val REQUESTCODE_AU = 10010//AU

const val SCHEME_PATH_JUMP = "/app/jump"
const val SCHEME_PATH_MAIN = "/app/main.go"
const val SCHEME_PATH_H5 = "/app/h5.go"//跳转H5 decr解码为要转向的地址
const val SCHEME_PATH_PRODUCT = "/app/product.go"
const val SCHEME_PATH_PRODUCT_GIFT = "/app/product_gift.go"//礼物
const val SCHEME_PATH_PRODUCT_INVITEFRIENDS = "/app/InviteFriends"//邀请朋友(这个不用传递什么)

/**
 * If passed to FileProvider.getUriForFile, this must equal the provider authority declared in the
 * manifest, or the call throws.
 */
const val FILEPROVIDER_NAME = "com.valrenor.shopsave.FileProvider"
/**
 * The five UTM_* keys below are the standard campaign parameter names; UTM_STORAGE_TIME is not one
 * of them.
 */
const val UTM_SOURCE = "utm_source"
const val UTM_MEDIUM = "utm_medium"
const val UTM_CAMPAIGN = "utm_campaign"//活动标识
const val UTM_CONTENT = "utm_content"
const val UTM_TERM = "utm_term"

const val UTM_STORAGE_TIME = "utm_storage_time"//自定义的utm保存时间

const val SHARE_CONTENT = ""//可要可不要

const val DEFAULT_INVITE_CODE = "abcdef"//如果取不到激活的邀请码的默认邀请码

const val OK_APPID = "YOUR_OK_APP_ID"
const val OK_APPKEY = "YOUR_OK_APP_KEY"
const val OK_REDIRECTURI = "okauth://okYOUR_OK_APP_ID"

const val APP_LOGO_OSS = ""//android应该不用链接

//反弹购买提醒弹窗开关
const val DO_NOT_COPY_POP_UPS ="xjw202012111047"

//DP预留相关的常量
const val CSPACKAG_ENAME = "com.valrenor.shopsave"

/**
 * Glide override takes pixels, so this is a fixed 300 by 300 pixel target on every screen density.
 */
const val GLIDE_OVERRIDE_WIDTH = 300//GLIDE加载重新定义宽
const val GLIDE_OVERRIDE_HEIGHT = 300//GLIDE加载重新定义高

//缓存桶的路径,也就是所有的文件扔到这个里面去
const val ALL_PUBLIC_PATH = "https://app-bucket.files.example/"

//升级公用枚举
const val ERROR_CODE_40021 = 40021//已经是最新版本

//部分跳转的域名
const val DP_LINK_HOST_AD = "ad.app-site.example"

//OSS上传
//aliyun oss 上传组件相关参数
const val ENDPOINT = "https://oss-accelerate.aliyuncs.com"
/**
 * Each folder prefix ends in a slash and each extension starts with a dot, so prefix + name +
 * extension joins into an object key with no separator added.
 */
const val BUCKET = "app-bucket"
const val OSS_IC_TEST = "picture/test/"//测试
const val OSS_IC_USER_ICON = "picture/app/ic_user_icon/"//用户头像
const val OSS_IC_CHAT_SELF = "picture/app/chat_self/"//我的聊天记录图片/语音
const val OSS_IC_REVIEWS = "picture/app/reviews/"//评论
const val OSS_IC_FEEDBACK = "picture/app/feedback/"//反馈图片录音
const val OSS_FILE_NAME_JPG = ".jpg"
const val OSS_FILE_NAME_AAC = ".aac"

const val KOCHAVA_APP_GHID = "YOUR_KOCHAVA_APP_GUID"





//FB事件相关参数
 const val FB_EVENT_1 = "fb_event_1"
 const val FB_EVENT_2 = "fb_event_2"
 const val FB_EVENT_3 = "fb_event_3"
 const val FB_EVENT_4 = "fb_event_4"

//渠道
const val CHANNEL_HUAWEI = "huawei"
const val CHANNEL_XIAOMI = "xiaomi"
const val CHANNEL_OW = "ow"
const val CHANNEL_GP = "gp"
