/*
 * Groups a nullable list of HomeModel entries under one integer model type.
 */
package com.valrenor.shopsave.bean

data class HomeModelBean(val data:List<HomeModel>?,val modelType:Int)
