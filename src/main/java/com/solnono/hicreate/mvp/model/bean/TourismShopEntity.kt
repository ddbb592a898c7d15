/*
 * Carries a travel agency store's details: store and company names, license numbers, license
 * images and address. It is a Parcelable, so it can be put into an Intent or Bundle and rebuilt on
 * the other side. writeToParcel writes the seven strings in one fixed order and the Parcel
 * constructor reads them back in that same order. Changing the order on one side only shifts every
 * later value into the wrong field.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class TourismShopEntity() : Parcelable {

    /**
     * 门店名称
     */
    var store_name: String? = null

    /**
     * 公司名称
     */
    var company_name: String? = null
    /**
     * 旅行社编号
     */
    var travel_license_number: String? = null
    /**
     * 旅行社执照
     */
    var travel_license: String? = null
    /**
     * 门店地址
     */
    var detailed_address: String? = null
    /**
     * 营业证号码
     */
    var business_license_number: String? = null
    /**
     * 营业执照
     */
    var business_license: String? = null

    /**
     * Runs the no-arg constructor first, then fills each field in the exact order writeToParcel
     * wrote them; null strings come back as null.
     */
    constructor(parcel: Parcel) : this() {
        store_name = parcel.readString()
        company_name = parcel.readString()
        travel_license_number = parcel.readString()
        travel_license = parcel.readString()
        detailed_address = parcel.readString()
        business_license_number = parcel.readString()
        business_license = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(store_name)
        parcel.writeString(company_name)
        parcel.writeString(travel_license_number)
        parcel.writeString(travel_license)
        parcel.writeString(detailed_address)
        parcel.writeString(business_license_number)
        parcel.writeString(business_license)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must keep the name CREATOR for Android to find it when rebuilding this type
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TourismShopEntity> {
        override fun createFromParcel(parcel: Parcel): TourismShopEntity {
            return TourismShopEntity(parcel)
        }

        /**
         * Creates an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TourismShopEntity?> {
            return arrayOfNulls(size)
        }
    }
}
