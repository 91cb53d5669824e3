/*
 * Checks PriceFormatter.formatPrice against the currency held in AppRuntimeCache, which the format
 * helper sets before every call. Prices are cut toward zero to two decimals, grouped by thousands,
 * use Russian separators for RUB, and keep three decimals when the price is in USD.
 */
package app.intl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.config.AppRuntimeCache;
import com.valrenor.shopsave.bean.Currency;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;

/** Prices as the screens show them: cut (not rounded) to two digits, grouped, separators by currency. */
@RunWith(AppTestRunner.class)
public class PriceFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String format(String currency, double price, boolean useUsd) {
        Currency c = new Currency();
        c.setCode(currency);
        // The currency is process-wide cached state, so each call overwrites whatever the previous
        // one set.
        AppRuntimeCache.Companion.getInstance().setCurrency(c);
        return PriceFormatter.INSTANCE.formatPrice(context, price, useUsd, 2, BigDecimal.ROUND_DOWN);
    }

    @Test
    public void cutsToTwoDigitsAndGroupsThousands() {
        assertEquals("1,234.56", format("USD", 1234.5678, false));
        // Trailing zeros are dropped: 12.50 prints as 12.5, not 12.50.
        assertEquals("12.5", format("USD", 12.50, false));
    }

    @Test
    public void rublesUseRussianSeparators() {
        // The separators come from the platform's Russian locale data rather than literals, so the
        // expectation follows whatever that locale defines.
        DecimalFormatSymbols ru = DecimalFormatSymbols.getInstance(new Locale("RU"));
        assertEquals("1" + ru.getGroupingSeparator() + "234" + ru.getDecimalSeparator() + "56", format("RUB", 1234.567, false));
    }

    @Test
    public void usdPricesKeepThreeDigits() {
        // With useUsd true the scale of 2 passed by format is overridden: 1.23456 is cut to 1.234
        // with a plain point, even though the cached currency is RUB.
        assertEquals("1.234", format("RUB", 1.23456, true));
    }
}
