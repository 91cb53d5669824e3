/*
 * Contract for requesting a page of announcements, delivered to the view as one MsgProfitBean.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MsgProfitBean

interface GetAnnouncementContract {
    interface Data {
        fun APIgetAnnouncement(pageNum: Int,pageSize:Int)
    }

    interface View : BaseView{
        fun psAPIgetAnnouncement(data: MsgProfitBean)
    }
}
