/*
 * Holds one address record with a default for every field, and turns a chosen set of those fields
 * into an ordered map through toMap.
 */
package com.valrenor.shopsave.bean

/**
 * Every property is a mutable var with a non-null default, so a bean can be built empty and filled
 * in later.
 */
data class AddressBean(
        var area: String = "",
        var areaId: Long = 0,
        var cep: String = "",
        var city: String = "",
        var cityId: Long = 0,
        var countryCode: String = "",
        var countryId: Long = 0,
        var customsInfo: String = "",
        var detailAddress: String = "",
        var id: Long = 0,
        var img: String = "",
        var name: String = "",
        var phone: String = "",
        var phoneView:String="",
        var areaCode:String="",
        var provice: String = "",
        var proviceId: Long = 0,
        var receiveStatus: Boolean = false,
        var street: String = "",
        var langName: String = "",
        var isSelect: Boolean = false,
        var isExistProvince: Int = 0,
) {
    /**
     * Leaves out img, phoneView, langName, isSelect and isExistProvince, so those values never
     * reach the returned map.
     */
    fun toMap(): Map<String, Any> {
        // LinkedHashMap keeps keys in the insertion order below, so iterating the map yields area
        // first and areaCode last.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["area"] = area
        map["areaId"] = areaId
        map["cep"] = cep
        map["city"] = city
        map["cityId"] = cityId
        map["countryCode"] = countryCode
        map["countryId"] = countryId
        map["customsInfo"] = customsInfo
        map["detailAddress"] = detailAddress
        map["name"] = name
        map["phone"] = phone
        map["provice"] = provice
        map["proviceId"] = proviceId
        map["receiveStatus"] = receiveStatus
        map["street"] = street
        map["id"] = id
        map["areaCode"] = areaCode
        return map
    }
}
