/*
 * Link span that opens its URL in ShowH5Activity, with sharing off and an empty title, instead of
 * the default URLSpan handling.
 */
package com.valrenor.shopsave.utils.others.span

import android.text.style.URLSpan
import android.view.View
import com.valrenor.shopsave.activity.h5.ShowH5Activity

class XURLSpan(link: String) : URLSpan(link) {
    override fun onClick(widget: View) {
        widget.context.let {
            ShowH5Activity.startShowH5(it, title = "", link = url, shareLink = url, content = "", canShare = false)
        }
    }
}
