/*
 * Holds a merchant record and its type lists, and moves them between Android components as a
 * Parcel. The nested MerchantDataEntity and the two lists of MerChantTypeEntity are written and
 * read with the parent, each through its own CREATOR. The store_type_list doubles as a picker
 * source: toArray flattens it to display values, and toArrayKey maps a chosen index back to the
 * entry. Each writeToParcel and its matching Parcel constructor must touch fields in the same
 * order, because a Parcel is read back positionally.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.solnono.hicreate.view.wheel.CityEntity

/**
 * Every property is nullable and defaults to null, so an instance made with the no-arg constructor
 * has no data until it is filled in.
 */
class MerChantBean() : Parcelable {
    var state: String? = null
    var reason: String? = null
    var residence: String? = null
    var merchants_data: MerchantDataEntity? = null
    var main_type_list: List<MerChantTypeEntity>? = null
    var store_type_list: List<MerChantTypeEntity>? = null


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        state = parcel.readString()
        reason = parcel.readString()
        residence = parcel.readString()
        // writeParcelable stores the class name before the data, so the class loader is needed to
        // resolve MerchantDataEntity on read; a null written there reads back as null.
        merchants_data = parcel.readParcelable(MerchantDataEntity::class.java.classLoader)
        // A null list written with writeTypedList reads back as null here, not as an empty list.
        main_type_list = parcel.createTypedArrayList(MerChantTypeEntity.CREATOR)
        store_type_list = parcel.createTypedArrayList(MerChantTypeEntity.CREATOR)
    }

    /**
     * Returns null rather than an empty array when the list is null or empty; otherwise the value
     * of each entry in list order, e.g. entries with values "X" and "Y" give ["X", "Y"], and a
     * null value stays null in its slot.
     */
    fun toArray(): Array<String?>? {
        if (store_type_list == null || store_type_list!!.size == 0) return null
        val results = arrayOfNulls<String>(
            store_type_list!!.size
        )
        for (i in results.indices) {
            results[i] = store_type_list!![i].value
        }
        return results
    }

    /**
     * True for both a null and an empty store_type_list, the same test toArray uses to return
     * null.
     */
    val isEmpty: Boolean
        get() = store_type_list == null || store_type_list!!.size == 0

    /**
     * Index i here refers to the same entry as slot i of toArray's result, so a position chosen
     * from that array maps straight back to its key/value pair.
     */
    fun toArrayKey(pos: Int): MerChantTypeEntity? {
        // Gives null when the list is empty or pos is past the end, e.g. with 3 entries pos 3
        // gives null and pos 1 gives the second entry.
        if (isEmpty || pos >= (if (store_type_list?.size == null) 0 else store_type_list?.size)?:0) return null
        return store_type_list?.get(pos)
    }

    /**
     * Write order must stay in step with the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(state)
        parcel.writeString(reason)
        parcel.writeString(residence)
        parcel.writeParcelable(merchants_data, flags)
        parcel.writeTypedList(main_type_list)
        parcel.writeTypedList(store_type_list)
    }

    /**
     * Zero means none of the written values carry file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * One key/value pair; toArray exposes only value, while the key stays with the entry returned
     * by toArrayKey.
     */
    class MerChantTypeEntity() : Parcelable {
        var key: String? = null
        var value: String? = null

        constructor(parcel: Parcel) : this() {
            key = parcel.readString()
            value = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcelable requires this static CREATOR; the outer constructor passes it to
         * createTypedArrayList to rebuild both lists.
         */
        companion object CREATOR : Parcelable.Creator<MerChantTypeEntity> {
            override fun createFromParcel(parcel: Parcel): MerChantTypeEntity {
                return MerChantTypeEntity(parcel)
            }

            override fun newArray(size: Int): Array<MerChantTypeEntity?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Flat set of 27 string fields, all written and read in one fixed order.
     */
    class MerchantDataEntity() : Parcelable {
        var area: String? = null
        var business_license: String? = null
        var business_license_number: String? = null
        var city: String? = null
        var close_reason: String? = null
        var company_name: String? = null
        var contact_name: String? = null
        var contact_phone: String? = null
        var cost_price: String? = null
        var store_url: String? = null
        var detailed_address: String? = null
        var head_photo: String? = null
        var id_card: String? = null
        var id_card_back: String? = null
        var id_card_front: String? = null
        var legal_person: String? = null
        var main_type: String? = null
        var province: String? = null
        var state: String? = null
        var store_name: String? = null
        var store_type: String? = null
        var store_value: String? = null
        var travel_license: String? = null
        var travel_license_number: String? = null
        var province_code: String? = null
        var city_code: String? = null
        var area_code: String? = null

        /**
         * Reads the 27 strings in the same sequence writeToParcel writes them; adding a field
         * means adding it at the same position in both.
         */
        constructor(parcel: Parcel) : this() {
            area = parcel.readString()
            business_license = parcel.readString()
            business_license_number = parcel.readString()
            city = parcel.readString()
            close_reason = parcel.readString()
            company_name = parcel.readString()
            contact_name = parcel.readString()
            contact_phone = parcel.readString()
            cost_price = parcel.readString()
            store_url = parcel.readString()
            detailed_address = parcel.readString()
            head_photo = parcel.readString()
            id_card = parcel.readString()
            id_card_back = parcel.readString()
            id_card_front = parcel.readString()
            legal_person = parcel.readString()
            main_type = parcel.readString()
            province = parcel.readString()
            state = parcel.readString()
            store_name = parcel.readString()
            store_type = parcel.readString()
            store_value = parcel.readString()
            travel_license = parcel.readString()
            travel_license_number = parcel.readString()
            province_code = parcel.readString()
            city_code = parcel.readString()
            area_code = parcel.readString()
        }

        /**
         * Linear scan that returns the first CityEntity whose code equals key, or null on a null
         * or empty list, an empty key, or no match; it reads none of this object's fields.
         */
        fun getCityCode(key: String?, cityList: List<CityEntity>?): CityEntity? {
            if (cityList == null || cityList.size == 0 || TextUtils.isEmpty(key)) return null
            for (i in cityList.indices) {
                if (cityList[i].code == key) {
                    return cityList[i]
                }
            }
            return null
        }

        /**
         * Mirrors the constructor's read order field for field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(area)
            parcel.writeString(business_license)
            parcel.writeString(business_license_number)
            parcel.writeString(city)
            parcel.writeString(close_reason)
            parcel.writeString(company_name)
            parcel.writeString(contact_name)
            parcel.writeString(contact_phone)
            parcel.writeString(cost_price)
            parcel.writeString(store_url)
            parcel.writeString(detailed_address)
            parcel.writeString(head_photo)
            parcel.writeString(id_card)
            parcel.writeString(id_card_back)
            parcel.writeString(id_card_front)
            parcel.writeString(legal_person)
            parcel.writeString(main_type)
            parcel.writeString(province)
            parcel.writeString(state)
            parcel.writeString(store_name)
            parcel.writeString(store_type)
            parcel.writeString(store_value)
            parcel.writeString(travel_license)
            parcel.writeString(travel_license_number)
            parcel.writeString(province_code)
            parcel.writeString(city_code)
            parcel.writeString(area_code)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Used by the outer readParcelable call through the class name written by writeParcelable.
         */
        companion object CREATOR : Parcelable.Creator<MerchantDataEntity> {
            override fun createFromParcel(parcel: Parcel): MerchantDataEntity {
                return MerchantDataEntity(parcel)
            }

            override fun newArray(size: Int): Array<MerchantDataEntity?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Entry point Android uses to rebuild a MerChantBean from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MerChantBean> {
        override fun createFromParcel(parcel: Parcel): MerChantBean {
            return MerChantBean(parcel)
        }

        override fun newArray(size: Int): Array<MerChantBean?> {
            return arrayOfNulls(size)
        }
    }
}
