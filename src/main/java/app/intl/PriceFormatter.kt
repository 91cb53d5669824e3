/*
 * Turns a Double into price text in two steps. It first cuts it to a fixed number of decimals with
 * BigDecimal, then formats it with grouping and a locale chosen from the cached currency code.
 */
package app.intl

import android.content.Context
import app.config.AppRuntimeCache
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale

/**
 * 货币格式化工具。
 */
object PriceFormatter {
    /**
     * 按运行时缓存中的货币规则格式化价格。
     */
    fun formatPrice(context: Context, d: Double, useUSD: Boolean = false,numberOfDigits: Int = 2,type: Int = BigDecimal.ROUND_DOWN): String {
        return try {
            // With the default ROUND_DOWN and 2 digits, 1234.567 becomes 1234.56 and then
            // "1,234.56". useUSD forces 3 digits and ignores numberOfDigits. A NaN or infinite
            // input throws here and yields "0".
            val price = BigDecimal.valueOf(d).setScale(if(useUSD) 3 else numberOfDigits
                , type).toDouble()
            var locale = Locale.ENGLISH
            var pattern = "#,###.##"
            if(!useUSD){
                // Only these three codes change the decimal and grouping symbols. Any other code
                // keeps English ones.
                when (AppRuntimeCache.getInstance().getCurrency(context).code) {
                    "RUB" -> {
                        locale = Locale("RU")
                    }
                    "MXN" -> {
                        locale = Locale("ES")
                    }
                    "BRL" -> {
                        locale = Locale("PT")
                    }
                }
            }else{
                pattern = "#,###.###"
            }
            val decimalFormat = DecimalFormat.getInstance(locale) as DecimalFormat
            decimalFormat.applyPattern(pattern)
            decimalFormat.format(price)
        } catch (e: Exception) {
            "0"
        }
    }
}
