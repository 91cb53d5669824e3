package app.data.deal

/**
 * Edits a deal's collection, praise and step status (see [CollectionStatusPresenterImpl]).
 */
interface CollectionStatusPresenter {
    fun editStatus(dealId: Long, type: Int, collectionStatus: Int, praiseStatus: Int, stepStatus: Int)
}
