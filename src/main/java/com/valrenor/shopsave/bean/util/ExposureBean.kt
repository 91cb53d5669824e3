/*
 * Describes one exposure or click record for a screen position and lets it cross Android Parcel
 * boundaries; the file also defines string keys naming display locations. writeToParcel and
 * CREATOR handle the twelve fields by position, so both must list them in the same order with the
 * same types, and a new field has to go into the same spot in each. The JSON payload travels
 * through Java serialization rather than a flat write. The location constants are plain strings
 * that the class itself never reads.
 */
package com.valrenor.shopsave.bean.util

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.JSONObject

/**
 * Every property is a var with a default, so a record can be built empty and filled in later;
 * exposureCount starts at 1 and regionType2 at -1, while the other Int fields start at 0.
 */
data class ExposureBean(var appViewNumber: String = "",
                        var appViewPosition: Int = 0,
                        var resourceId: Long = 0,
                        var resourceInViewPosition: Int = 0,
                        var regionType: Int = 0,
                        var layoutId: Long = 0,
                        var modelType: Int = 0,
                        var behaviorType: Int = 0,
                        var exposureCount: Int = 1,
                        var clickTime: Long = 0,
                        var pushDara: JSONObject? = null,
                        var regionType2 : Int = -1): Parcelable {
    /**
     * Returns 0 because writeToParcel writes no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appViewNumber)
        parcel.writeInt(appViewPosition)
        parcel.writeLong(resourceId)
        parcel.writeInt(resourceInViewPosition)
        parcel.writeInt(regionType)
        parcel.writeLong(layoutId)
        parcel.writeInt(modelType)
        parcel.writeInt(behaviorType)
        parcel.writeInt(exposureCount)
        parcel.writeLong(clickTime)
        // Writes the JSONObject as a Serializable, which also accepts null; createFromParcel casts
        // it back with as JSONObject?.
        parcel.writeSerializable(pushDara)
        parcel.writeInt(regionType2)
    }

    companion object CREATOR : Parcelable.Creator<ExposureBean> {
        override fun createFromParcel(parcel: Parcel): ExposureBean {
            // Reads in exactly the write order: String, Int, Long, Int, Int, Long, Int, Int, Int,
            // Long, Serializable, Int. The !! throws NullPointerException if the string read back
            // is null.
            return ExposureBean(parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readLong(), parcel.readInt(),
                                parcel.readInt(), parcel.readLong(),
                                parcel.readInt(), parcel.readInt(),
                                parcel.readInt(), parcel.readLong(),
                                parcel.readSerializable() as JSONObject?, parcel.readInt())
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<ExposureBean?> {
            return arrayOfNulls(size)
        }
    }
}

/************************************************/
/******************** location ******************/
/************************************************/

/**
 * feed流
 */
const val feed_item = "feed_item"

/**
 * 开屏广告
 */
const val start_ad = "start_ad"

/**
 * 首页浮动
 */
const val home_float = "home_float"


/**
 * 首页弹窗
 */
const val home_pop_ups = "home_pop_ups"

/**
 * 核心金刚区
 */
const val home_model_1 = "home_model_1"

/**
 * 跳转金刚区
 */
const val home_model_2 = "home_model_2"

/**
 * 京东 头条
 */
const val home_model_3 = "home_model_3"

/**
 * 京东 图片头条
 */
const val home_model_4 = "home_model_4"

/**
 * 秒杀商品
 */
const val home_model_5 = "home_model_5"

const val home_model_6 = "home_model_6"

/**
 * 联名专区
 */
const val home_model_7 = "home_model_7"

/**
 * 肖像博友
 */
const val home_model_8 = "home_model_8"

/**
 * 用户等级
 */
const val home_model_10 = "home_model_10"

/**
 * 会员权益
 */
const val home_model_11 = "home_model_11"

/**
 * 分会场入口
 */
const val home_model_12 = "home_model_12"

/**
 * 首页公告栏
 */
const val home_model_13 = "home_model_13"

/**
 * 网红专区
 */
const val home_model_17 = "home_model_17"

/**
 *  特价商品
 */
const val home_model_20 = "home_model_20"

/**
 * 大促活动
 */
const val home_model_21 = "home_model_21"

/**
 * 特价商品(HTML)
 */
const val home_model_23 = "home_model_23"

/**
 * MTL商品
 */
const val home_mtl_product = "home_mtl_product"

/**
 * 分类搜索
 */
const val search_word = "search_word"

/**
 * 学校分类banner
 */
const val school_banner = "school_banner"

/**
 * 订单列表中心banner banner_location：mine：我的，order_detail：订单详情，refund_detail：退货详情
 */
const val my_banner_center = "my_banner_center"

/**
 * 页面抬头banner  banner_location：订单列表top_order、换货列表top_change、退货列表top_return
 */
const val my_banner_top = "my_banner_top"

/**
 * 我的-浮动入口 float_location
 */
const val my_float = "my_float"
