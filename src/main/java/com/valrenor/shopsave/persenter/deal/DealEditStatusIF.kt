/*
 * Contract for changing a deal's status flags. Data takes a deal id, a type and three status
 * values that default to -1, and View gets the server's string result together with the same
 * arguments that were passed in.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView

interface DealEditStatusIF {
    //Data，请求数据的接口方法
    interface Data {
        //获取数据，状态值小于0时不提交
        fun APIdealEditStatus(
            dealid: Long,
            type: Int,
            collectionStatus: Int = -1,//用于根据收藏状态：1收藏、0未收藏
            praiseStatus: Int = -1,
            stepStatus: Int = -1
        )
    }

    //View为view层的接口,处理回调，以及基类继承的loadingView
    interface View : BaseView {
        //返回监听的数据
        fun psAPIdealEditStatus(
            data: String,
            type: Int,
            collectionStatus: Int,//用于根据收藏状态：1收藏、0未收藏
            praiseStatus: Int,
            stepStatus: Int
        )
    }
}
