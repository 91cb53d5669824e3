/*
 * Pairs the AppInfo request for one userId on Data with View's MessageBean callback.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MessageBean

interface GetAppInfoContract {
    interface Data{
        fun APIgetAppInfo(userId:String)
    }
    interface View:BaseView{
        fun psAPIgetAppInfo(data:MessageBean)
    }
}
