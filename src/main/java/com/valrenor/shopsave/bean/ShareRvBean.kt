/*
 * Holds one share row: an Int image value, a title and a package name.
 */
package com.valrenor.shopsave.bean

data class ShareRvBean(var imgPath:Int,var title:String,var packageName:String="")
