/*
 * Click handler for Tangram cells that reads the cell's "data" parameter, finds its "jump" object
 * and logs the jump type with the cell's type, key and position; it performs no navigation.
 */
package com.valrenor.shopsave.test

import android.view.View

import com.valrenor.shopsave.utils.Jlog
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport

import org.json.JSONObject

class TangramClickSupport : SimpleClickSupport() {
    val TAG="TangramClickSupport"
    init {
        setOptimizedMode(true)
    }
    override fun defaultClick(targetView: View?, cell: BaseCell<*>?, eventType: Int) {
        cell?.apply {
            // A cell without a "data" object ends the handler without logging.
            val data=optJsonObjectParam("data") ?: return@apply
            // A missing "jump" object ends the handler; a missing "jumpType" reads as 0.
            val jump=data.optJSONObject("jump") ?: return@apply
            val type = jump.optInt("jumpType")
            Jlog.e(TAG,
                "jumpType:$type"+"   1:${stringType}"
                        +"  2:${typeKey}"+"  3:${pos}"
            )
        }
    }
}
