/*
 * Represents a node in a tree, with ids, name, city_code, pict_url, type, a hot int and a list of
 * child nodes, and can be passed through a Parcel. writeToParcel and the Parcel constructor share
 * one field order. The child list recurses through this same CREATOR.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class DestinationRootBean() : Parcelable {
    var id: String? = null
    var pid: String? = null
    var name: String? = null
    var city_code: String? = null
    var pict_url: String? = null
    var type: String? = null
    var hot = 0
    var child: List<DestinationRootBean>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        pid = parcel.readString()
        name = parcel.readString()
        city_code = parcel.readString()
        pict_url = parcel.readString()
        type = parcel.readString()
        hot = parcel.readInt()
        // Recursion stops at nodes whose child list was written as null or empty. Each nested node
        // is read with the same field order.
        child = parcel.createTypedArrayList(DestinationRootBean)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(pid)
        parcel.writeString(name)
        parcel.writeString(city_code)
        parcel.writeString(pict_url)
        parcel.writeString(type)
        parcel.writeInt(hot)
        parcel.writeTypedList(child)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DestinationRootBean> {
        override fun createFromParcel(parcel: Parcel): DestinationRootBean {
            return DestinationRootBean(parcel)
        }

        override fun newArray(size: Int): Array<DestinationRootBean?> {
            return arrayOfNulls(size)
        }
    }


}
