/*
 * Holds month and day entries with prices as a three-level Parcelable tree. The root has a year
 * and a list of months. Each month has a year, month number, price and list of days. Each day has
 * date parts, holiday, adult price, stock and a selectable flag. Every level writes its fields to
 * a Parcel in a fixed sequence and rebuilds itself by reading that same sequence. Nested lists
 * pass through writeTypedList and createTypedArrayList with the child type's CREATOR.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class DateMonthRootBean() : Parcelable {
    var year = -1
    var month: List<DateMonthEntity>? = null

    /**
     * Reads an int and then a typed list, mirroring writeToParcel. A list written as null comes
     * back null, and an empty list comes back as an empty ArrayList.
     */
    constructor(parcel: Parcel) : this() {
        year = parcel.readInt()
        month = parcel.createTypedArrayList(DateMonthEntity)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeTypedList(month)
    }

    override fun describeContents(): Int {
        return 0
    }

    class DateMonthEntity() : Parcelable {
        var year = -1
        var month = 1
        var day: List<DateDayEntity>? = null
        var price: String? = null
        /**
         * Writes year, month, day, price in this order. The Parcel constructor must read in exactly the
         * same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(year)
            dest.writeInt(month)
            dest.writeTypedList(day)
            dest.writeString(price)
        }

        override fun describeContents(): Int {
            return 0
        }

        constructor(parcel: Parcel) : this() {
            year = parcel.readInt()
            month = parcel.readInt()
            // Each day is rebuilt by DateDayEntity's CREATOR, which is named here through its
            // companion object.
            day = parcel.createTypedArrayList(DateDayEntity)
            price = parcel.readString()
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcel
         * unmarshalling needs. Without it this nested type cannot be read back from a typed list.
         */
        companion object CREATOR : Parcelable.Creator<DateMonthEntity> {
            override fun createFromParcel(parcel: Parcel): DateMonthEntity {
                return DateMonthEntity(parcel)
            }

            override fun newArray(size: Int): Array<DateMonthEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    class DateDayEntity() : Parcelable {
        var id: String? = null
        var number = 0
        var week = 0
        var month = 0
        var year = 0
        var holiday: String? = null
        var adult_price: String? = null
        var stock = 0 //库存
        var is_min = 0// 是不是可选择

        /**
         * Nine fields go out as one string, four ints, two strings and two ints. The Parcel
         * constructor below reads that exact sequence, so a field added in one place but not the
         * other shifts every later read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeInt(number)
            dest.writeInt(week)
            dest.writeInt(month)
            dest.writeInt(year)
            dest.writeString(holiday)
            dest.writeString(adult_price)
            dest.writeInt(stock)
            dest.writeInt(is_min)
        }

        override fun describeContents(): Int {
            return 0
        }

        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            number = parcel.readInt()
            week = parcel.readInt()
            month = parcel.readInt()
            year = parcel.readInt()
            holiday = parcel.readString()
            adult_price = parcel.readString()
            stock = parcel.readInt()
            is_min = parcel.readInt()
        }

        companion object CREATOR : Parcelable.Creator<DateDayEntity> {
            override fun createFromParcel(parcel: Parcel): DateDayEntity {
                return DateDayEntity(parcel)
            }

            override fun newArray(size: Int): Array<DateDayEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DateMonthRootBean> {
        override fun createFromParcel(parcel: Parcel): DateMonthRootBean {
            return DateMonthRootBean(parcel)
        }

        override fun newArray(size: Int): Array<DateMonthRootBean?> {
            return arrayOfNulls(size)
        }
    }
}
