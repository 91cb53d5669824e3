/*
 * Binds a row by only making itemView visible; no field of mHomeBean is read or shown.
 */
package com.valrenor.shopsave.adapter.vh

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

/**自选购左侧无数据*/
@SuppressLint("SetTextI18n", "CheckResult")
class SelfCartNoDatalVh(context: Context, itemView: View) : BaseHomeVh(context, itemView) {

    fun setData() {
        itemView.visibility = View.VISIBLE
        mHomeBean?.let { homeBean ->

        }
    }
}
