/*
 * Plugs the app's body converters into Retrofit, and both directions share one Gson instance and
 * an adapter for the declared type.
 */
package com.valrenor.shopsave.utils.net

import android.content.Context
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Encrypts request bodies with BodyConverterRequest and decrypts responses into BaseData with
 * BodyConverterResponse.
 */
class DataConverterFactory(private val context: Context) : Converter.Factory() {
    private val gson = GsonUtils.INSTANCE

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // Every request body type gets the encrypting converter, and only this direction receives
        // the context.
        return BodyConverterRequest(gson, gson.getAdapter(TypeToken.get(type)), context)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The raw type and the method annotations are passed on as well, so the response converter
        // can use them when decoding.
        return BodyConverterResponse(gson, gson.getAdapter(TypeToken.get(type)), type, annotations)
    }
}
