/*
 * Declares the two sides of the statistics-reporting call: Data takes the eleven report fields,
 * and View receives the server's reply string plus the error and loading callbacks it gets from
 * BaseView.
 */
package com.valrenor.shopsave.persenter.other

interface AddStatisticsContract {
    interface View : com.valrenor.shopsave.base.BaseView {
        fun psAPIaddStatistics(msg:String)
    }

    interface Data {
        fun APIaddStatistics(  af2: Long,
                               currency: String,
                               lang: String,
                               productId: Long,
                               shopType: Int,
                               time: String,
                               utm_campaign: String,
                               utm_content: String,
                               utm_medium: String,
                               utm_source: String,
                               utm_term: String)
    }
}
