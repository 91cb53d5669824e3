/*
 * Turns stored date strings in the fixed form "yyyy-MM-dd HH:mm" (or its date-only and year-month
 * parts) into display text. The saved country picks the output pattern, and the saved language
 * sets the locale used for month names. getMMdd2 measures the gap to the current minute, which
 * comes from getNowTime and is compared by getTimeDifferenceHour, then passes older times to getHM
 * or getMDHM. The formatters that take a string return an empty string for empty input or for a
 * string that fails to parse.
 */
package com.valrenor.shopsave.utils.time

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import com.valrenor.shopsave.R
import unnamed.SharedPrefsUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object FormatTimeHelp {

    /**
     * Builds a relative label from the absolute hour gap. Under 0.2 h (12 minutes) it shows
     * "just", and under 5 h a rounded-up count, so 2.5 h gives "3 " plus the hours-ago text. While
     * the gap is below the current hour of day it shows today's HH:mm, below 24 plus that hour it
     * shows "yesterday", and beyond that month, day and time. At 14:00, an entry from 08:00 is 6 h
     * old, below 14, so it shows "08:00"; a future time is ranked by the same absolute gap.
     */
    fun getMMdd2(t: String?, context: Context): String {
        if (TextUtils.isEmpty(t)) {
            return ""
        }
        // Only the current hour of day is read from this calendar; it marks how many hours back
        // today started.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        //更新时间
        var s: String
        try {
            //	当前时间与更新时间的差
            val tHour = getTimeDifferenceHour(context, t, getNowTime(context))
            val hour = calendar[Calendar.HOUR_OF_DAY]
            s = if (tHour < 0.2) {
                context.getString(R.string.just)
            } else if (tHour < 5) {
                (tHour.toInt() + 1).toString() + " " + context.getString(R.string.an_hour_ago)
            } else if (tHour < hour) {
                getHM(context, t)
            } else if (tHour < 24 + hour) {
                context.getString(R.string.yesterday)
            } else {
                getMDHM(context, t)
            }
        } catch (e: java.lang.Exception) {
            s = ""
            e.printStackTrace()
        }
        return s
    }

    /**
     * 1970-01-01
     * 转化日月年
     *
     * @param t 传入的时间  1970-01-01
     * @return 01-01-1970
     */
    fun geYMD(context: Context, t: String?): String {
        if (TextUtils.isEmpty(t)) {
            return ""
        }
        var s: String
        try {
            val s_language = SharedPrefsUtil.getLanguage(context).code
            // Spanish, Russian and Portuguese codes put the day first, so "2019-07-25" becomes
            // "25-07-2019"; any other code gives "07-25-2019".
            s = when (s_language) {
                "ES", "RU", "PT" -> { // 西班牙语　俄语　葡萄牙语 dd-MM-yyyy
                    val sdfR =
                        SimpleDateFormat("dd-MM-yyyy", Locale(s_language))
                    sdfR.format(getSDFWithYMD(s_language).parse(t))
                }
                else -> {
                    val sdfR =
                        SimpleDateFormat("MM-dd-yyyy", Locale(s_language))
                    sdfR.format(getSDFWithYMD(s_language).parse(t))
                }
            }
        } catch (e: ParseException) {
            s = ""
            e.printStackTrace()
        }

        return s
    }

    /**
     * 1970-01
     * 转化月年
     *
     * @param t 传入的时间  1970-01
     * @return 01-1970
     */
    fun geYM(context: Context, t: String?): String {
        if (TextUtils.isEmpty(t)) {
            return ""
        }
        var s: String
        try {
            val s_language = SharedPrefsUtil.getLanguage(context).code
            // Both branches use the same "MM-yyyy" pattern, so "2019-07" becomes "07-2019" for
            // every language.
            s = when (s_language) {
                "ES", "RU", "PT" -> { // 西班牙语　俄语　葡萄牙语
                    val sdfR =
                        SimpleDateFormat("MM-yyyy", Locale(s_language))
                    sdfR.format(getSDFWithYM(s_language).parse(t))
                }
                else -> {
                    val sdfR =
                        SimpleDateFormat("MM-yyyy", Locale(s_language))
                    sdfR.format(getSDFWithYM(s_language).parse(t))
                }
            }
        } catch (e: ParseException) {
            s = ""
            e.printStackTrace()
        }

        return s
    }

    /**
     * 2010-02-03 17:22
     * 只取时分
     *
     * @param t 传入的时间  2010-02-03 17:22
     * @return 17:22
     */
    fun getHM(context: Context, t: String?): String {
        if (TextUtils.isEmpty(t)) {
            return ""
        }
        var s: String
        try {
            val s_language = SharedPrefsUtil.getLanguage(context).code
            // The input must include hours and minutes: "2010-02-03 17:22" gives "17:22", while a
            // date-only string fails to parse and yields an empty string.
            val sdfR = SimpleDateFormat("HH:mm", Locale(s_language))
            s = sdfR.format(getSDFWithYMDHM(s_language).parse(t))
        } catch (e: ParseException) {
            s = ""
            e.printStackTrace()
        }

        return s
    }

    /**
     * 2010-02-03 17:22
     * 只取日月 时分
     * @param t 2010-02-03 17:22
     */
    fun getMDHM(context: Context, t: String?): String {
        if (TextUtils.isEmpty(t)) {
            return ""
        }
        var s: String
        try {
            val sdfR: SimpleDateFormat
            val s_country = SharedPrefsUtil.getCountry(context).isoCode2
            val s_pattern: String
            // The country decides where the time sits and the order of day and abbreviated month,
            // while the language only sets the month name. BR and MX give "11:08, 25" followed by
            // the month, RU puts the date before the time, and US and every other code put the
            // month before the day.
            when (s_country) {
                "BR" ->  // 巴西 日 月　时分
                    s_pattern = "HH:mm, d MMM"
                "US" ->  // 美国  也可以使用  Locale.getDefault()
                    s_pattern = "HH:mm, MMM d"
                "MX" -> run {   // 墨西哥 日 月   时分
                    s_pattern = "HH:mm, d MMM"
                }
                "RU" -> {// 俄罗斯  日 月 时 分
                    s_pattern = "d MMM, HH:mm"
                }
                else -> {
                    s_pattern = "HH:mm, MMM d"
                }
            }
            val s_language = SharedPrefsUtil.getLanguage(context).code
            sdfR = SimpleDateFormat(s_pattern, Locale(s_language))
            s = sdfR.format(getSDFWithYMDHM(s_language).parse(t))
        } catch (e: ParseException) {
            s = ""
            e.printStackTrace()
        }

        return s
    }

    /**
     * 依据国家和地区获取对应的时间显示
     *
     * @param t 2019-07-25 11:08
     */
    fun getYMDHM(context: Context, t: String?): String {
        if (TextUtils.isEmpty(t)) {
            return ""
        }
        var s: String
        try {
            val sdfR: SimpleDateFormat
            val s_country = SharedPrefsUtil.getCountry(context).isoCode2
            val s_pattern: String
            // Same choice with a year added. Here MX joins RU with the date first, giving "25",
            // the month, then "2019, 11:08". US and other codes give "11:08, ", then the month,
            // the day, a comma and the year.
            when (s_country) {
                "BR" ->  // 巴西 日 月 年　时分
                    s_pattern = "HH:mm, d MMM yyyy"
                "US" ->  // 美国  也可以使用  Locale.getDefault()
                    s_pattern = "HH:mm, MMM d,yyyy"
                "MX" -> run {   // 墨西哥 日 月 年 时 分
                    s_pattern = "d MMM yyyy, HH:mm"
                }
                "RU" -> { // 俄罗斯 日 月 年 时 分
                    s_pattern = "d MMM yyyy, HH:mm"
                }
                else -> {
                    s_pattern = "HH:mm, MMM d,yyyy"
                }
            }
            val s_language = SharedPrefsUtil.getLanguage(context).code
            sdfR = SimpleDateFormat(s_pattern, Locale(s_language))
            s = sdfR.format(getSDFWithYMDHM(s_language).parse(t))
        } catch (e: ParseException) {
            s = ""
            e.printStackTrace()
        }

        return s
    }

    /***
     *
     * @param context
     * @param starTime 2014-04-19 18:10
     * @param endTime 2014-04-19 20:11
     * @return 相隔的小时数
     */
    private fun getTimeDifferenceHour(
        context: Context,
        starTime: String?,
        endTime: String
    ): Float {
        val s_language = SharedPrefsUtil.getLanguage(context).code
        // Both strings must match "yyyy-MM-dd HH:mm", and the gap does not depend on which time
        // comes first.
        val starSDF = getSDFWithYMDHM(s_language)
        var diff = 0f
        try {
            val start1 = starSDF.parse(starTime)
            val end1 = starSDF.parse(endTime)
            //得到的是毫秒差值
            val diff_s: Float = (end1.time - start1.time).toString().toFloat()
            // 取绝对值
            diff = abs(diff_s / DateUtils.HOUR_IN_MILLIS)
        } catch (e: ParseException) {
            throw e
        }
        // A string that fails to parse is reported to the caller.
        return diff
    }

    /**
     * 根据增加量 获取年月日时分
     * @param addmonth 增加的月份数 分正负数
     * @param addday 增加的天数 分正负数
     * @return 年月日时分 格式
     */
    fun getNowTime(
        context: Context,
        addmonth: Int = 0,
        addday: Int = 0,
        addhour: Int = 0,
        addminute: Int = 0
    ): String {
        val s_language = SharedPrefsUtil.getLanguage(context).code
        val sdf1 = getSDFWithYMDHM(s_language)
        // Starts from the current moment and adds each offset to its field. The default lenient
        // Calendar carries overflow into the next field, so day 31 plus one day becomes day 1 of
        // the next month.
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal[Calendar.MONTH] = cal[Calendar.MONTH] + addmonth// +1代表推后一个月，-1代表前一个月
        cal[Calendar.DAY_OF_MONTH] = cal[Calendar.DAY_OF_MONTH] + addday// +1代表推后一天，-1代表前一天
        cal[Calendar.HOUR_OF_DAY] = cal[Calendar.HOUR_OF_DAY] + addhour// 同上
        cal[Calendar.MINUTE] = cal[Calendar.MINUTE] + addminute// 同上

        var formatDate:Date?
        try {
            // The result is cut to whole minutes in the same pattern that getTimeDifferenceHour
            // parses; if parsing fails, the method returns an empty string.
            formatDate = sdf1.parse(sdf1.format(cal.time))
            return sdf1.format(formatDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Zero-pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    private fun thanTen(value: Int): String {
        var strInt = ""
        strInt = if (value < 10) {
            "0$value"
        } else {
            value.toString() + ""
        }
        return strInt
    }

    /**
     * Each of these helpers builds a new SimpleDateFormat per call, so no formatter instance is
     * shared between calls. The Locale comes from the saved language code.
     */
    private fun getSDFWithYMDHMS(language: String): SimpleDateFormat {
        return SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale(language)
        )
    }

    private fun getSDFWithYMDHM(language: String): SimpleDateFormat {
        return SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale(language)
        )
    }

    private fun getSDFWithYMD(language: String): SimpleDateFormat {
        return SimpleDateFormat(
            "yyyy-MM-dd",
            Locale(language)
        )
    }

    private fun getSDFWithYM(language: String): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM", Locale(language))
    }

}
