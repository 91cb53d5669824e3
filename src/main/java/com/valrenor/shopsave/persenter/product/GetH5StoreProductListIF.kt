/*
 * Contract for paging an online store's products. Requests take the store id, page number and page
 * size, and the view receives one page as a list.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.util.ProductBean

interface GetH5StoreProductListIF {

    interface View :BaseView{
        fun psAPIgetH5StoreProductList(dataList:List<ProductBean>)
    }

    interface Data{
        //        indexStoreId	Y	线上超市id
        //        pageNum	Y	分页参数
        //        pageSize	Y	分页参数的每页大小
        fun APIgetH5StoreProductList(indexStoreId:Long,pageNum:Int,pageSize:Int)
    }
}
