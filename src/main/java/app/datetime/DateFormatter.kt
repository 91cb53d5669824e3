/*
 * Turns stored timestamp strings into display text, using the stored language code for the locale
 * and either that code or the stored country code to pick the pattern. Full timestamps use the
 * "yyyy-MM-dd HH:mm" layout from createDateTimeFormat, while the month and day formatters parse
 * "yyyy-MM" and "yyyy-MM-dd". Each formatter parses with one pattern and prints with another; a
 * failed parse is logged only when DebugLog.loggingEnabled is set, and returns an empty string.
 * formatRelativeTime measures the hours from the input to formatOffsetDate's current time through
 * hoursBetween, then picks a label or hands off to formatTime or formatTimeOrDate. Preferences are
 * read again on every call, so no state is kept between calls.
 */
package app.datetime

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.valrenor.shopsave.R
import app.log.DebugLog
import unnamed.SharedPrefsUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

    /**
     * Offsets are added to the current time: monthOffset to the month, dayOffset to the day,
     * hourOffset to the hour and minuteOffset to the minute.
     */
    fun formatOffsetDate(
        context: Context,
        monthOffset: Int = 0,
        dayOffset: Int = 0,
        hourOffset: Int = 0,
        minuteOffset: Int = 0
    ): String {
        //时间格式化
        val sdf = createDateTimeFormat(SharedPrefsUtil.getLanguage(context).code)
        // Calendar is lenient by default, so fields pushed past their range roll over: on November
        // 15, monthOffset 2 gives January 15 of the next year, and dayOffset -20 on March 5 lands
        // in February.
        val formatter = Calendar.getInstance()
        formatter.time = Date()
        formatter[Calendar.MONTH] += monthOffset
        formatter[Calendar.DATE] += dayOffset
        formatter[Calendar.HOUR_OF_DAY] += hourOffset
        formatter[Calendar.MINUTE] += minuteOffset
        val date = try {
            // Formatting and then parsing again drops seconds and milliseconds, so the result is
            // the current time at minute precision in the stored layout.
            sdf.parse(sdf.format(formatter.time))
        } catch (e: ParseException) {
            if (DebugLog.loggingEnabled) {
                Log.e("FormatTimeHelp", "时间格式化错误", e)
            }
            return ""
        }
        return sdf.format(date)
    }

    //MM-yyyy
    fun formatMonthYear(context: Context, date: String?): String {
        if (TextUtils.isEmpty(date)) return ""
        try {
            val sdf: SimpleDateFormat
            val dateMonth: SimpleDateFormat
            val sdfEx = SimpleDateFormat("yyyy-MM", Locale(SharedPrefsUtil.getLanguage(context).code))
            // DateFormat.parse(String) only needs a matching prefix, so an input such as
            // "2024-05-17" is also read as May 2024.
            val dateEx = sdfEx.parse(date)
            // Both branches print month before year, so "2024-05" becomes "05-2024" for every
            // language.
            when (SharedPrefsUtil.getLanguage(context).code) {
                "ES", "PT", "RU" -> {
                    sdf = SimpleDateFormat("MM-yyyy", Locale(SharedPrefsUtil.getLanguage(context).code))
                    dateMonth = sdf
                }
                else -> {
                    sdf = SimpleDateFormat("MM-yyyy", Locale(SharedPrefsUtil.getLanguage(context).code))
                    dateMonth = sdf
                }
            }
            return dateMonth.format(dateEx)
        } catch (e: ParseException) {
            if (DebugLog.loggingEnabled) {
                Log.e("FormatTimeHelp", "时间格式化错误", e)
            }
        }

        return ""
    }

    //dd-MM-yyyy 或 MM-dd-yyyy
    fun formatDayMonthYear(context: Context, date: String?): String {
        if (TextUtils.isEmpty(date)) return ""
        try {
            val sdf: SimpleDateFormat
            val dateMonth: SimpleDateFormat
            val sdfEx = SimpleDateFormat("yyyy-MM-dd", Locale(SharedPrefsUtil.getLanguage(context).code))
            val dateEx = sdfEx.parse(date)
            // ES, PT and RU put the day first, so "2024-05-07" becomes "07-05-2024"; any other
            // language gives "05-07-2024".
            when (SharedPrefsUtil.getLanguage(context).code) {
                "ES", "PT", "RU" -> {
                    sdf = SimpleDateFormat("dd-MM-yyyy", Locale(SharedPrefsUtil.getLanguage(context).code))
                    dateMonth = sdf
                }

                else -> {
                    sdf = SimpleDateFormat("MM-dd-yyyy", Locale(SharedPrefsUtil.getLanguage(context).code))
                    dateMonth = sdf
                }
            }
            return dateMonth.format(dateEx)
        } catch (e: ParseException) {
            if (DebugLog.loggingEnabled) {
                Log.e("FormatTimeHelp", "时间格式化错误", e)
            }
        }

        return ""
    }

    fun formatTime(context: Context, date: String?): String {
        if (TextUtils.isEmpty(date)) return ""
        try {
            val sdf =
                SimpleDateFormat("HH:mm", Locale(SharedPrefsUtil.getLanguage(context).code))
            val sdfEx =
                createDateTimeFormat(SharedPrefsUtil.getLanguage(context).code)
            // Only the 24-hour time is kept: "2024-05-07 14:30" becomes "14:30".
            return sdf.format(sdfEx.parse(date))
        } catch (e: ParseException) {
            if (DebugLog.loggingEnabled) {
                Log.e("FormatTimeHelp", "时间格式化错误", e)
            }
        }

        return ""
    }

    fun formatTimeOrDate(context: Context, date: String?): String {
        if (TextUtils.isEmpty(date)) return ""
        try {
            val country = SharedPrefsUtil.getCountry(context).isoCode2
            val formatString: String
            // The country picks the field order and the language locale names the month. US gives
            // "14:30, May 7", RU gives "7 <month>, 14:30", and MX or BR put the time first and the
            // day before the month.
            when (country) {
                "US" -> formatString = "HH:mm, MMM d"
                "MX", "BR" -> formatString = "HH:mm, d MMM"
                "RU" -> formatString = "d MMM, HH:mm"
                else -> formatString = "HH:mm, MMM d"
            }
            val sdf =
                SimpleDateFormat(formatString, Locale(SharedPrefsUtil.getLanguage(context).code))
            val sdfEx =
                createDateTimeFormat(SharedPrefsUtil.getLanguage(context).code)
            return sdf.format(sdfEx.parse(date))

        } catch (e: ParseException) {
            if (DebugLog.loggingEnabled) {
                Log.e("FormatTimeHelp", "时间格式化错误", e)
            }
        }

        return ""
    }

    fun formatRelativeTime(date: String?, context: Context): String {
        if (TextUtils.isEmpty(date)) return ""
        //当前时间
        val c = Calendar.getInstance()
        c.time = Date(System.currentTimeMillis())
        try {
            //参数约定 yyyy-MM-dd HH:mm
            // An unparseable date makes hoursBetween throw, so the catch below returns "".
            val vHours = hoursBetween(context, date, formatOffsetDate(context))
            // sHour is the number of hours since midnight, so comparing vHours with it separates
            // today from yesterday.
            val sHour: Int = c[Calendar.HOUR_OF_DAY]
            //刚刚
            when {
                // 0.2 hours is 12 minutes.
                vHours < 0.2 -> return context.getString(R.string.just)
                // The value is truncated and then raised by one, so 0.5 hours reads as 1 and 2.5
                // hours reads as 3.
                vHours < 5 -> return (vHours.toInt() + 1).toString() + " " + context.getString(R.string.time_hours_ago)//5小时内
                // At 09:00, an input from 02:00 (7 hours ago) shows "02:00", while one from 13:00
                // the day before (20 hours, under 24 + 9) shows yesterday. When the current hour
                // is 5 or earlier, this branch never applies.
                vHours < sHour -> return formatTime(context, date) //5小时 - 当前几点时间内
                vHours < 24 + sHour -> return context.getString(R.string.yesterday) //5小时 - 当前几点  + 24小时 之间是昨天
                else -> return formatTimeOrDate(context, date)//超过 （5小时 - 当前几点  + 24小时），就是日期
            }
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) {
                Log.e("FormatTimeHelp", "时间格式化错误", e)
            }
        }

        return ""
    }

    /**
     * Every full-timestamp parse goes through this pattern, so inputs must match it to minute
     * precision.
     */
    fun createDateTimeFormat(languageCode: String): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale(languageCode))
    }

    /**
     * The order of the two dates doesn't matter. The millisecond difference is divided by
     * 3,600,000, so 90 minutes gives 1.5. A date that fails to parse is reported to the caller.
     */
    fun hoursBetween(context: Context, dateStart: String?, dateEnd: String?): Float {
        //获取时间格式化实例
        val sdf =
            createDateTimeFormat(SharedPrefsUtil.getLanguage(context).code)
        try {//获取日期集合
            val startDate = sdf.parse(dateStart)//开始时间
            val end = sdf.parse(dateEnd)
            //求时间毫秒的差值
            return Math.abs((end.time - startDate.time).toString().toFloat() / (3600 * 1000))

        } catch (e: ParseException) {
            if (DebugLog.loggingEnabled) {
                Log.e("FormatTimeHelp", "时间格式化错误", e)
            }
            // Rethrowing leaves the fallback to the caller; formatRelativeTime's own catch then
            // logs the same error again.
            throw e
        }
    }

    fun formatDateTime(context: Context, date: String?): String {
        if (TextUtils.isEmpty(date)) return ""
        try {
            val country = SharedPrefsUtil.getCountry(context).isoCode2
            val formatString: String
            // Like formatTimeOrDate but with the year: US gives "14:30, May 7,2024", BR gives
            // "14:30, 7 May 2024", and MX or RU give "7 May 2024, 14:30", with month names in the
            // language locale.
            when (country) {
                "US" -> formatString = "HH:mm, MMM d,yyyy"
                "BR" -> formatString = "HH:mm, d MMM yyyy"
                "MX", "RU" -> formatString = "d MMM yyyy, HH:mm"
                else -> formatString = "HH:mm, MMM d,yyyy"
            }
            val sdf =
                SimpleDateFormat(formatString, Locale(SharedPrefsUtil.getLanguage(context).code))
            val sdfEx =
                createDateTimeFormat(SharedPrefsUtil.getLanguage(context).code)
            return sdf.format(sdfEx.parse(date))
        } catch (e: ParseException) {
            if (DebugLog.loggingEnabled) {
                Log.e("FormatTimeHelp", "时间格式化错误", e)
            }
        }

        return ""
    }
}
