/*
 * Holds brand data: MakeListEntity carries a list of MakeEntity rows, and MakeEntity is
 * Parcelable, writing id, name and logo and reading them back in that order.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class MakeRootBean {

    class MakeListEntity {
        val list: List<MakeEntity>? = null
    }

    /**
     * A brand; Parcelable so it can be handed to MakeGoodsListActivity.
     */
    class MakeEntity() : Parcelable {
        var id: String? = null
        var name: String? = null
        var logo: String? = null

        /**
         * The read order must match writeToParcel exactly, or id, name and logo come back in the
         * wrong fields.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            name = parcel.readString()
            logo = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(logo)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MakeEntity> {
            override fun createFromParcel(parcel: Parcel): MakeEntity {
                return MakeEntity(parcel)
            }

            /**
             * Returns an array of the given size filled with nulls, as Parcelable.Creator
             * requires.
             */
            override fun newArray(size: Int): Array<MakeEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
