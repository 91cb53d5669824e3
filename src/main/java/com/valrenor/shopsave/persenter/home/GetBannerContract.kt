/*
 * Contract for banner requests by type; the view callback receives the type back and a needStoreSP
 * flag that defaults to true.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.BannerBean

interface GetBannerContract {
    interface Data {
        fun APIgetBanner(bannerType: Int,pageNum:Int,pageSize:Int)
    }

    interface View : BaseView{
        fun psAPIgetBanner(data: BannerBean,bannerType: Int,needStoreSP:Boolean=true)
    }
}
