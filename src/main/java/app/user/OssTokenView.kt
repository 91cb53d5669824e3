package app.user

import com.valrenor.shopsave.bean.util.AliOssTokenBean

/**
 * The view of [OssTokenPresenter]: loading state and errors tagged with the request path, and the OSS STS token.
 */
interface OssTokenView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun setStsToken(token: AliOssTokenBean?)
}
