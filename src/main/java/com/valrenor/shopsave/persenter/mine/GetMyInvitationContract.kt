/*
 * Pairs a paged Data request (user id, condition, search type, page number and size) with a View
 * callback receiving one TeamListBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.TeamListBean

public interface GetMyInvitationContract {
    interface View : BaseView {
        fun psAPIgetMyInvitation( data: TeamListBean)
    }

    interface Data {
        fun APIgetMyInvitation( userUUid: String, condition: String, searchType: Int, pageNum: Int, pageSize: Int)
    }
}
