/*
 * Fills a Firebase DynamicLink.Builder for a share link by setting the given link as the deep
 * link, along with the domain prefix and the Android, iOS, analytics and navigation settings. As a
 * Function1, it can be passed wherever a builder block taking DynamicLink.Builder is expected.
 * Each invoke writes the same fixed values apart from link.
 */
package deeplink

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters
import com.google.firebase.dynamiclinks.DynamicLink.GoogleAnalyticsParameters
import com.google.firebase.dynamiclinks.DynamicLink.IosParameters
import com.google.firebase.dynamiclinks.DynamicLink.NavigationInfoParameters

class DynamicLinkBuilderLambda(private val link: String) : Function1<DynamicLink.Builder, Unit> {
    override fun invoke(params: DynamicLink.Builder) {
        // Uri.parse does not validate its input, so a malformed link string is passed on as it is.
        params.setLink(Uri.parse(link))
        params.setDomainUriPrefix("https://links.example")
        val amParams = AndroidParameters.Builder("com.example.app").apply {
            // A minimum version of 0 accepts any installed version of the Android app.
            setMinimumVersion(0)
        }.build()
        // Each parameter set is merged into the link's parameters. A later set overwrites keys with the
        // same name.
        params.setAndroidParameters(amParams)

        val gaParams = GoogleAnalyticsParameters.Builder().apply {
            setSource("dynamiclink_invite")
            setCampaign("share")
        }.build()
        params.setGoogleAnalyticsParameters(gaParams)

        val iosParams = IosParameters.Builder("com.example.app.ios").apply {
            setAppStoreId("YOUR_APP_STORE_ID")
        }.build()
        params.setIosParameters(iosParams)

        val niParams = NavigationInfoParameters.Builder().apply {
            setForcedRedirectEnabled(false)
        }.build()
        params.setNavigationInfoParameters(niParams)
    }
}
