/*
 * Pairs the FAQ list query on Data, which filters by content id, type id, type level and a
 * categoryType that defaults to 1, with View's FAQListBean list callback.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.FAQListBean

/*
    faq/getList
    * */

interface FaqGetListContract {
    interface Data{
        fun APIfaqGetList(faqContentId:Long,faqTypeId:Long,faqTypeLevel:Int,categoryType:Int=1)
    }
    interface View:BaseView{
        fun psAPIfaqGetList(dataList:List<FAQListBean>)
    }
}
