/*
 * Builds a GET URL by joining the map entries as key=value pairs separated by &. It can optionally
 * pass the whole query through AesUtil.encrypt, and it puts the result after "?". Keys and values
 * are not URL-encoded.
 */
package com.valrenor.shopsave.utils.net

import android.content.Context
import com.valrenor.shopsave.utils.Jlog

/**
 * 返回拼接后的Url
 */
fun mergeGetUrl(context: Context, url: String, map: Map<String, Any?>? =null, needEncrypt: Boolean =true): String {
    if (map.isNullOrEmpty()) return url

    var parameter=StringBuilder()
    var i = 0
    for (entry in map!!.entries) {
        i++
        parameter.append("${entry.key}=${entry.value}")
        // i counts the entries so that & goes between pairs and not after the last one; for
        // example, {a=1, b=2} gives a=1&b=2.
        if (map!!.size != i) {
            parameter.append("&")
        }
    }

    Jlog.i("mergeGetUrl","Get 请求 url："+url+"       parameter："+parameter)

    var arrParam =""
    if (needEncrypt){
        arrParam =AesUtil.encrypt(parameter.toString())
    }else{
        arrParam =parameter.toString()
    }

    return "$url?$arrParam"
}
