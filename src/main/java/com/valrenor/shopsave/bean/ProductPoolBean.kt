/*
 * Describes one product pool section by its titles, colours and font sizes, plus optional rotation
 * images and products.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

data class ProductPoolBean(
        val id :Long,
        val  typeValue: Int,
        val  mainTitle: String,
        val  mainTitleColor: String,
        val  mainTitleFontSize: String,
        val  subTitle: String,
        val  subTitleColor: String,
        val  subTitleFontSize: String,
        val  backgroundColor: String,
        val  rotationImage: List<ContentData>?,
        val  poolProductList: List<ProductBean>?
)
