/*
 * Contract for requesting one page of the campaign type list by page number and size, with the
 * whole result received as one AlderelClassificationBean.
 */
package com.valrenor.shopsave.persenter.alderel

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AlderelClassificationBean

interface GetCampaignTypeListIF {

    interface Data{
        /**
         * <p>
         * 分类列表
         * @param pageNum 页码
         * @param pageSize 分页大小
         * <p>
        */
        fun APIgetCampaignTypeList( pageNum: Int , pageSize: Int )
    }

    interface View :BaseView{

        fun psAPIgetCampaignTypeList(data : AlderelClassificationBean)
    }
}
