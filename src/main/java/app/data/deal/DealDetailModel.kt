package app.data.deal

/**
 * Loads a deal's detail (see [DealDetailPresenter]).
 */
interface DealDetailModel {
    fun loadDealDetail(dealid: Long, refresh: Boolean)
}
