/*
 * Holds one page of records with paging counts; records can be null.
 */
package com.valrenor.shopsave.bean

data class BasePageData<T>(val current:Int,
						   var pages:Int,
						   var size:Int,
						   var total:Int,
						   val records :List<T>?)
