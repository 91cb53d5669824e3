/*
 * Supplies Retrofit's request and response body converters by wrapping a Gson type adapter for the
 * declared type in EncryptRequestBodyConverter or DecryptResponseBodyConverter.
 */
package app.network

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

internal class DataConverterFactory(private val context: Context) : Converter.Factory() {
    private val gson = Gson()

    /**
     * This never returns null, so Retrofit uses this converter for every request body type and
     * never asks later factories.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return EncryptRequestBodyConverter(gson, adapter, context)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return DecryptResponseBodyConverter(gson, adapter, type, annotations)
    }

    /**
     * Delegates to Converter.Factory, so parameter strings fall back to Retrofit's default
     * conversion.
     */
    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        return super.stringConverter(type, annotations, retrofit)
    }
}
