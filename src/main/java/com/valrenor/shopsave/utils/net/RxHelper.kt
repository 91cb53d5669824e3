package com.valrenor.shopsave.utils.net

import android.content.Context
import app.network.LifecycleBinder
import io.reactivex.ObservableTransformer

/**
 * Thread switching for the requests of ServiceApi: work on io, results on the main thread, bound to
 * the caller's lifecycle as app.network.LifecycleBinder does.
 */
object RxHelper {
    fun <T> observableIO2Main(context: Context): ObservableTransformer<T, T> {
        return LifecycleBinder(context)
    }
}
