package com.valrenor.shopsave.persenter

import com.valrenor.shopsave.base.BaseView

interface UpdateDeviceTokenContract {


    interface Data{

        /**
         * <p>
         * 更新设备token
         * @param deviceToken      用户设备token
         * @param huaweiPushToken  华为推送token
         * <p>
        */
        fun APIupdateDeviceToken(deviceToken : String = "",huaweiPushToken:String="")
    }

    interface View : BaseView{

        /**
         * <p>
         * 更新设备token
         * @param msg 返回信息
         * <p>
         */
        fun psAPIupdateDeviceToken(msg:String)
    }
}
