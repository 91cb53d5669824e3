package deeplink

import android.net.Uri
import we.a_2
import we.b_2
import we.c_2
import we.d_2
import we.e_2

class DynamicLinkBuilderLambda(private val link: String) : Function1<b_2.a_2, Unit> {
    override fun invoke(params: b_2.a_2) {
        params.c.putParcelable("link", Uri.parse(link))
        // The "domain" key is set only for hosts ending in .app.goo.gl or .page.link. The prefix
        // here matches neither, so only domainUriPrefix is written.
        if ("https://links.example".matches(Regex("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$")) ||
            "https://links.example".matches(Regex("(https:\\/\\/)?[a-z0-9]{3,}\\.page\\.link$")))
            params.b.putString("domain", "https://links.example".replace("https://", ""))
        params.b.putString("domainUriPrefix", "https://links.example")
        val amParams = a_2("com.example.app").apply {
            a.putInt("amv", 0)
        }.a
        // Each parameter bundle is merged into params.c. A later putAll overwrites keys with the
        // same name.
        params.c.putAll(amParams)

        val gaParams = c_2().apply {
            a.putString("utm_source", "dynamiclink_invite")
            a.putString("utm_campaign", "share")
        }.a
        params.c.putAll(gaParams)

        val iosParams = d_2("com.example.app.ios").apply {
            a.putString("isi", "YOUR_APP_STORE_ID")
        }.a
        params.c.putAll(iosParams)

        val niParams = e_2().apply {
            a.putInt("efr", 0)
        }.a
        params.c.putAll(niParams)
    }
}
