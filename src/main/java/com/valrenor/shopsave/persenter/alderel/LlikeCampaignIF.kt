package com.valrenor.shopsave.persenter.alderel

import com.valrenor.shopsave.base.BaseView

interface LlikeCampaignIF {

    interface Data{
        /**
         * <p>
         * 点赞品牌和商品
         * @param campaignId 品牌或者商品id
         * @param type  类型
         * <p>
         */
        fun APIlikeCampaign(campaignId: Long,type:Int)
    }



    interface View :BaseView{
        /**
         * type is the value the caller passed, echoed back so the view knows which like request
         * answered.
         */
        fun psAPIlikeCampaign(data : String,type:Int)
    }
}
