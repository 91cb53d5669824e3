/*
 * Pairs the view callback that receives one TeamBean with the request that fetches it for a
 * userUUid string.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.TeamBean

interface GetTeamUserDetailContract {
    interface View: BaseView {
        fun psAPIgetTeamUserDetail(data: TeamBean)
    }
    interface Data {
        fun APIgetTeamUserDetail(userUUid:String)
    }
}
