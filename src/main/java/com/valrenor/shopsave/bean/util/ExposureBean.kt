package com.valrenor.shopsave.bean.util

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.JSONObject

/**
 * Parceled by hand, so the reader and writer must keep the same field order and types.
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
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding or reordering a field here without the same change in createFromParcel misaligns
     * every later read.
     */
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
        // pushDara uses Java serialization; a null is written and read back as null.
        parcel.writeSerializable(pushDara)
        parcel.writeInt(regionType2)
    }

    /**
     * The companion is named CREATOR so Android can find it as the class's static creator field.
     */
    companion object CREATOR : Parcelable.Creator<ExposureBean> {
        override fun createFromParcel(parcel: Parcel): ExposureBean {
            // The !! throws on a null string, which the writer never produces because
            // appViewNumber is non-null.
            return ExposureBean(parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readLong(), parcel.readInt(),
                                parcel.readInt(), parcel.readLong(),
                                parcel.readInt(), parcel.readInt(),
                                parcel.readInt(), parcel.readLong(),
                                parcel.readSerializable() as JSONObject?, parcel.readInt())
        }

        override fun newArray(size: Int): Array<ExposureBean?> {
            return arrayOfNulls(size)
        }
    }
}
