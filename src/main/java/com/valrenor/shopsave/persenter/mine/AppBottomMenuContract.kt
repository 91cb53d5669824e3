/*
 * Declares the request for the configurable bottom menu and the view callback that receives its
 * items as MineBottomBean entries.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MineBottomBean

/**
 * 底部自定义导航接口
 */
interface AppBottomMenuContract {
    interface Data {
        fun APIappBottomMenu()
    }

    interface View : BaseView {
        fun psAPIappBottomMenu(dataList: List<MineBottomBean>)
    }
}
