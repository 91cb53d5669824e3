/*
 * Bridges an OkListener callback into an RxJava ObservableEmitter: each successful JSON result is
 * emitted with onNext, and an error message becomes an onError Throwable.
 */
package com.valrenor.shopsave.activity.login

import ru.ok.android.sdk.OkListener

import org.json.JSONObject

import io.reactivex.ObservableEmitter

class JsonCallbackAdapter(private val callback: ObservableEmitter<JSONObject>) : OkListener {
    override fun onSuccess(json: JSONObject) {
        callback.onNext(json)
    }

    override fun onError(message: String?) {
        callback.onError(Throwable(message))
    }

}
