package app.data.deal

/**
 * The view of [TagsPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface TagsView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onTagsLoaded(tags: List<*>)
}
