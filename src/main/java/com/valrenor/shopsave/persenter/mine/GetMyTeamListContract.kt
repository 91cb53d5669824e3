/*
 * Pairs a paged, sortable team-list request, whose keyWord defaults to empty and may be omitted,
 * with a View callback receiving a TeamListBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.TeamListBean

public interface GetMyTeamListContract {
    interface View : BaseView {
        fun psAPIgetMyTeamList( data: TeamListBean)
    }

    interface Data {
        fun APIgetMyTeamList( pageNum: Int,  pageSize: Int,  searchType: Int,  sortType: Int,keyWord: String = "")
    }
}
