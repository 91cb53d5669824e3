/*
 * Holds the names and codes used by the analytics calls. Most entries are string constants whose
 * values equal their own identifiers; they are passed as the event argument of EventHelp.logEvent,
 * where they become the eventType of each upload. The rest are a few parameter keys and the
 * integer share-type codes. SOURCE_REGION_TYPE is the key logEvent reads from an H5 transferField.
 * Every declaration is a top-level compile-time constant, so callers inline the value, and
 * changing a string changes the event name the server receives even if the identifier stays.
 */
package com.valrenor.shopsave.utils.help.statistics

// GA 规范 参数之间添加 “_” 符号

// TF 推送来源标识
const val TF_PUSH_FROM_KEY = "tf_push_from"
/**
 * The value to pair with TF_PUSH_FROM_KEY, held as the String "1" rather than the Int 1, so the
 * two compare unequal in Kotlin.
 */
const val TF_PUSH_FROM_VALUE = "1"
// 正向结果 反向 主要用于区分 是否是销售返利
const val POINT_RECIPROCAL_TYPE = "point_reciprocal_type"
// H5 活动页 保存的渠道信息
const val SOURCE_REGION_TYPE = "sourceRegionType"

/**
 * 分享参数
"app分享到的类型（ 1复制链接 2二维码-图片形式 3二维码-速省链接 4其他 5分享到facebook 6分享到Instagram 7分享到WhatsApp 8分享到Twitter 9分享到vk 10分享到telegram 11分享到聊天）"
 */
const val shareTypeCopy = 1
/**
 * Share-type codes are plain Ints numbered 1 to 11 in the order of the list above, with no gaps,
 * so each code maps back to exactly one constant.
 */
const val shareTypeQrImg = 2
const val shareTypeQrAliexpressLink = 3
/**
 * Code 4 is the "other" entry in the list above, not a named target.
 */
const val shareTypeMore = 4
const val shareTypeAppFaceBook = 5
const val shareTypeAppInstagram = 6
const val shareTypeAppWhatsapp = 7
const val shareTypeAppTwitter = 8
const val shareTypeAppVk = 9
const val shareTypeAppTelegram = 10
/**
 * Code 11 closes the range; the list above names nothing beyond it.
 */
const val shareTypeChat = 11

// home 页面 event
/**
 * 首页 精品专区
 */
const val home_tab = "home_tab"
/**
 * 首页 顶部 tab
 */
const val home_tab_top_cashback = "home_tab_top_cashback"
/**
 * Sibling of home_tab_top_cashback under the same top-tab heading.
 */
const val home_tab_hot_deals = "home_tab_hot_deals"

/**
 * 首页 顶部cell home_top
 */
const val home_top_all_category = "home_top_all_category"
/**
 * Second cell of the home top row, grouped with home_top_all_category under the home_top heading.
 */
const val home_top_sign_in = "home_top_sign_in"

/**
 * 首页 分类 二级菜单 home_categories_class_2
 */
const val home_categories_class_2 = "home_categories_class_2"


// category 页面 event
/**
 * 分类 二级菜单 home_categories_class_1
 */
const val home_categories_class_1 = "home_categories_class_1"

/**
 * 二级页 sort 点击
 */
const val categories_result_sort = "categories_result_sort"
/**
 * 二级页 categories_choose_class_1
 */
const val categories_choose_class_1 = "categories_choose_class_1"
/**
 * 二级页 categories_choose_class_2
 */
const val categories_choose_class_2 = "categories_choose_class_2"



// search 页面 event
const val search_by_user_fill = "search_by_user_fill"
/**
 * Search events start here; logEvent sends exactly this identifier text, so renaming a value
 * changes the event name the server receives.
 */
const val search_search_now = "search_search_now"


/**
 * Sort action on the search result list, the search-side counterpart of categories_result_sort.
 */
const val search_result_sort = "search_result_sort"

/**
 * search_result_click and search_keyword_click are separate names, so the two kinds of tap reach
 * the server as different event types.
 */
