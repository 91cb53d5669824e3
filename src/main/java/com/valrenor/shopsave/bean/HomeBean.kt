/*
 * Holds the data for one item: only rvItemType is required, and every other field defaults to
 * null, -1, an empty string or 24f, so callers set just what they need.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

/**
 * The first five fields are vals fixed at construction; the rest are vars that can be changed
 * afterwards.
 */
data class HomeBean(val rvItemType:Int,val homeModelVo: HomeModelVo?=null,val productList: List<ProductBean>?=null,val store: Store?=null,val myProduct: ProductBean?=null,
var  xRegionType:Int=-1, var xitemTitle:String="",var xitemSize:Float = 24f,
var  dealsList:MutableList<DeaRecord>?=null, var middleCode:String?="",var middleCodeWithId:Long?=-1,
    var  cartData:CartItemDto?=null, var  selfProductDetailsVoList:List<SelfProductBean>?=null,var  selfProduct: SelfProductBean?=null,
var parameter1:Any?=null, var parameter2:Any?=null,var homeModelVoList: List<HomeModelVo>?=null,var  xRegionType2:Int=-1
,var cartRecommendPdList: List<CartPd>?=null//购物车推荐商品列表
)
