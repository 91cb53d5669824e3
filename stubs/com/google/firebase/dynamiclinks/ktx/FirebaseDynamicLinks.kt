// Stand-in for firebase-dynamic-links-ktx (not served by Maven Central): the Kotlin builders over the served firebase-dynamic-links.
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

fun FirebaseDynamicLinks.dynamicLink(init: DynamicLinkDsl.Link.() -> Unit): DynamicLink {
    val builder = createDynamicLink()
    DynamicLinkDsl.Link(builder).init()
    return builder.buildDynamicLink()
}

fun FirebaseDynamicLinks.shortLinkAsync(suffix: Int, init: DynamicLinkDsl.Link.() -> Unit): Task<ShortDynamicLink> {
    val builder = createDynamicLink()
    DynamicLinkDsl.Link(builder).init()
    return builder.buildShortDynamicLink(suffix)
}

fun DynamicLinkDsl.Link.androidParameters(packageName: String, init: DynamicLinkDsl.Android.() -> Unit) {
    builder.setAndroidParameters(DynamicLinkDsl.Android(packageName).apply(init).builder.build())
}

/** Android parameters for this app's own package. */
fun DynamicLinkDsl.Link.androidParameters(init: DynamicLinkDsl.Android.() -> Unit) {
    builder.setAndroidParameters(DynamicLinkDsl.Android(null).apply(init).builder.build())
}

fun DynamicLinkDsl.Link.iosParameters(bundleId: String, init: DynamicLinkDsl.Ios.() -> Unit) {
    builder.setIosParameters(DynamicLinkDsl.Ios(bundleId).apply(init).builder.build())
}

fun DynamicLinkDsl.Link.googleAnalyticsParameters(init: DynamicLinkDsl.Analytics.() -> Unit) {
    builder.setGoogleAnalyticsParameters(DynamicLinkDsl.Analytics().apply(init).builder.build())
}

fun DynamicLinkDsl.Link.navigationInfoParameters(init: DynamicLinkDsl.Navigation.() -> Unit) {
    builder.setNavigationInfoParameters(DynamicLinkDsl.Navigation().apply(init).builder.build())
}

operator fun ShortDynamicLink.component1(): Uri? = shortLink

operator fun ShortDynamicLink.component2(): Uri? = previewLink
