/*
 * Contract pairing a request for one campaign's details, by id, with the view callback that
 * receives them as an AlderelStoreBean.
 */
package com.valrenor.shopsave.persenter.alderel

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AlderelStoreBean

interface GetCampaignDetailIF {

    interface Data{

        /**
         * <p>
         * 获取品牌的详情
         *
         * @param campaignId  品牌id
         * <p>
         */
        fun APIgetCampaignDetail(campaignId: Long)
    }

    interface View :BaseView{

        fun psAPIgetCampaignDetail(data: AlderelStoreBean)
    }
}
