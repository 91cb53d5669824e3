/*
 * Immutable record of an image, an optional jump, jump and content type codes, and a layout name.
 */
package com.valrenor.shopsave.bean

data class HomeModel(val image:String,val jump:Jump?,val jumpType :Int,val contentType:Int,val layoutName:String)