const val search_result_click = "search_result_click"
const val search_keyword_click = "search_keyword_click"
const val search_clear_history = "search_clear_history"

/**
 * Two more search events under the same heading, sharing the search_ prefix with the ones above.
 */
const val search_word_by_history = "search_word_by_history"
const val search_page_home = "search_page_home"



// account 页面 event
/**
 * 廣告 進入規則
 */
const val account_ss_coupon_rules = "account_ss_coupon_rules"
/**
 * 廣告 查看优惠券的类型
 * 1.优惠券 2.coins
 */
const val account_ss_coupon_type = "account_ss_coupon_type"
/**
 * top banner
 */
const val account_make_money_more = "account_make_money_more"


// deals 页面 event
const val deals_root_search = "deals_root_search"

/**
 * 推荐 center_share
 */
const val deal_list_module_19 = "deal_list_module_19"

/**
 * 分类列表
 */
const val deal_category_share_success = "deal_category_share_success"
/**
 * Item tap in the category list; deal_category_share_success above is its share counterpart under
 * the same heading.
 */
const val deal_category_item_click = "deal_category_item_click"
/**
 * 全部带货
 */
const val deal_all_list_refresh = "deal_all_list_refresh"
/**
 * These three follow the all-list refresh event; each value is spelled exactly as its identifier,
 * and the server receives that spelling.
 */
const val deal_list_soft_down = "deal_list_soft_down"
const val deal_list_filter_down = "deal_list_filter_down"
const val deal_list_fliter = "deal_list_fliter"

/**
 * 首页 品牌专区
 */
const val deal_list_region_home = "deal_list_region_home"

/**
 * 首页 分类
 */
const val deal_list_region_category = "deal_list_region_category"

/**
 * 搜索入口
 */
const val deal_list_region_search = "deal_list_region_search"


/**
 * 首页 店铺 查看全部
 */
const val deal_list_region_middile_store = "deal_list_region_middile_store"

/**
 * 首页 系列主题 查看全部
 */
const val deal_list_region_middile_custom = "deal_list_region_middile_custom"
/**
 * 首页 系列主题 item 点击
 */
const val deal_middle_custom_item_click = "deal_middle_custom_item_click"
/**
 * 首页 系列主题 分享
 */
const val deal_middle_custom_share_success = "deal_middle_custom_share_success"



/**
 * 首页 店铺 item 点击
 */
const val deal_middle_store_item_click = "deal_middle_store_item_click"
/**
 * 首页 店铺 alderel  item 点击
 */
const val deal_middle_store_alderel_item_click = "deal_middle_store_alderel_item_click"
/**
 * 首页 店铺 分享
 */
const val deal_middle_store_share_success = "deal_middle_store_share_success"

/**
 * 详情页 buy now
 */
const val deal_detail_buynow = "deal_detail_buynow"
/**
 * 详情页
 */
const val deal_detail = "deal_detail"

/**
 * 详情页 评论 覆盖率
 */
const val deal_detail_comment_success = "deal_detail_comment_success"

/**
 * 详情页 内容 查看覆盖率
 */
const val deal_details_view_content = "deal_details_view_content"

/**
 * 详情页 分享
 */
const val deal_details_share_success = "deal_details_share_success"

// store 页面 event
const val store_collect = "store_collect"

/**
 * 店详页
 */
const val store_details = "store_details"

/**
 * 权利点击
 */
const val store_shop_now = "store_shop_now"

/**
 * 分类切换
 */
const val store_category_load = "store_category_load"

/**
 * 搜索框
 */
const val store_search_edit = "store_search_edit"

/**
 * 分享 top
 */
const val store_share_by_top = "store_share_by_top"

// deal 详情页 event
@Deprecated("")
const val deals_details_copy = "deals_details_copy"
/**
 * Not deprecated, unlike deals_details_copy just above; the string keeps the identifier's spelling
 * letter for letter.
 */
const val deasl_report_expired = "deasl_report_expired"
/**
 * detail 页面点赞 按钮
 */
