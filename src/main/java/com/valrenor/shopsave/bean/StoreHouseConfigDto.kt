package com.valrenor.shopsave.bean

/**
 * Warehouse settings of a self-operated product (SelfProductBean.storeHouseConfigDto); no caller reads its fields.
 */
class StoreHouseConfigDto
