/*
 * Card support hook whose background binding only logs the layout view and card, drawing nothing
 * on the background.
 */
package com.valrenor.shopsave.test

import android.view.View

import com.valrenor.shopsave.utils.Jlog
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.support.CardSupport

class MyCardSupport : CardSupport() {
    val TAG="MyCardSupport"
    override fun onBindBackgroundView(layoutView: View?, card: Card?) {
        Jlog.e(TAG,"layoutView:$layoutView  card:$card")
    }
}