const val deals_details_praise = "deals_details_praise"
/**
 * detail 页面 RD 按钮
 */
const val deals_details_rd = "deals_details_rd"
/**
 * detail 页面 BUY NOW 按钮
 */
@Deprecated("")
const val deals_details_bn = "deals_details_bn"
/**
 * detail 页面 SHOP NOW 按钮
 */
const val deals_details_ss = "deals_details_ss"

/**
 * detail 页面 PUT IN 按钮
 */
const val deals_details_put = "deals_details_put"
/**
 * detail 页面 TREAD IN 按钮
 */
const val deals_details_tread = "deals_details_tread"

/**
 * Deprecated with an empty message: any use still compiles and sends the same string, but the
 * compiler warns without naming a replacement.
 */
@Deprecated("")
const val deals_root_sort = "deals_root_sort"
@Deprecated("")
const val deals_root_data = "deals_root_data"
@Deprecated("")
const val deals_root_list = "deals_root_list"

/**
 * The two deals search events here stay active, while the sort and count names after them are
 * deprecated.
 */
const val deals_search_deals = "deals_search_deals"
const val deals_search_store = "deals_search_store"
@Deprecated("")
const val deals_search_sort = "deals_search_sort"
@Deprecated("")
const val deals_search_count = "deals_search_count"

// shop 页面 event
const val coupons_store = "coupons_store"

/**
 * Deprecated like the other count and sort names; coupons_store above stays active.
 */
@Deprecated("")
const val coupons_count = "coupons_count"

// msg 页面 event
const val msg_home = "msg_home"
/**
 * Message-page events; the _item variants below pair with the income and team names.
 */
const val msg_income = "msg_income"
const val msg_team = "msg_team"
const val msg_income_item = "msg_income_item"
const val msg_team_item = "msg_team_item"

/**
 * System-message item event; it has no tab-level counterpart among these constants.
 */
const val msg_system_item = "msg_system_item"

const val msg_support = "msg_support"



// user 页面 event
const val pc_my_address = "pc_my_address"
/**
 * User-info entry, listed beside pc_my_address under the user page heading.
 */
const val pc_user_info = "pc_user_info"

/**
 * Address actions: add, delete and set-default each send their own event name.
 */
const val address_add = "address_add"
const val address_delect = "address_delect"
const val address_default = "address_default"



// 公用 事件
const val screen_view = "screen_view"


// 系统级别event
const val user_register = "user_register"

/**
 * Sent under the system-level heading together with user_register.
 */
const val app_start = "app_start"

/**
 * app_back_2_front and app_front_2_back form a pair, one for each direction of the foreground and
 * background switch.
 */
const val app_back_2_front = "app_back_2_front"
const val app_front_2_back = "app_front_2_back"


// 运营点击event
const val feed_top_whatsapp_join = "feed_top_whatsapp_join"

/**
 * Further entries of the feed-top group started by feed_top_whatsapp_join.
 */
const val feed_top_whatsapp_introduction = "feed_top_whatsapp_introduction"

const val feed_top_whatsapp_rule = "feed_top_whatsapp_rule"

/**
 * Two feed category events, told apart only by the 1 and 2 in their names.
 */
const val feed_1_categories = "feed_1_categories"
const val feed_2_categories = "feed_2_categories"

/**
 * Deprecated with an empty message; existing references still compile and send this value, with a
 * warning.
 */
@Deprecated("")
const val home_deal_rank_click = "home_deal_rank_click"

@Deprecated("")
const val more_brand_banner_item = "more_brand_banner_item"

/**
 * Declared under the operations heading, though it shares the self_pd_sku_pop prefix with the
 * entries further down.
 */
const val self_pd_sku_pop_confirm = "self_pd_sku_pop_confirm"


/**
 * A pair for the discover section: viewing details and sharing.
 */
const val discover_see_details = "discover_see_details"
const val discover_share = "discover_share"

const val activity_top_reward = "activity_top_reward"
/**
 * alderel 优惠券广告点击
 */
const val alderel_couponlist_click = "alderel_couponlist_click"


