/*
 * Pairs a trading-trend request for one product id with a View callback receiving a list of
 * TradingDynamicsBean entries.
 */
package com.valrenor.shopsave.persenter.other

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.TradingDynamicsBean

interface GetProductTradingTrendContract{
    interface View:BaseView
    {
        fun psAPIgetProductTradingTrend(dataList:List<TradingDynamicsBean>)
    }
    interface Data
    {
        fun APIgetProductTradingTrend(productId: Long)
    }
}
