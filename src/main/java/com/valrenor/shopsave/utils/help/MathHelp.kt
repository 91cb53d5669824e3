/*
 * Rounds and formats money values with BigDecimal. Each helper takes a scale and a BigDecimal
 * rounding mode that defaults to ROUND_DOWN, so amounts are truncated rather than rounded up.
 * retainDecimals and exchangeRateCalculate return a Double and fall back to 0.0 when the final
 * rounding step throws. rdc turns a value into display text using a locale picked from the
 * currency in AppRuntimeCache, and priceDiscountPercentage builds a discount label.
 */
package com.valrenor.shopsave.utils.help

import android.content.Context

import app.config.AppRuntimeCache

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale

object MathHelp {
    /**
     *
     * 保留小数位数 value
     * numberOfDigits  保留位数
     * type  BigDecimal 舍入方式，默认 ROUND_DOWN
     */
    fun retainDecimals(value: Double, numberOfDigits: Int = 2, type: Int = BigDecimal.ROUND_DOWN): Double {
        var answer = 0.0
        try {
            // valueOf goes through the double's decimal string, so 1.239 at scale 2 becomes 1.23
            // under ROUND_DOWN. NaN, infinity, or ROUND_UNNECESSARY when digits must be dropped
            // all throw and yield 0.0.
            answer = BigDecimal.valueOf(value).setScale(numberOfDigits, type).toDouble()
        } catch (ignore: Exception) {
        }
        return answer
    }

    /**
     *
     * 保留小数位数后，按当前币种格式化显示 value
     * useUSD  为 true 时保留 3 位并使用英文格式
     * numberOfDigits  保留位数
     * type  BigDecimal 舍入方式，默认 ROUND_DOWN
     */
    fun rdc(context: Context, value: Double, useUSD: Boolean = false, numberOfDigits: Int = 2, type: Int = BigDecimal.ROUND_DOWN): String {
        var rdcString: String
        try {
            // With useUSD the scale is fixed at 3 and numberOfDigits is ignored.
            var bigDecimal = BigDecimal.valueOf(value)
                    .setScale(if (useUSD) 3 else numberOfDigits, type)
            val roundedValue = bigDecimal
                    .toDouble()
            val numberFormat: DecimalFormat
            val fmt: String
            val region: Locale
            if (useUSD) {
                region = Locale.ENGLISH
                fmt = "#,###.###"
            } else {
                fmt = "#,###.##"
                // The currency code picks the decimal and grouping symbols: 1234.5 shows as
                // "1,234.5" in English, "1.234,5" for BRL, and with a decimal comma and a
                // space-like grouping character for RUB. Unmatched codes use English.
                region = when (AppRuntimeCache.getInstance().getCurrency(context).code) {
                    "RUB" -> {
                        Locale("RU")
                    }
                    "BRL" -> {
                        Locale("PT")
                    }
                    "MXN" -> Locale("ES")
                    else -> {
                        Locale.ENGLISH
                    }
                }
            }
            numberFormat = DecimalFormat.getInstance(region) as DecimalFormat
            // The pattern drops trailing zeros (2.50 shows as "2.5") and keeps at most two
            // fraction digits, so a larger numberOfDigits is cut again by DecimalFormat's own
            // rounding.
            numberFormat.applyPattern(fmt)
            rdcString = numberFormat.format(roundedValue)
        } catch (e: Exception) {
            // Any failure in rounding, the currency lookup or formatting shows "0".
            rdcString = "0"
        }
        return rdcString
    }


    /**
     *
     * value 金额
     * rate  汇率
     * calculateType  计算方式：0 加，1 减，2 乘，3 除，其他按乘
     * numberOfDigits  保留位数
     * type  BigDecimal 舍入方式，默认 ROUND_DOWN
     */
    fun exchangeRateCalculate(value: Double, rate: Double, calculateType: Int = 2, numberOfDigits: Int = 2, type: Int = BigDecimal.ROUND_DOWN): Double {
        // These conversions and the arithmetic sit outside the try, so NaN or infinite inputs, or
        // a zero rate with calculateType 3, throw to the caller; only the final setScale is
        // guarded. Example: 10.0 with rate 3.0 and type 3 gives 3.33, and with rate 0.3337 and
        // type 2 gives 3.337, truncated to 3.33.
        val valueBigDecimal = BigDecimal.valueOf(value)
        val rateBigDecimal = BigDecimal.valueOf(rate)
        val answerBigDecimal: BigDecimal = when (calculateType) {
            0 -> valueBigDecimal.add(rateBigDecimal)
            1 -> valueBigDecimal.subtract(rateBigDecimal)
            2 -> valueBigDecimal.multiply(rateBigDecimal)
            3 -> valueBigDecimal.divide(rateBigDecimal, numberOfDigits, type)
            else -> valueBigDecimal.multiply(rateBigDecimal)
        }
        var answer = 0.0
        try {
            answer = answerBigDecimal.setScale(numberOfDigits, type).toDouble()
        } catch (ignore: Exception) {
        }
        return answer
    }


    /**
     * 商品折扣
     */
    fun priceDiscountPercentage(priceWithoutDiscount: Double, priceWithDiscount: Double): String {
        // The percentage is truncated by toInt, so prices 100.0 and 66.5 give 33.5 and show
        // "-33%". A zero, negative or NaN result, such as a higher discounted price or two zero
        // prices, gives an empty string.
        val priceDiscountPercentage = ((priceWithoutDiscount - priceWithDiscount) / priceWithoutDiscount * 100).toInt()
        try {
            return if (priceDiscountPercentage > 0) {
                "-$priceDiscountPercentage%"
            } else {
                ""
            }
        } catch (ignore: Exception) {
        }
        return ""
    }
}
