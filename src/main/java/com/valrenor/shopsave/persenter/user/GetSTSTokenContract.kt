/*
 * Declares the request for a temporary Alibaba Cloud OSS STS token and the view callback that
 * receives it as a possibly null AliOssTokenBean.
 */
package com.valrenor.shopsave.persenter.user

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.util.AliOssTokenBean

/**
 * 获取阿里OSS临时 Token
 *
 */
interface GetSTSTokenContract {

    interface View : BaseView {
        /**
         * 获取阿里OSS临时 Token
         *
         * @param data
         */
        fun psAPIgetSTSToken(data: AliOssTokenBean?)
    }

    interface Data {
        /**
         * 获取阿里OSS临时 Token
         *
         */
        fun APIgetSTSToken()
    }
}
