/*
 * Turns a Throwable from a network call into a message for the user, taken from string resources.
 * exceptionHandler chooses the text by exception type and sends HTTP errors to convertStatusCode,
 * which appends the status code. If anything fails while the message is being built, an empty
 * string is returned instead of an exception.
 */
package com.valrenor.shopsave.utils.net

import android.content.Context
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.utils.Jlog
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

class RxExceptionUtil private constructor() {
    companion object {
        fun exceptionHandler(context: Context?, e: Throwable): String {
            // The try covers resolving the context and looking up resources; any exception there
            // makes the method return "".
            val result = try {
                //context为空时 获取Application的context
                val mContext = context ?: BaseApplication.INSTANCE.applicationContext
                Jlog.e("RxExceptionUtil",e.message+"")
                // when takes the first branch that matches. ConnectException is a subclass of
                // SocketException, so it must come before the SocketException branch to get code
                // 2. The Exception branch catches every remaining exception, so else is reached
                // only by Throwables that are not Exceptions, such as Errors.
                when (e) {
                    is UnknownHostException -> mContext.getString(R.string.wrong_tips)+"(code:1)"
                    is ConnectException -> mContext.getString(R.string.wrong_tips)+"(code:2)"
                    is SocketTimeoutException -> mContext.getString(R.string.wrong_tips)+"(code:3)"
                    is SocketException -> mContext.getString(R.string.request_error_4)
                    is HttpException -> convertStatusCode(mContext, e)
                    is ParseException -> mContext.getString(R.string.request_error_5)
                    is JSONException -> mContext.getString(R.string.request_error_6)
                    is JsonParseException -> mContext.getString(R.string.request_error_7)
                    is Exception -> mContext.getString(R.string.request_error_8)
                    else -> e.toString()
                }
            } catch (ex: Exception) {
               ""
            }
            return result
        }

        /**
         * 将对应的 statusCode 转换为提示文字
         * @param httpException 异常
         * @return String
         */
        private fun convertStatusCode(
            context: Context,
            httpException: HttpException
        ): String {
            val code: Int = httpException.code()
            // All three ranges give the same text with the code appended; for example, 503 gives
            // the service-error string followed by "(503)". Codes outside 300..599 return the HTTP
            // reason message instead.
            return if (code in 500..599) {
                context.getString(R.string.request_error_service)+"("+code+")"
            } else if (code in 400..499) {
                context.getString(R.string.request_error_service)+"("+code+")"
            } else if (code in 300..399) {
                context.getString(R.string.request_error_service)+"("+code+")"
            }else {
                httpException.message()
            }
        }
    }

}
