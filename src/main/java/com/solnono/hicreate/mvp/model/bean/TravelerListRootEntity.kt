/*
 * Wraps a read-only list of traveler records. Each record holds nullable id, sex, name, ID card
 * and phone strings plus a check flag. Records are Parcelable so they can travel between Android
 * components, including inside TravelOrderBean's traveler list.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class TravelerListRootEntity {
    var list: List<TravelerListEntity>? = null
        private set

    class TravelerListEntity() : Parcelable {
        var id: String? = null
        var sex: String? = null
        var traveler: String? = null
        var id_card: String? = null
        var phone: String? = null
        /**
         * check is mutable and defaults to false, so a record's flag can be toggled in place.
         */
        var check: Boolean = false

        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            sex = parcel.readString()
            traveler = parcel.readString()
            id_card = parcel.readString()
            phone = parcel.readString()
            // The flag travels as one byte. writeByte stores 1 or 0, and any nonzero byte reads
            // back as true.
            check = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(sex)
            parcel.writeString(traveler)
            parcel.writeString(id_card)
            parcel.writeString(phone)
            parcel.writeByte(if (check) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TravelerListEntity> {
            override fun createFromParcel(parcel: Parcel): TravelerListEntity {
                return TravelerListEntity(parcel)
            }

            override fun newArray(size: Int): Array<TravelerListEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
