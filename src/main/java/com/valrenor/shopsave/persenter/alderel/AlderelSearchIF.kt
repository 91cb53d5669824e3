package com.valrenor.shopsave.persenter.alderel

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AlderelStoreBean

interface AlderelSearchIF {

    interface Data{
        /**
         * <p>
         * 搜索admitad内的商家和商品，排序商品
         *
         * @param  campaignTypeId 分类ID，大于0时才传
         * @param  keyword        搜索词，为空时不传
         * @param moduleType     搜索模型
         * @param sortType       排序模式
         * @param pageNum        页码
         * @param pageSize        分页大小
         * <p>
         */
        fun APIadmitadSearch(campaignTypeId : Long,  keyword: String, moduleType: Int ,sortType: Int ,pageNum: Int ,pageSize: Int)
    }


    interface View :BaseView{
        fun psAPIadmitadSearch(dataList : List<AlderelStoreBean>)
    }
}
