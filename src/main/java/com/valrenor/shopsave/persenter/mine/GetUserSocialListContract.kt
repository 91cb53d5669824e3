/*
 * Pairs the view callback that receives a list of SociaAccountBean with the parameterless request
 * that loads it.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SociaAccountBean

interface GetUserSocialListContract {
    interface View: BaseView {
        fun psAPIgetUserSocialList(dataList: List<SociaAccountBean>)
    }
    interface Data {
        fun APIgetUserSocialList()
    }
}
