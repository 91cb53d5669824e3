/*
 * Lazy singleton that builds H5 page URLs from a domain loaded from preferences. getInstance uses
 * double-checked locking, and the domain is read only once, when the first instance is created.
 */
package deeplink

import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.util.AvailableH5Domain
import unnamed.SharedPrefsUtil

class H5DomainHolder private constructor() {

    companion object {
        lateinit var mAvailableH5Domain: AvailableH5Domain

        @Volatile
        private var instance: H5DomainHolder? = null

        fun getInstance(): H5DomainHolder {
            return instance ?: synchronized(this) {
                instance ?: H5DomainHolder().also {
                    mAvailableH5Domain = SharedPrefsUtil.getH5Domain(BaseApplication.INSTANCE)
                    instance = it
                }
            }
        }
    }

    fun buildH5Url(type: String): String {
        return mAvailableH5Domain.h5Domain + type
    }
}
