/*
 * Updates selected profile fields. Each argument that differs from its unset marker (an empty
 * string or -1) is copied into a request map, and only that map is sent. On success the view
 * receives the server message together with the same map, so it knows exactly which fields the
 * server accepted.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import android.text.TextUtils

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 *  修改用户基础信息
 */
class PostUpdateBaseInfoPersenter(private val context: Context, private val view: PostUpdateBaseInfoContract.View) :
    PostUpdateBaseInfoContract.Data {

    /**
     * The override inherits the contract's defaults, so APIpostUpdateBaseInfo(gender = 1) arrives
     * here with every other argument unset.
     */
    override fun APIpostUpdateBaseInfo(
        birthday: String,
        gender: Int,
        headIcon: String,
        userName: String,
        openEmail: Int,
        openPhone: Int,
        education: Int
    ) {

        // The map is built only from set fields. With gender = 1 alone it is {gender=1}. With no
        // arguments it stays empty and is still sent.
        val map = mutableMapOf<String, Any>()

        // TextUtils.isEmpty treats an empty string as unset, so a string field can never be
        // cleared to an empty value through this method.
        if(!TextUtils.isEmpty(birthday)){  //生日
            map["birthday"] = birthday
        }

        // The value -1 marks an unset Int, so it can never be sent as a real value for any of the
        // Int fields.
        if(gender != -1){  //性别
            map["gender"] = gender
        }

        if(!TextUtils.isEmpty(headIcon)){  //头像
            map["headIcon"] = headIcon
        }

        if(!TextUtils.isEmpty(userName)){  //用户名
            map["userName"] = userName
        }

        if(openEmail != -1){  //是否邮箱接收推送
            map["openEmail"] = openEmail
        }

        if(openPhone != -1){  //是否短信接收推送
            map["openPhone"] = openPhone
        }

        if(education != -1){  //学历
            map["education"] = education
        }

        RetorfitTools.getInstance(context).APIpostUpdateBaseInfo(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "user/post_updateBaseInfo") {

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // The view gets the same map instance that was sent, not a copy.
                    view.psAPIpostUpdateBaseInfo(data.data,map)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/post_updateBaseInfo", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/post_updateBaseInfo", isLoading)
                }

            })
    }

}
