package com.valrenor.shopsave.bean

/**
 * Warehouse freight settings of a self-operated product (SelfProductBean.storeHouseFreightConfigDto); no caller reads its fields.
 */
class StoreHouseFreightConfigDto
