/*
 * Converts time strings, mostly in the pattern yyyy-MM-dd HH:mm, into Calendar values, differences
 * and chat-style labels. Parsing uses lazily created per-thread SimpleDateFormat instances for
 * minute, second and date-only patterns, while some methods build their own formatter per call.
 * getMMdd4 and getMMdd5 pick a relative word or a shortened date by comparing the parsed time with
 * the current clock, reading localized words through the application context captured by the
 * constructor. Most failures are swallowed: a parse error yields an empty string, null, zero,
 * false or a zero array.
 */
package com.valrenor.shopsave.utils.time;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import com.valrenor.shopsave.R;
import com.valrenor.shopsave.utils.others.old.base.CommonApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class XFormatTimeUtil {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created on first
     * use by the getters below; the holders are per XFormatTimeUtil object.
     */
    private ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal();
    private ThreadLocal<SimpleDateFormat> DateLocal3 = new ThreadLocal();

    // 获取日期的(时分)
    public String getHHmm(String sendtime) {

        if (TextUtils.isEmpty(sendtime)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            // The input must start with yyyy-MM-dd HH:mm; parse(String) reads from the start and
            // ignores trailing text, so a value with seconds also parses.
            d = getDateFormat().parse(sendtime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        calendar.setTime(d);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        // thanTen pads to two digits, so 9:05 becomes "09:05".
        return thanTen(h) + ":" + thanTen(m);
    }

    // 获取日期的(年月日)
    public String getyyyyMMddHHmm(String sendtime) {

        if (TextUtils.isEmpty(sendtime)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = getDateFormat().parse(sendtime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        calendar.setTime(d);
        int Y = calendar.get(Calendar.YEAR);
        int M = calendar.get(Calendar.MONTH) + 1;
        int D = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        // Only hour and minute are padded; the month 3 and day 7 stay "3" and "7" in the result.
        return Y + "-" + M + "-" + D + " " + thanTen(h) + ":" + thanTen(m);
    }

    public String getMMdd4(String date) {
        if (TextUtils.isEmpty(date)) return "";
        String time = null;
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        try {
            // Absolute hours between the input and now, at minute precision, so future times are
            // labelled like past ones.
            float hour = getTimeDifferenceHour(date, getNowTime(0, 0, 0, 0));
            int nowHours = now.get(Calendar.HOUR_OF_DAY);
            // With nowHours 15: 0.5 h gives the "just" string, 5 h gives "5" plus "hours ago", 12
            // h gives HH:mm, 20 h (<39) gives yesterday, 50 h (<63) the day before, 70 h a date.
            if (hour < 1) {
                // 1小时内
                time = context.getString(R.string.just);
            } else if (hour < 10) {
                // 10小时内
                time = (int) hour + context.getString(R.string.an_hour_ago);
            } else if (hour < nowHours) {//当前时节内消息
                time = getHHmm(date);
            } else if (hour < (nowHours + 24)) {//昨天消息
                time = context.getString(R.string.yesterday);
            } else if (hour < (nowHours + 48)) {//前天消息
                time = context.getString(R.string.the_day_before_yesterday);
            } else {//再往前 显示日期
                Calendar target = Calendar.getInstance();
                // Only the date part is parsed here; same year as now yields "M-D", otherwise
                // "y-M-D", unpadded.
                target.setTime(getDateFormat2().parse(date));
                int Y = now.get(Calendar.YEAR);
                int y = target.get(Calendar.YEAR);
                int M = target.get(Calendar.MONTH) + 1;//返回的月份从0开始的，所以在这里我们进行了加1
                int D = target.get(Calendar.DAY_OF_MONTH);
                if (Y - y == 0) {
                    time = M + "-" + D;
                } else {
                    time = y + "-" + M + "-" + D;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return time;
    }

    public String getMMdd5(String date) {
        if (TextUtils.isEmpty(date)) return "";

        String time = null;
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        int Y = now.get(Calendar.YEAR);
        try {
            Calendar target = Calendar.getInstance();
            target.setTime(getDateFormat().parse(date));
            // Today shows only HH:mm, another day this year "M-D HH:mm", an earlier year "y-M-D";
            // getHHmm parses the string again.
            if (IsToday(now, target)) {
                time = getHHmm(date);
            } else {
                int y = target.get(Calendar.YEAR);
                int M = target.get(Calendar.MONTH) + 1;//返回的月份从0开始的，所以在这里我们进行了加1
                int D = target.get(Calendar.DAY_OF_MONTH);
                if (Y - y == 0) {
                    time = M + "-" + D + " " + getHHmm(date);
                } else {
                    time = y + "-" + M + "-" + D;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return time;
    }

    //以format日期的格式返回传入的日期date的前一天
    public String getYesterday(String time) {
        Calendar calendar = Calendar.getInstance();
        String dateYesterday = "";
        try {
            calendar.setTime(getDateFormat2().parse(time));
            // Calendar.add carries across months and years, so the first of a month becomes the
            // last day of the previous month; a parse error returns "".
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            int Y = calendar.get(Calendar.YEAR);
            int M = calendar.get(Calendar.MONTH) + 1;//返回的月份从0开始的，所以在这里我们进行了加1
            int D = calendar.get(Calendar.DAY_OF_MONTH);
            dateYesterday = Y + "-" +(M)+ "-" + D;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateYesterday;
    }

    //以format日期的格式返回传入的日期date的后一天
    public String getTomorrowy(String time) {
        Calendar calendar = Calendar.getInstance();
        String dateTomorrow = "";
        try {
            calendar.setTime(getDateFormat2().parse(time));
            // Same as getYesterday but one day forward, with the same month and year carry.
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            int Y = calendar.get(Calendar.YEAR);
            int M = calendar.get(Calendar.MONTH) + 1;//返回的月份从0开始的，所以在这里我们进行了加1
            int D = calendar.get(Calendar.DAY_OF_MONTH);
            dateTomorrow = Y + "-" +(M)+ "-" + D;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTomorrow;
    }

    /**
     * 获取指定时间的前后天时间
     * @param time
     * @param day
     * @return
     */
    public String getDayByNow(String time,Integer day) {
        Calendar calendar = Calendar.getInstance();
        String dateTomorrow = "";
        try {
            calendar.setTime(getDateFormat2().parse(time));
            // Negative day moves backwards; the result is unpadded Y-M-D, or "" when time cannot
            // be parsed.
            calendar.add(Calendar.DAY_OF_MONTH, +day);
            int Y = calendar.get(Calendar.YEAR);
            int M = calendar.get(Calendar.MONTH) + 1;//返回的月份从0开始的，所以在这里我们进行了加1
            int D = calendar.get(Calendar.DAY_OF_MONTH);
            dateTomorrow = Y + "-" +(M)+ "-" + D;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTomorrow;
    }

    public boolean isTheSameDay(String old, String now) {
        try {
            Date d3 = getDateFormat().parse(old);
            Date d4 = getDateFormat().parse(now);
            Calendar tar = Calendar.getInstance();
            tar.setTime(d3);
            Calendar tar2 = Calendar.getInstance();
            tar2.setTime(d4);
            int Y = tar2.get(Calendar.YEAR);
            int y = tar.get(Calendar.YEAR);
            // Same year and same day-of-year means same calendar day; an unparseable input returns
            // false.
            return (Y == y) && (tar2.get(Calendar.DAY_OF_YEAR) - tar.get(Calendar.DAY_OF_YEAR) == 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否今天
     */
    private boolean IsToday(Calendar now, Calendar target) {
        int Y = now.get(Calendar.YEAR);
        int y = target.get(Calendar.YEAR);
        // Comparing year and day-of-year avoids treating the same date in different years as
        // today.
        return (Y == y) && (now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) == 0);
    }

    public float getTimeDifferenceHour(String old, String presence) {
        float hours = 0;
        // Builds a new formatter per call, so no shared state is involved.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date sDt = formatter.parse(old);
            Date eDt = formatter.parse(presence);
            long diff = eDt.getTime() - sDt.getTime();

            // 10:00 to 11:30 is 5 400 000 ms / 3 600 000 = 1.5 h. The abs makes argument order
            // irrelevant, and a parse error returns 0, the same as equal times.
            hours = Float.parseFloat(Long.toString(diff)) / (1000 * 60 * 60);
            hours = Math.abs(hours);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hours;
    }

    /**
     * 时间差-小时(精确到秒)
     *
     * @param old      需要比较的时间
     * @param presence 目标时间
     * @return
     */
    public float getTimeDifferenceHour2(String old, String presence) {
        float hours = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date sDt = formatter.parse(old);
            Date eDt = formatter.parse(presence);
            long diff = eDt.getTime() - sDt.getTime();

            // Same computation as getTimeDifferenceHour but inputs carry seconds.
            hours = Float.parseFloat(Long.toString(diff)) / (1000 * 60 * 60);
            hours = Math.abs(hours);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hours;
    }


    public float getTimeDifferenceSecond(String old, String presence) {
        float seconds = 0;
        SimpleDateFormat formatter = getDateFormatHms();
        try {
            Date sDt = formatter.parse(old);
            Date eDt = formatter.parse(presence);
            long diff = eDt.getTime() - sDt.getTime();

            // Not made absolute: presence earlier than old gives a negative count, and a parse
            // error returns 0.
            seconds = Float.parseFloat(Long.toString(diff)) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }


    /**
     * @return yyyy-MM-dd HH:mm
     */
    public String getNowTime(int add_month, int add_day, int add_hour, int add_minute) {
        Time time = new Time();
        time.setToNow();
        // Time.month is zero-based, hence +1; fields are padded so the result matches the minute
        // pattern that getTimeDifferenceHour parses.
        return thanTen(time.year) + "-" + thanTen(time.month + 1 + add_month) + "-" + thanTen(time.monthDay + add_day) + " " + thanTen(time.hour + add_hour) + ":" + thanTen(time.minute + add_minute);
    }

    /**
     * @return yyyy-MM-dd
     */
    public String getNowTime2() {
        Time time = new Time();
        time.setToNow();
        return thanTen(time.year) + "-" + thanTen(time.month + 1) + "-" + thanTen(time.monthDay);
    }

    /**
     * 获取的确切时间
     */
    public String getNowTime3() {
        Time time = new Time();
        time.setToNow();
        return thanTen(time.year) + "-" + thanTen(time.month + 1) + "-" + thanTen(time.monthDay) + " " + thanTen(time.hour) + ":" + thanTen(time.minute) + ":" + thanTen(time.second);
    }

    /**
     * @return yyyy-MM-dd
     */
    public Integer[] getNowYear() {
        Time time = new Time();
        time.setToNow();
        // Returns year, 1-based month and day of the current local time.
        return new Integer[]{time.year, time.month + 1, time.monthDay};
    }

    /**
     * @return yyyy-MM-dd
     */
    public Integer[] getNowTimeArray(String string) {
        // Empty or unparseable input both give {0, 0, 0}, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(string)) {
            return new Integer[]{0, 0, 0};
        }
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = getDateFormat().parse(string);
            calendar.setTime(d);
            int Y = calendar.get(Calendar.YEAR);
            int M = calendar.get(Calendar.MONTH) + 1;
            int D = calendar.get(Calendar.DAY_OF_MONTH);
            return new Integer[]{Y, M, D};
        } catch (Exception e) {
            return new Integer[]{0, 0, 0};
        }
    }

    public Calendar string2Calendar(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        Date d = null;
        // Date-only pattern with a fresh formatter; empty or bad input returns null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            d = simpleDateFormat.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }

    public Calendar string2Calendar2(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        Date d = null;
        // Same as string2Calendar but requires hours and minutes too.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            d = simpleDateFormat.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }

    public String thanTen(int val) {
        String str = "";
        // Values below 10 get a leading zero: 7 becomes "07", 12 stays "12".
        if (val < 10) {
            str = "0" + val;
        } else {
            str = "" + val;
        }
        return str;
    }

    private Context context;

    public XFormatTimeUtil() {
        // Captures the global application context, which getMMdd4 uses for localized strings, so
        // that context must already be set when this object is built.
        context = CommonApplication.appContext;
    }

    //===============SimpleDateFormat文件保存规则====================
    //=========yyyy-MM-dd HH:mm==========
    private SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            // A fixed locale keeps parsing the same whatever the device's default locale is.
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
        }
        return DateLocal.get();
    }

    //=========yyyy-MM-dd HH:mm:ss==========
    private SimpleDateFormat getDateFormatHms() {
        if (null == DateLocal3.get()) {
            DateLocal3.set(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
        }
        return DateLocal3.get();
    }

    private ThreadLocal<SimpleDateFormat> DateLocal2 = new ThreadLocal();

    private SimpleDateFormat getDateFormat2() {
        if (null == DateLocal2.get()) {
            DateLocal2.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal2.get();
    }

    /**
     * Inner (non-static) holder for two strings, so it needs an enclosing XFormatTimeUtil to
     * construct. Its setters return this, so calls can be chained.
     */
    public class FormatTime {
        public FormatTime(String time1, String time2) {
            this.time1 = time1;
            this.time2 = time2;
        }

        private String time1;
        private String time2;

        public String getTime1() {
            return time1;
        }

        public FormatTime setTime1(String time1) {
            this.time1 = time1;
            return this;
        }

        public String getTime2() {
            return time2;
        }

        public FormatTime setTime2(String time2) {
            this.time2 = time2;
            return this;
        }
    }

}
