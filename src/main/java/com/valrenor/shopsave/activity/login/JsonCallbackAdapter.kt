package com.valrenor.shopsave.activity.login

import el.d_2

import org.json.JSONObject

import ti.h_2

class JsonCallbackAdapter(private val callback: h_2<JSONObject>) : d_2 {
    override fun a(json: JSONObject) {
        callback.c(json)
    }

    /**
     * A null message gives a Throwable whose message is also null.
     */
    override fun onError(message: String?) {
        callback.b(Throwable(message))
    }

}
