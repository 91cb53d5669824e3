package app.data.deal

/**
 * Loads the head of a deal middle page (see [StoreHeadPresenterImpl]): status 1 with the store code
 * for a store page, status 2 with the code for a custom page. An empty code is not sent.
 */
interface DataLoaderHelper {
    fun loadStoreHead(status: Int, storeCode: String = "", code: String = "")
}
