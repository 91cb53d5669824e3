/*
 * Declares the latest trading trend pair: Data starts a fetch with no arguments, and View receives
 * a list of TradingDynamicsBean.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.TradingDynamicsBean

/**
 * 用于获取首页的通知数据
 */
interface GetLastedTradingTrendContract {
    interface View : BaseView {
        fun psAPIgetLastedTradingTrend(dataList: List<TradingDynamicsBean>)
    }

    interface Data {
        fun APIgetLastedTradingTrend()
    }
}