// 以下为个人中心新接口 埋点

const val self_history_pro_click = "self_history_pro_click"
/**
 * Collection-list events: a tap on a product and its deletion are reported under separate names.
 */
const val self_collect_pro_click = "self_collect_pro_click"
const val self_collect_pro_delete = "self_collect_pro_delete"

const val self_pro_by_coupon_pro_click = "self_pro_by_coupon_pro_click"

const val self_mid_tab_click = "self_mid_tab_click"

/**
 * 购物车 编辑 -> remove
 */
const val self_cart_remove = "self_cart_remove"
/**
 * More cart events next to the edit-mode remove above: delete, product taps, going to a product
 * and checkout.
 */
const val self_cart_delete = "self_cart_delete"
const val self_cart_mtl_pro_click = "self_cart_mtl_pro_click"
const val self_cart_go_pro = "self_cart_go_pro"
const val self_cart_check_out = "self_cart_check_out"

/**
 * Four events sharing the self_oc prefix: coupon auto-get, coupon, address and policy.
 */
const val self_oc_coupon_auto_get = "self_oc_coupon_auto_get"
const val self_oc_coupon = "self_oc_coupon"
const val self_oc_address = "self_oc_address"
const val self_oc_policy = "self_oc_policy"

/**
 * Two self_api entries kept together, one for generating a confirm order and one for creating the
 * order.
 */
const val self_api_generate_confirm_order = "self_api_generate_confirm_order"
const val self_api_create_order = "self_api_create_order"

/**
 * The self_od names sit beside the self_olist ones; an action such as chat or view pay has one
 * name under each prefix.
 */
const val self_od_change_pay = "self_od_change_pay"
const val self_od_cancel_order = "self_od_cancel_order"
const val self_od_view_pay = "self_od_view_pay"
const val self_od_chat = "self_od_chat"
const val self_olist_tab_choose = "self_olist_tab_choose"
const val self_olist_view_pay = "self_olist_view_pay"
const val self_olist_details_go = "self_olist_details_go"

const val self_olist_chat = "self_olist_chat"

const val self_olist_paynow = "self_olist_paynow"

const val self_olist_track = "self_olist_track"
const val self_olist_review = "self_olist_review"
/**
 * More self_od actions, continuing the group that began with self_od_change_pay.
 */
const val self_od_comfirm_delivery = "self_od_comfirm_delivery"
const val self_od_track_package = "self_od_track_package"
const val self_od_review = "self_od_review"
const val self_od_pay_now = "self_od_pay_now"
const val self_od_buy_again = "self_od_buy_again"

/**
 * Review events: submitting a review and tapping an image in the review list.
 */
const val self_add_review_submit = "self_add_review_submit"
const val self_review_list_img_click = "self_review_list_img_click"

const val self_pd_api_product_details = "self_pd_api_product_details"
const val self_pd_right_down_open = "self_pd_right_down_open"
const val self_pd_share = "self_pd_share"
const val self_pd_banner_click = "self_pd_banner_click"
const val self_pd_buy_now = "self_pd_buy_now"
const val self_pd_cart = "self_pd_cart"
const val self_pd_add_to_cart = "self_pd_add_to_cart"
const val self_pd_like = "self_pd_like"
const val self_pd_coupon_pop_get = "self_pd_coupon_pop_get"
const val self_pd_coupon_pop_use = "self_pd_coupon_pop_use"
/**
 * SKU-popup actions, alongside self_pd_sku_pop_confirm declared in the operations section above.
 */
const val self_pd_sku_pop_add_to_cart = "self_pd_sku_pop_add_to_cart"
const val self_pd_sku_pop_buy_now = "self_pd_sku_pop_buy_now"
const val self_pd_sku_pop_pic = "self_pd_sku_pop_pic"
const val self_pd_tag = "self_pd_tag"
const val self_pd_group_join = "self_pd_group_join"
const val self_pd_group_q = "self_pd_group_q"
const val self_pd_shipping_q = "self_pd_shipping_q"
const val self_pd_reviews_go = "self_pd_reviews_go"
const val self_review_list_add = "self_review_list_add"
const val self_pd_please_select = "self_pd_please_select"

