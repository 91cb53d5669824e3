/*
 * Shares one Gson instance, created on first access through synchronised lazy initialisation.
 */
package com.valrenor.shopsave.utils.net

import com.google.gson.Gson

import kotlin.LazyThreadSafetyMode

class GsonUtils private constructor() {
    companion object {
        val INSTANCE: Gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Gson()
        }
    }
}
