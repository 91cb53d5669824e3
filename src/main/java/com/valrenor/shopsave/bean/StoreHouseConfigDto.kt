package com.valrenor.shopsave.bean

/**
 * The warehouse settings of a self-operated product, as the product detail response carries them.
 * The app reads none of its fields.
 */
class StoreHouseConfigDto
