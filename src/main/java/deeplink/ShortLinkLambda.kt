package deeplink

import we.b_2

class ShortLinkLambda(private val dynamicLink: b_2) :
    Function1<b_2.a_2, Unit> {
    override fun invoke(params: b_2.a_2) {
        // dynamicLink.a() is evaluated when invoked, not when this lambda is built.
        params.b.putParcelable("dynamicLink", dynamicLink.a())
    }
}
