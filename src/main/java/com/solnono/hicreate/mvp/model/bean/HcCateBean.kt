/*
 * Carries a nullable list of category entries that can cross Android Parcel boundaries. Each class
 * pairs a Parcel constructor with writeToParcel. The outer list is written with writeTypedList and
 * read back with createTypedArrayList through the nested CateEntity CREATOR, so both classes must
 * keep their read and write order in step.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class HcCateBean(): Parcelable{

    var cate : List<CateEntity>? = null

    constructor(parcel: Parcel) : this() {
        // createTypedArrayList rebuilds each element with CateEntity's CREATOR; a list written as
        // null comes back as null.
        cate = parcel.createTypedArrayList(CateEntity)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(cate)
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HcCateBean> {
        override fun createFromParcel(parcel: Parcel): HcCateBean {
            return HcCateBean(parcel)
        }

        override fun newArray(size: Int): Array<HcCateBean?> {
            return arrayOfNulls(size)
        }
    }

    class CateEntity() : Parcelable {

        var id : String? = null
        var name : String? = null
        var image : String? = null

        constructor(parcel: Parcel) : this() {
            // Reads must follow the write order in writeToParcel (id, name, image); changing one
            // side alone shifts every value into the wrong field.
            id = parcel.readString()
            name = parcel.readString()
            image = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(image)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CateEntity> {
            override fun createFromParcel(parcel: Parcel): CateEntity {
                return CateEntity(parcel)
            }

            override fun newArray(size: Int): Array<CateEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
