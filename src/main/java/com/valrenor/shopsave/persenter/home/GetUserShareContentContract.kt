/*
 * Pairs the share content request on Data, which takes an invite code, a share link and a mark
 * that defaults to 0, with View's InviteFriendsBean callback.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.InviteFriendsBean

interface GetUserShareContentContract {
    interface Data{
        fun APIgetUserShareContent(inviteCode:String,shareLink:String,mark:Int=0)
    }
    interface View:BaseView{
        fun psAPIgetUserShareContent(data:InviteFriendsBean)
    }
}
