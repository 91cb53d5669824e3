/*
 * Contract for turning a copied link into a product. Its View extends BaseView2, which supplies
 * the suffixed error and loading callbacks.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView2
import com.valrenor.shopsave.bean.util.ProductBean

interface GetProductByCopyLinkContract {

    interface View :BaseView2{
        fun psAPIgetProductByCopyLink(data:ProductBean)
    }

    interface Data{
        //link	Y	链接
        fun APIgetProductByCopyLink(link:String)
    }
}
