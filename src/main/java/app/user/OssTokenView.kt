package app.user

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.util.AliOssTokenBean

/**
 * The view of [OssTokenPresenter]: loading state and errors through [BaseView], tagged with the request path, and the OSS STS token.
 */
interface OssTokenView : BaseView {
    fun onOssTokenLoaded(token: AliOssTokenBean?)
}
