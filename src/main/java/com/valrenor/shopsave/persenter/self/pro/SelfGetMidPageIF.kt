/*
 * Defines the contract for loading one self mid-page's data by its Long id.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfMidPagesBean

interface SelfGetMidPageIF {
    interface View : BaseView {
        fun psAPIselfGetMidPageSelfData(data: SelfMidPagesBean)
    }

    interface Data {
        fun APIselfGetMidPageSelfData(midPageId: Long)
    }
}