const val self_pd_search = "self_pd_search"

const val self_pd_picked_for_you_pro = "self_pd_picked_for_you_pro"

/**
 * The value begins with sellf_ exactly as the identifier does, and the server receives that
 * spelling.
 */
const val sellf_pd_api_add_to_cart_ok = "sellf_pd_api_add_to_cart_ok"
const val self_cart_api_list = "self_cart_api_list"
const val self_api_order_deliver = "self_api_order_deliver"
const val self_api_activity_order = "self_api_activity_order"
/**
 * A coupon pair: getting a coupon and using one.
 */
const val self_coupon_get = "self_coupon_get"
const val self_coupon_use = "self_coupon_use"


/**
 * The product_detail block starts here with the center share and collection pair.
 */
const val product_detail_center_share = "product_detail_center_share"
const val product_detail_center_collection = "product_detail_center_collection"


const val product_detail_bt_like = "product_detail_bt_like"
const val product_detail_open = "product_detail_open"
const val product_detail_buy_now = "product_detail_buy_now"
const val product_detail_share_now = "product_detail_share_now"
const val product_detail_pic_activity = "product_detail_pic_activity"
const val product_detail_coupon = "product_detail_coupon"
/**
 * The product_detail_tr entries form one group sharing that prefix, running through proposal and
 * share.
 */
const val product_detail_tr_history = "product_detail_tr_history"
const val product_detail_tr_msg = "product_detail_tr_msg"
const val product_detail_tr_order = "product_detail_tr_order"

const val product_detail_tr_proposal = "product_detail_tr_proposal"
const val product_detail_tr_share = "product_detail_tr_share"

const val product_detail_detail = "product_detail_detail"

const val product_detail_more = "product_detail_more"

const val product_detail_upgrade = "product_detail_upgrade"

const val product_detail_store = "product_detail_store"

const val product_detail_star = "product_detail_star"

const val product_detail_collection = "product_detail_collection"

/**
 * The _with_activity variants repeat open and buy-now under separate names, so these cases are
 * counted apart from product_detail_open and product_detail_buy_now.
 */
const val product_detail_open_with_activity = "product_detail_open_with_activity"

const val product_detail_buy_now_with_activity = "product_detail_buy_now_with_activity"

const val go_page_setting_mine_top = "go_page_setting_mine_top"



/**
 * Payment-method events: one for an explicit choice and one for the default.
 */
const val pay_choose_select = "pay_choose_select"
const val pay_choose_default = "pay_choose_default"

/**
 * Deprecated with an empty message; the pay_status events that follow remain active.
 */
@Deprecated("")
const val pay_choose_pay_now = "pay_choose_pay_now"
/**
 * Payment-result events; both the success group and the fail group include a way to the order
 * page.
 */
const val pay_status_success_go_order = "pay_status_success_go_order"
const val pay_status_success_home = "pay_status_success_home"
const val pay_status_fail_try_again = "pay_status_fail_try_again"

const val pay_status_finish_status = "pay_status_finish_status"
const val pay_status_fail_try_go_order = "pay_status_fail_try_go_order"

/**
 * The pay_api events: one for cash pay and one for the list.
 */
const val pay_api_cash_pay = "pay_api_cash_pay"

const val pay_api_getlist = "pay_api_getlist"

/**
 * single_brand events: the page, share, coupon variants and product click.
 */
const val single_brand = "single_brand"
const val single_brand_share = "single_brand_share"

const val single_brand_coupon = "single_brand_coupon"
const val single_brand_coupon_ss = "single_brand_coupon_ss"
const val single_brand_coupon_ss_more = "single_brand_coupon_ss_more"

const val single_brand_coupon_list = "single_brand_coupon_list"

const val single_brand_product_click = "single_brand_product_click"

/**
 * Last constant in the file: a banner tap on the single page.
 */
const val single_page_banner_click = "single_page_banner_click"
