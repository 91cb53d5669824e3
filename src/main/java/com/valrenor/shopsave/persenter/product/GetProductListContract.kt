package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCommodityBean

interface GetProductListContract {

    interface View :BaseView{
        fun psAPIgetProductList(data: AllCommodityBean)
    }

    /**
     * The optional arguments default to -1, which the presenter treats as "leave this parameter
     * out". Callers may simply omit them, and cache defaults to false.
     */
    interface Data{
        //categoryId	Y
        //pageNum	Y
        //pageSize	Y
        //codeType	N
        //sortField	N	排序字段
        //sortType	N	排序方式
        //cache	N	是否缓存
        fun APIgetProductList(categoryId:Long,
                              pageNum:Int,
                              pageSize:Int,
                              sortField:Int = -1,
                              sortType:Int = -1,
                              codeType:Int = -1,
                              cache:Boolean = false
        )
    }
}
