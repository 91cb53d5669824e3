/*
 * Pairs the start banner request on Data with View's callback, which receives the resulting
 * StartAdBean.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.StartAdBean

/*获取启动页Banner信息*/
interface GetStartBannerIF {
    interface View : BaseView{
        fun psAPIgetStartBanner(data: StartAdBean)
    }
    interface Data{
        fun APIgetStartBanner(idType:String="")
    }
}
