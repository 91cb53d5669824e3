/*
 * Formats a resource id as an XML-style reference, dropping the package for ids whose package byte
 * is 0x7F.
 */
package app.resource

import android.content.res.Resources

object ResourceNameFormatter {
    // 将资源ID转换为字符串包名+资源类型+资源名
    @JvmStatic
    fun getResourceName(r: Resources?, resourceId: Int): String {
        if (r == null) {
            // Without Resources only the hex id is returned; for example 0x7f080012 gives
            // "#7f080012".
            return "#" + Integer.toHexString(resourceId)
        }
        val pkg: String
        val sep: String
        // The top byte is the package id; ids from other packages get "pkg:" so a framework id
        // reads like "@android:color/white".
        if ((resourceId ushr 24 and 0xFF) == 0x7F) {
            pkg = ""
            sep = ""
        } else {
            pkg = r.getResourcePackageName(resourceId)
            sep = ":"
        }
        val type = r.getResourceTypeName(resourceId)
        val name = r.getResourceEntryName(resourceId)
        // Exact capacity for "@" + pkg + sep + type + "/" + name.
        val len = pkg.length + 1 + sep.length + type.length + 1 + name.length
        val sb = StringBuilder(len)
        sb.append("@").append(pkg).append(sep).append(type).append("/").append(name)
        return sb.toString()
    }
}
