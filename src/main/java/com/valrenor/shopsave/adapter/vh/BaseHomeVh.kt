/*
 * Gives home list view holders shared per-row values computed at construction: corner radius in
 * pixels, currency settings and screen width. It also holds the bean and position stored by
 * setHomeBean, a toast helper, and checkCanRecordExposure, which subclasses call before recording
 * an exposure and which depends on setHomeBean and mExposureData being set first.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.utils.Jlog
import app.config.AppRuntimeCache
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.others.old.base.CommonApplication

abstract class BaseHomeVh(private val context: Context, itemView: View): RecyclerView.ViewHolder(itemView) {



    val radius = DensityUtil.dp2px(context,10f)
    val mInternational = AppRuntimeCache.getInstance().getCurrency(context)
    val screenWidth = SizeUtils.getScreenWidth(context)

    var mHomeBean: HomeBean ? = null
    var mPosition = 0
    //部分view的位置
    var mSmallPosition = -1
    fun setHomeBean(data: HomeBean, p: Int) {
        mHomeBean = data
        mPosition = p
    }

    /**
     * Empty or null messages are dropped, and the shared application toast is reused, so a new
     * message replaces the previous text; nothing shows if that toast is null.
     */
    fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (TextUtils.isEmpty(message)) return
        val toast = CommonApplication.toast ?: return
        toast.setText(message)
        toast.duration = duration
        toast.show()
    }

    /**
     * 改变Vh的动画状态
     */
    open fun changeAnimaStatus(isRun: Boolean) {

    }

    /**
     * 监听vh的曝光事件
     * 需要在各自的bindviewhold中调用此函数
     */
    open fun setExposureData(){}

    /**
     * 测试展示数据的全局变量
     */
    var mExposureData: Any? = null

    /**
     * 用于检查展示统计功能是否需要的
     * 要进行展示统计的时候，需要对此进行数据处理
     */
    fun checkCanRecordExposure(check: Int = CHECK_EXPOSURE_STATUS or CHECK_HOMEBEAN or CHECK_EXPOSUREDATA): Boolean {
        // Each test runs only when its bit is in check, and the first failure returns false: check
        // = CHECK_HOMEBEAN (0x02) skips the tag and data tests, while the default 0x07 also needs
        // the item view tag under this key to equal 1.
        if (check and CHECK_EXPOSURE_STATUS == CHECK_EXPOSURE_STATUS && itemView.getTag(2020112702) != 1) {
            return false
        }
        if (check and CHECK_HOMEBEAN == CHECK_HOMEBEAN && mHomeBean == null) {
            Jlog.i("ResourceStatisticsHelp", "mHomeBean 为null")
            return false
        }
        if (check and CHECK_EXPOSUREDATA == CHECK_EXPOSUREDATA && mExposureData == null) {
            Jlog.i("ResourceStatisticsHelp", "mExposureData 为null")
            return false
        }
        return true
    }

    companion object {
        const val CHECK_EXPOSURE_STATUS = 0x01
        const val CHECK_HOMEBEAN = 0x02
        const val CHECK_EXPOSUREDATA = 0x04
    }

}
