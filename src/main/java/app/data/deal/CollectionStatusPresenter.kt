package app.data.deal

/**
 * Edits a deal's collection, praise and step status (see [CollectionStatusPresenterImpl]). A status
 * left out is -1: it stays as it is and is not sent.
 */
interface CollectionStatusPresenter {
    fun editStatus(dealId: Long, type: Int, collectionStatus: Int = -1, praiseStatus: Int = -1, stepStatus: Int = -1)
}
