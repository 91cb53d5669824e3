/*
 * Pairs a nullable HomeModelVo list with a nullable page of SelfProductBean items.
 */
package com.valrenor.shopsave.bean

data class MidPageListBean(
    val homeModelVoList: List<HomeModelVo>?,
    val midPageSelfProductDetailsVoPage: BasePageData<SelfProductBean>?
)
