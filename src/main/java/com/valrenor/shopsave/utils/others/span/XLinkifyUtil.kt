package com.valrenor.shopsave.utils.others.span

import android.text.Spannable
import android.text.SpannableString
import android.text.util.Linkify
import android.util.Patterns

import com.valrenor.shopsave.utils.Jlog

import java.util.regex.Matcher
import java.util.regex.Pattern

object XLinkifyUtil {

    class LinkSpec {
        /**
         * start and end come from Matcher, so start is inclusive and end is exclusive.
         */
        var start = 0
        var end = 0
        var url = ""

        override fun toString(): String {
            return "start:$start  end:$end  url:$url "
        }

    }

    private val sUrlMatchFilter: Linkify.MatchFilter = object : Linkify.MatchFilter {
        override
        fun acceptMatch(s: CharSequence, start: Int, end: Int): Boolean { // 链接前一个字符不能为@
            // A match at offset 0 has no preceding character, so it is always accepted.
            return if (start == 0) {
                true
            } else s[start - 1] != '@'
        }
    }


    fun findLinkSpec(cs: CharSequence): ArrayList<LinkSpec> {
        val linkSpecs = ArrayList<LinkSpec>()
        try { //提取文本中的url
            val s = SpannableString.valueOf(cs)
            gatherLinks(
                linkSpecs,
                s,
                Patterns.WEB_URL,
                arrayOf<String>("https://", "http://"),
                sUrlMatchFilter,
                null
            )
        } catch (ignore: Exception) {
        }
        for (linkSpec in linkSpecs) {
            Jlog.i("XLinkifyUtil", "文本解析后:$linkSpec")
        }
        return linkSpecs
    }

    private fun gatherLinks(
        links: ArrayList<LinkSpec>,
        s: Spannable,
        pattern: Pattern,
        schemes: Array<String>,
        matchFilter: Linkify.MatchFilter?,
        transformFilter: Linkify.TransformFilter?
    ) {
        val m: Matcher = pattern.matcher(s)
        while (m.find()) {
            val start: Int = m.start()
            val end: Int = m.end()
            if (matchFilter != null && !matchFilter.acceptMatch(s, start, end)) {
                continue
            }
            val spec = LinkSpec()
            val url: String = m.group(0) ?: continue
            if (url.isEmpty()) continue
            // schemes must hold at least two entries; contains() also accepts a match whose scheme
            // appears later inside it rather than at its start.
            if (url.contains(schemes[0]) || url.contains(schemes[1])) {
                spec.url = makeUrl(url, schemes, m, transformFilter)
                spec.start = start
                spec.end = end
                links.add(spec)
            }

        }
    }

    private fun makeUrl(
        url: String,
        prefixes: Array<String>,
        m: Matcher,
        filter: Linkify.TransformFilter?
    ): String {
        var url = url
        if (filter != null) {
            url = filter.transformUrl(m, url)
        }
        var hasPrefix = false
        for (i in prefixes.indices) {
            if (url.regionMatches(0, prefixes[i], 0, prefixes[i].length, true)) {
                hasPrefix = true
                if (!url.regionMatches(0, prefixes[i], 0, prefixes[i].length, false)) {
                    url = prefixes[i] + url.substring(prefixes[i].length)
                }
                break
            }
        }
        if (!hasPrefix && prefixes.isNotEmpty()) {
            url = prefixes[0] + url
        }
        return url
    }
}
