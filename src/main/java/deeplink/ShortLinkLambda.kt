package deeplink

import com.google.firebase.dynamiclinks.DynamicLink

class ShortLinkLambda(private val dynamicLink: DynamicLink) :
    Function1<DynamicLink.Builder, Unit> {
    override fun invoke(params: DynamicLink.Builder) {
        // dynamicLink.uri is evaluated when invoked, not when this lambda is built.
        params.setLongLink(dynamicLink.uri)
    }
}
