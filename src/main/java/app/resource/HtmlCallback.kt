/*
 * Stores the value a WebView script evaluation returns, cast to String, in the owner's htmlMap
 * under the entry's id.
 */
package app.resource

import android.webkit.ValueCallback

class HtmlCallback<T> (private val owner: FormatHelper, private val key: FormatHelper.HtmlEntry) : ValueCallback<Any?> {

    override fun onReceiveValue(html: Any?) {
        owner.htmlMap.put(key.id, html as String)
    }

}
