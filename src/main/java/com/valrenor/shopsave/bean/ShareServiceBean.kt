/*
 * Holds the share text, images and links shown in a share popup; every field is a non-null string.
 */
package com.valrenor.shopsave.bean

data class ShareServiceBean(
    //分享链接（原本显示的）
    val ogContent: String,
    //分享封面（跳转到分享app内才会有）
    val ogImg: String,
    //分享弹框内容（跳转到分享要显示app文案）
    val popupContent: String,
    //分享弹框内容sub（跳转到分享要显示app文案）
    val popupContentSub: String,
    //分享弹框图片（跳转到分享要显示app图片）
    val popupImg: String,
    //分享链接（跳转到分享app内才会有）
    val shortLink: String
)
