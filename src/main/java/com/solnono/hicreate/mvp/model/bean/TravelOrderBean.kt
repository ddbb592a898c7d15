/*
 * Carries a travel order's contact details, route names, dates, amount, reminder and a nested
 * traveler list, and is Parcelable so Android can pass it between components. writeToParcel writes
 * the ten strings and then the nested list. The Parcel constructor reads them back in exactly that
 * order, and CREATOR is the factory Android calls to rebuild instances. The nested
 * TravelListEntity wraps a list of TravelerListEntity records and parcels it as a typed list.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class TravelOrderBean() : Parcelable {

    var contact: String? = null
    var contact_phone: String? = null
    var email: String? = null
    var line_name: String? = null
    var line_item_name: String? = null
    var go_city: String? = null
    var go_day: String? = null
    var back_day: String? = null
    var actual_amount: String? = null
    var travel_remind: String?= null
    var traveler_list: TravelListEntity? = null

    /**
     * Reads must follow writeToParcel field for field. If a field is added, removed or moved on
     * only one side, every later value lands in the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        contact = parcel.readString()
        contact_phone = parcel.readString()
        email = parcel.readString()
        line_name = parcel.readString()
        line_item_name = parcel.readString()
        go_city = parcel.readString()
        go_day = parcel.readString()
        back_day = parcel.readString()
        actual_amount = parcel.readString()
        travel_remind = parcel.readString()
        // Passing the nested class's loader lets readParcelable find its CREATOR. A null written
        // by writeParcelable reads back as null.
        traveler_list = parcel.readParcelable(TravelListEntity::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contact)
        parcel.writeString(contact_phone)
        parcel.writeString(email)
        parcel.writeString(line_name)
        parcel.writeString(line_item_name)
        parcel.writeString(go_city)
        parcel.writeString(go_day)
        parcel.writeString(back_day)
        parcel.writeString(actual_amount)
        parcel.writeString(travel_remind)
        parcel.writeParcelable(traveler_list, flags)
    }

    override fun describeContents(): Int {
        return 0
    }


    class TravelListEntity() : Parcelable {
        var list: List<TravelerListRootEntity.TravelerListEntity>? = null

        constructor(parcel: Parcel) : this() {
            // createTypedArrayList rebuilds each element through TravelerListEntity's companion
            // CREATOR, and a null list written by writeTypedList reads back as null.
            list = parcel.createTypedArrayList(TravelerListRootEntity.TravelerListEntity)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeTypedList(list)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TravelListEntity> {
            override fun createFromParcel(parcel: Parcel): TravelListEntity {
                return TravelListEntity(parcel)
            }

            override fun newArray(size: Int): Array<TravelListEntity?> {
                return arrayOfNulls(size)
            }
        }


    }

    companion object CREATOR : Parcelable.Creator<TravelOrderBean> {
        override fun createFromParcel(parcel: Parcel): TravelOrderBean {
            return TravelOrderBean(parcel)
        }

        override fun newArray(size: Int): Array<TravelOrderBean?> {
            return arrayOfNulls(size)
        }
    }
}
