/*
 * Appends the operationManagement path to the text entered in the dialog and passes it to
 * switchApiUrl; confirm and cancel do nothing.
 */
package com.valrenor.shopsave.test

import adapter.base.PayCallback

class ApiUrlInputListener(val activity: TestListActivity) : PayCallback {

    override fun onConfirm(mess: String) {}

    override fun onResult(mess: String) {
        TestListActivity.switchApiUrl(activity, mess + "/operationManagement/")
    }

    override fun cancel() {}

}
