/*
 * Handles taps on the shipping-info text of the product detail page: opens the product's freight
 * configuration URL in ShowH5Activity with an empty title when that URL is non-empty, and logs a
 * shipping-question event with the product id on every tap.
 */
package com.valrenor.shopsave.activity.self.product2

import android.text.TextUtils
import android.widget.TextView

import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.bean.SelfProductBean

import analytics.EventLogger

class ShippingQuestionClick(private val bean: SelfProductBean, private val activity: SelfProductDetailsActivity) :
    (TextView) -> Unit {

    override fun invoke(it: TextView) {
        if (!TextUtils.isEmpty(bean.freightConfigUrl)) {
            ShowH5Activity.startShowH5(
                activity,
                "",
                bean.freightConfigUrl
            )
        }
        EventLogger.instance.logEvent(
            activity, "self_pd_shipping_q", mapOf("vL1" to activity.productId), common = activity.transferData
        )
    }
}
