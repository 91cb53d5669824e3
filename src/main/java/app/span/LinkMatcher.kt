/*
 * Scans a spannable for regex matches and records each accepted one as a LinkMatch. A LinkMatch
 * holds the match's start and end offsets and a URL whose scheme prefix is normalized.
 * collectLinks appends to the caller's list, so results accumulate across calls in the order the
 * matcher finds them.
 */
package app.span

import android.text.Spannable
import android.text.util.Linkify
import java.util.regex.Matcher
import java.util.regex.Pattern

object LinkMatcher {

    /**
     * schemes must hold at least two entries, since schemes[0] and schemes[1] are read for every
     * match that passes matchFilter.
     */
    fun collectLinks(
        links: ArrayList<LinkMatch>,
        spannable: Spannable,
        pattern: Pattern,
        schemes: Array<String>,
        matchFilter: Linkify.MatchFilter,
        transformFilter: Linkify.TransformFilter?
    ) {
        val m: Matcher = pattern.matcher(spannable)

        while (m.find()) {
            val start = m.start()
            val end = m.end()
            if (matchFilter.acceptMatch(spannable, start, end)) {
                var url = m.group(0)
                // Only non-empty matches that contain the first or second scheme anywhere, tested
                // case-sensitively, become links; all others are dropped.
                if (url != null && url.length != 0 && (url.contains(schemes[0]) || url.contains(
                        schemes[1]
                    ))
                ) {
                    val linkMatch = LinkMatch()
                    val lastIndex = schemes.size - 1
                    var hasScheme = 0
                    if (lastIndex >= 0) {
                        var index = 0

                        while (true) {
                            val nextIndex = index + 1
                            if (url.regionMatches(
                                    0,
                                    schemes[index],
                                    0,
                                    schemes[index].length,
                                    true
                                )
                            ) {
                                hasScheme = 1
                                // Normalize the scheme's case to the known form
                                if (!url.regionMatches(
                                        0,
                                        schemes[index],
                                        0,
                                        schemes[index].length,
                                        false
                                    )
                                ) {
                                    val scheme = schemes[index]
                                    val rest = url.substring(schemes[index].length)
                                    url = scheme + rest
                                }
                                break
                            }

                            if (nextIndex > lastIndex) {
                                break
                            }

                            index = nextIndex
                        }
                    }

                    if (hasScheme == 0 && schemes.size > 0) {
                        url = schemes[0] + url
                    }

                    linkMatch.url = url
                    // start and end keep the offsets in the spannable even when url was rewritten,
                    // so the URL length can differ from end minus start.
                    linkMatch.start = start
                    linkMatch.end = end
                    links.add(linkMatch)
                }
            }
        }
    }

    class LinkMatch {
        var start: Int

        var end: Int

        var url: String

        init {
            this.start = 0
            this.end = 0
            this.url = ""
        }

        override fun toString(): String {
            return StringBuilder("start:").append(start).append("  end:").append(end).append("  url:")
                .append(url).append(' ').toString()
        }
    }
}
