/*
 * Contract for fetching one page of the campaigns and products the user has liked, delivered to
 * the view as a list of AlderelStoreBean.
 */
package com.valrenor.shopsave.persenter.alderel

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AlderelStoreBean

interface LikeCampaignListIF {

    interface Data{

        /**
         * <p>
         * 点赞过的品牌和商品列表
         *
         * @param pageNum 页码
         * @param pageSize 分页大小
         * <p>
         */
        fun APIlikeCampaignList( pageNum: Int,  pageSize: Int)
    }


    interface View :BaseView{
        fun psAPIlikeCampaignList(dataList :List<AlderelStoreBean>)

    }
}
