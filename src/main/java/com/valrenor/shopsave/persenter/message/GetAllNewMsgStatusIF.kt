/*
 * Pairs the new-message status request on Data, which takes no parameters, with View's callback
 * that receives a list of AllNewMsgBean.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllNewMsgBean

interface GetAllNewMsgStatusIF {
    interface Data{
        fun APIgetAllNewMsgStatus()
    }
    interface View:BaseView{
        fun psAPIgetAllNewMsgStatus(dataList: List<AllNewMsgBean>)
    }
}
