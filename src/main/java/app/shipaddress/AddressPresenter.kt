package app.shipaddress

/**
 * Loads the areas of one level: every country when query is true, else the children (codeType
 * level) of the area with id code.
 */
interface AddressPresenter {
    fun loadAreas(query: Boolean, codeType: Int, code: Long)
}
