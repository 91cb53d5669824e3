package app.request

/**
 * Collects (status 1) or un-collects (status 0) a self-shop product; position only travels back to
 * the view, and postEvent also tells other screens (event 8009).
 */
interface CollectionContract {
    fun toggleCollection(productId: Long, status: Int, position: Int = -1, postEvent: Boolean = true)
}
