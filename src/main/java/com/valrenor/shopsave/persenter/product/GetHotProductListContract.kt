package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.HotProductBean

interface GetHotProductListContract {

    interface View :BaseView{
        fun psAPIgetHotProductList(data: HotProductBean)
    }

    /**
     * pageNum and pageSize are always sent. An optional filter given -1 is left off the request,
     * so -1 can never be sent as a real value.
     */
    interface Data{
        //pageNum	Y	分页参数num
        //pageSize	Y	分页参数的每页大小
        //sortField	N	排序字段
        //sortType	N	排序方式
        //codeType	N	查询类型
        //hotSearchType	N	热销商品榜类型
        //可选参数传 -1 时不提交
        fun APIgetHotProductList(pageNum:Int,pageSize:Int,sortField:Int,sortType:Int,codeType:Int,hotSearchType:Int)
    }
}
