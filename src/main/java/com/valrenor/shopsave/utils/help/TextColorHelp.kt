/*
 * Highlights substrings in two ways: it wraps matches in an HTML font tag and returns the
 * marked-up string, or it sets foreground-color spans directly on a TextView. The two string
 * methods return the input unchanged when either argument is empty or there is no match.
 * changeAliTextColor colors only the first case-sensitive match of each of its two words.
 */
package com.valrenor.shopsave.utils.help

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R

object TextColorHelp {
    //改变色值
    fun changeTextColor(all: String, s: String): String {
        var result = all
        if (!TextUtils.isEmpty(all)) {
            if (!TextUtils.isEmpty(s) && all.contains(s)) {
                // replace wraps every occurrence, not just the first: for all="a-b-a" and s="a",
                // both a's get the #005e39 tag.
                result =
                    all.replace(s, "<font color=\"" + "#005e39" + "\">" + s + "</font>")
            }
        }
        return result
    }
    fun changeTextColorSelf(context:Context,all: String, s: String,color: Int): String {
        var result = all
        if (!TextUtils.isEmpty(all)) {
            if (!TextUtils.isEmpty(s) && all.contains(s)) {
                // The Int color goes into the tag in Kotlin's decimal string form.
                result =
                    all.replace(
                        s,
                        "<font color=\"" + color + "\">" + s + "</font>"
                    )
            }
        }
        return result
    }

    fun changeAliTextColor(numtext: TextView, string: String) {
        // indexOf with ignoreCase false finds only the exact-case word, and only its first
        // occurrence.
        var i = string.indexOf("Ali", 0, false)
        val colorStart: Int = i
        val colorEnd = i + 3
        val spannableBuilder = SpannableStringBuilder(string)
        // When "Ali" is absent, i is -1 and colorEnd is 2, so the colorStart check is what skips
        // the span.
        if (colorEnd != 0 && colorStart != -1) {
            // EXCLUSIVE_INCLUSIVE means text inserted right after the word later takes the color
            // as well.
            spannableBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(numtext.context,
                R.color.c_yellow1)),
                colorStart, colorEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        i = string.indexOf("Express", 0, false)
        val colorStart2 = i
        // 7 is the length of "Express", so the span covers exactly that word.
        val colorEnd2 = i + 7
        if (colorEnd2 != 0 && colorStart2 != -1) {
            spannableBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(numtext.context,
                R.color.red)),
                colorStart2, colorEnd2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        numtext.text = spannableBuilder
    }
}
