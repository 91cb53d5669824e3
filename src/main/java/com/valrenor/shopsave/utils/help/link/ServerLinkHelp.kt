/*
 * Builds full H5 page URLs by joining a stored domain with a path, through a lazily created
 * singleton. getInstance loads AvailableH5Domain from shared preferences into a companion field
 * once, under a lock, while creating the first instance. needGetBaseH5Url and getSpliceUrl read
 * that field, so they must be called on an instance from getInstance; otherwise the lateinit field
 * throws.
 */
package com.valrenor.shopsave.utils.help.link

import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.util.AvailableH5Domain
import unnamed.SharedPrefsUtil

/**
 * 常用H5地址 拼接
 */
class ServerLinkHelp {
    companion object {

        private const val TAG = "ServerLinkHelp"


        /**
         * Volatile plus the second null check inside synchronized keep two threads from both
         * loading the domain and creating separate instances.
         */
        @Volatile
        private var instance: ServerLinkHelp? = null
        const val H5_1 = "/h5/help"
        const val H5_3 = "/h5/member"
        const val H5_4="/h5/memberEquity"
        const val H5_5="/h5/manual"
        const val H5_6="/h5/share"
        const val H5_7="/h5/about"
        const val H5_8="/h5/memberLevel"

        const val H5_11="/h5/business"
        const val H5_12="/h5/store"
        const val H5_13="/h5/integral"
        const val H5_14="/h5/commodityPool"
        const val H5_15="/h5/adminShop"
        const val H5_16="/h5/dealsShop"
        const val h5_17="/h5/dealsTemplateStore"
        const val h5_18="/h5/dealsSale"
        const val h5_19="/h5/dealsStore"
        const val h5_20="/h5/billions"
        const val h5_21="/h5/details"
        const val h5_22="/h5/dpromotion"

        const val h5_23="/h5/dealAagreement"
        const val h5_24="/h5/secretAgreement"
        const val h5_25="/h5/userAgreement"
        const val h5_26="/h5/logistics"



        const val H5_SHARE_URL = "/h5/downApp"
        const val H5_PRODUCT_URL = "/h5/goods"
        private lateinit var mAvailableH5Domain:AvailableH5Domain
        fun getInstance(): ServerLinkHelp {
            return instance ?: synchronized(this) {
                instance?.let { return it }
                // The domain is read only here, so later changes to the stored value are not seen
                // by this singleton.
                mAvailableH5Domain= SharedPrefsUtil.getH5Domain(
                    BaseApplication.INSTANCE)
                ServerLinkHelp().also {
                    instance = it
                }
            }
        }
    }

    fun needGetBaseH5Url(): Boolean {
        // True when the stored domain did not come from the server.
        return !mAvailableH5Domain.formServer
    }

    fun getSpliceUrl(type: String): String {
        // No separator is added: a domain "d" with H5_1 gives "d/h5/help".
        return  mAvailableH5Domain.h5Domain + type
    }


}
