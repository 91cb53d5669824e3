/*
 * Provides a dismiss listener for the copy-code popup that does nothing.
 */
package com.valrenor.shopsave.activity.product

import app.popup.CopyCodePopup

class EmptyPopupCallback : CopyCodePopup.DismissListener {
    override fun onDismiss() {

    }
}
