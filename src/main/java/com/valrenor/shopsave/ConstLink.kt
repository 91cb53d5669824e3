/*
 * Store and web links; both store links embed CSPACKAG_ENAME through compile-time string
 * templates, so changing that value changes both.
 */
package com.valrenor.shopsave

//Google Play跳转
const val GP_ShopSave = "https://play.google.com/store/apps/details?id=$CSPACKAG_ENAME"

//DP跳转
const val MARKET_DP = "market://details?id=$CSPACKAG_ENAME"

const val H5_URL_DEV ="https://beta.app-dev.example"

const val H5_URL ="https://www.app-mall.example"



const val H5_PRIVACYPOLICY = "https://www.app-site.example/statement.html"
const val H5_USERAGREEMENT = "https://www.app-site.example/policy.html"
