/*
 * Pairs an integer key with a string; both can be reassigned.
 */
package com.valrenor.shopsave.bean

data class PopChooseData(var key:Int,var data:String)
