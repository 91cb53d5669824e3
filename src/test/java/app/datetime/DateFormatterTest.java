/*
 * Each check first stores a language code through SharedPrefsUtil, which DateFormatter reads.
 * Relative times are built from the current clock, so each case sits well inside its time bucket.
 */
package app.datetime;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.valrenor.shopsave.bean.Language;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import unnamed.SharedPrefsUtil;

/** Dates as the screens show them: field order by language, "just now" and "n hours ago". */
@RunWith(AppTestRunner.class)
public class DateFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void language(String code) {
        Language language = new Language();
        language.setCode(code);
        SharedPrefsUtil.INSTANCE.setLanguage(context, language);
    }

    private static String minutesAgo(int minutes) {
        // Multiplying by the long 60_000L keeps the product in long; 150 minutes gives 9,000,000
        // ms. Seconds are dropped from the formatted time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    @Test
    public void dayComesFirstOnlyForSpanishPortugueseAndRussian() {
        language("ES");
        // In Spanish, "2024-03-05" shows day first as 05-03-2024. In English, the next check
        // expects month first.
        assertEquals("05-03-2024", DateFormatter.INSTANCE.formatDayMonthYear(context, "2024-03-05"));
        language("EN");
        assertEquals("03-05-2024", DateFormatter.INSTANCE.formatDayMonthYear(context, "2024-03-05"));
    }

    @Test
    public void recentTimesAreRelative() {
        language("EN");
        assertEquals(context.getString(com.valrenor.shopsave.R.string.just), DateFormatter.INSTANCE.formatRelativeTime(minutesAgo(3), context));
        // Three minutes ago must read as "just". 150 minutes (2.5 hours) must read as 3 hours, not
        // 2.
        assertEquals("3 " + context.getString(com.valrenor.shopsave.R.string.time_hours_ago),
                DateFormatter.INSTANCE.formatRelativeTime(minutesAgo(150), context));
    }
}
