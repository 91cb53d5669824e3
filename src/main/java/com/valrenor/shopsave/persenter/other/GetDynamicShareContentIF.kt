/*
 * Pairs a request keyed by a source link with a View callback that receives the resulting
 * ShareServiceBean.
 */
package com.valrenor.shopsave.persenter.other

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.ShareServiceBean

interface GetDynamicShareContentIF {
    interface View:BaseView
    {
        fun psAPIgetDynamicShareContent(data:ShareServiceBean)
    }
    interface Data
    {
        fun APIgetDynamicShareContent(sourceLink:String)
    }
}
