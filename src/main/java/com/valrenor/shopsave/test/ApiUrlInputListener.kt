package com.valrenor.shopsave.test

import adapter.base.PayCallback

/**
 * Receives the API address dialog result; typing and cancelling do nothing.
 */
class ApiUrlInputListener(val activity: TestListActivity) : PayCallback {

    override fun onInput(mess: String) {}

    override fun onConfirm(mess: String) {
        TestListActivity.switchApiUrl(activity, mess + "/operationManagement/")
    }

    override fun cancel() {}

}
