package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCommodityBean

interface GetProductsByFirstClassContract {

    interface View :BaseView{
        fun psAPIgetProductListByFirstCategory(data:AllCommodityBean)
    }

    /**
     * The three optional arguments have no defaults. Pass -1 to leave one out, which means -1 can
     * never be sent as a value.
     */
    interface Data{
        //categoryId	Y	对应大分类的id
        //pageNum	Y	分页参数
        //pageSize	Y	分页参数的每页大小
        //sortField	N	排序字段
        //sortType	N	排序方式
        //codeType	N
        //可选参数传 -1 时不提交
        fun APIgetProductListByFirstCategory(categoryId:Long,pageNum:Int,pageSize:Int,sortField:Int,sortType:Int,codeType:Int)
    }
}
