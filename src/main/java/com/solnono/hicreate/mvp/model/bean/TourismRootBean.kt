/*
 * Models a tour line's detail data: the root bean groups the line itself, a per-date price list,
 * the selected item's full info, the other items, service labels and two int flags. The nested
 * classes mirror that nested structure field for field, with snake_case names. Every reference
 * field starts as null and every Int as 0, so readers must handle null. Only ItemListEntity and
 * ItemListInfoEntity are Parcelable; each writes its fields in a fixed order and reads them back
 * in that same order.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.solnono.hicreate.view.table.ITabItem

class TourismRootBean {
    val service_label: List<String>? = null
    val line: TourismLineEntity? = null
    val date_price: List<DatePriceEntity>? = null
    val grade_id: Int = 0
    val item_info: ItemListInfoEntity? = null
    val item: List<ItemListEntity>? = null
    val customer_url: String? = null
    val collected: Int = 0

    /**
     * Describes the tour line itself; most values, including day and night counts, are held as
     * strings.
     */
    class TourismLineEntity {
        val pic_list: List<String>? = null
        val store_name: String? = null
        val name: String? = null
        val id: String? = null
        val line_type: String? = null
        val day: String? = null
        val night: String? = null
        val sub_name: String? = null
        val supplier_id: String? = null
        val sham_volume: String? = null
        val label: List<String>? = null

        val service_time: List<String>? = null
        val sn: String? = null
        val pict_url: String? = null
        val share_url: String? = null
        val customer_phone: String? = null

        /**
         * 服务时间
         */
        fun getServiceTime(): String {
            // Returns only the first entry, e.g. ["09:00-21:00", "..."] gives "09:00-21:00"; a
            // null or empty list gives "".
            if (service_time != null && service_time.isNotEmpty()) {
                return service_time[0]
            }
            return ""
        }

        val customer_url: String? = null
    }

    /**
     * Lightweight item entry that can be passed through a Parcel; its fields are mutable so the
     * Parcel constructor can fill them after the no-arg constructor runs.
     */
    class ItemListEntity() : Parcelable {

        var line_item_id: String? = null
        var item_name: String? = null
        var item_sub_name: String? = null
        var advance_day: String? = null
        var order_num: Int = 0
        var order_limit: Int = 0
        var min_price: String? = null
        var return_commission: String? = null
        var share_commission: String? = null

        /**
         * The read order must match writeToParcel exactly: seven strings first, then order_num and
         * order_limit, which is not the declaration order; reordering one side without the other
         * assigns values to the wrong fields.
         */
        constructor(parcel: Parcel) : this() {
            line_item_id = parcel.readString()
            item_name = parcel.readString()
            item_sub_name = parcel.readString()
            advance_day = parcel.readString()
            min_price = parcel.readString()
            return_commission = parcel.readString()
            share_commission = parcel.readString()
            order_num = parcel.readInt()
            order_limit = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(line_item_id)
            parcel.writeString(item_name)
            parcel.writeString(item_sub_name)
            parcel.writeString(advance_day)
            parcel.writeString(min_price)
            parcel.writeString(return_commission)
            parcel.writeString(share_commission)
            parcel.writeInt(order_num)
            parcel.writeInt(order_limit)
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator through the static field named CREATOR, so the companion must
         * keep that name.
         */
        companion object CREATOR : Parcelable.Creator<ItemListEntity> {
            override fun createFromParcel(parcel: Parcel): ItemListEntity {
                return ItemListEntity(parcel)
            }

            override fun newArray(size: Int): Array<ItemListEntity?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * One priced date; the price and order count are strings, while month is an Int defaulting to
     * 0.
     */
    class DatePriceEntity {
        val week: String? = null//星期
        val id: String? = null//产品id
        val number: String? = null//订购数
        val adult_price: String? = null//价格
        val month: Int = 0
    }

    /**
     * Full info for one item; only the scalar fields and label go through the Parcel, so resume,
     * service_label, trip, adult_free and children_free are null on a copy made by
     * createFromParcel.
     */
    class ItemListInfoEntity() : Parcelable {

        var line_item_id: String? = null
        var item_name: String? = null
        var item_sub_name: String? = null
        var advance_day: String? = null
        var order_num: Int = 0//已售单数
        var order_limit: Int = 0//限购单数
        var min_price: String? = null//最低价
        var order_limit_text: String? = null
        var product_feature: String? = null
        var selling_point: String? = null//卖点&精华亮点
        var label: List<String>? = null


        var resume: List<ResumeEntity>? = null//产品简介
        val service_label: List<String>? = null
        var trip: List<TripListEntity>? = null//行程内容 list
        var adult_free: AdultFreeEntity? = null//成人费用说明
        var children_free: AdultFreeEntity? = null//儿童费用说明
        var share_commission: String? = null//佣金
        var return_commission: String? = null//佣金

        /**
         * Unlike ItemListEntity, the two ints come right after advance_day here; this order must
         * match writeToParcel.
         */
        constructor(parcel: Parcel) : this() {
            line_item_id = parcel.readString()
            item_name = parcel.readString()
            item_sub_name = parcel.readString()
            advance_day = parcel.readString()
            order_num = parcel.readInt()
            order_limit = parcel.readInt()
            min_price = parcel.readString()
            order_limit_text = parcel.readString()
            product_feature = parcel.readString()
            selling_point = parcel.readString()
            // Reads the list written by writeStringList; a null list written there is read back as
            // null.
            label = parcel.createStringArrayList()
            share_commission = parcel.readString()
            return_commission = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Write order must stay in step with the Parcel constructor, field for field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(line_item_id)
            parcel.writeString(item_name)
            parcel.writeString(item_sub_name)
            parcel.writeString(advance_day)
            parcel.writeInt(order_num)
            parcel.writeInt(order_limit)
            parcel.writeString(min_price)
            parcel.writeString(order_limit_text)
            parcel.writeString(product_feature)
            parcel.writeString(selling_point)
            parcel.writeStringList(label)
            parcel.writeString(share_commission)
            parcel.writeString(return_commission)
        }

        /**
         * Must stay named CREATOR so Android can rebuild this type from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<ItemListInfoEntity> {
            override fun createFromParcel(parcel: Parcel): ItemListInfoEntity {
                return ItemListInfoEntity(parcel)
            }

            override fun newArray(size: Int): Array<ItemListInfoEntity?> {
                return arrayOfNulls(size)
            }
        }


    }

    class ResumeEntity {
        val name: String? = null
        val state: String? = null//icon 的状态
        val value: String? = null

    }

    /**
     * A titled day or section of the itinerary, holding its own list of entries.
     */
    class TripListEntity {
        val title: String? = null
        val trip: List<TripItemEntity>? = null//当前行程内容
    }


    /**
     * One itinerary entry; the Int type defaults to 0, and the other fields are optional text,
     * times with their units, a card and a money amount.
     */
    class TripItemEntity {
        val type: Int = 0
        val time: String? = null

        val trip_time_unit: String? = null
        val trip_time: String? = null
        val trip_content: String? = null//行程内容
        val title_remark: String? = null//活动备注
        val exercise_time_unit: String? = null
        val exercise_time: String? = null
        val card_info: CardInfoEntity? = null
        val table_money: String? = null//表格 金额
        val hint_content: String? = null//文字描述
    }

    /**
     * Card for a place in the itinerary; it carries either a hotel id or a scenic spot id field,
     * both optional strings.
     */
    class CardInfoEntity {

        val name: String? = null//名字
        val pict_url: String? = null//图片
        val score: String? = null
        val distance_text: String? = null//距离
        val label: List<String>? = null//标签
        val address: String? = null//地址
        val open_time: List<String>? = null//营业时间

        val travel_hotel_id: String? = null
        val travel_scenic_spot_id: String? = null

        /**
         * Joins the first two entries with "-", e.g. ["09:00", "18:00"] gives "09:00-18:00"; a
         * single entry throws an index error, which is caught so "" is returned, and a null or
         * empty list also gives "".
         */
        fun openTime(): String {
            if (open_time != null && open_time.isNotEmpty()) {
                try {
                    return open_time[0] + "-" + open_time[1]
                } catch (e: Exception) {

                }
                return ""
            }
            return ""
        }
    }

    /**
     * Used for both the adult and the children fee description, split into default and optional
     * items.
     */
    class AdultFreeEntity {
        val default: List<IncludeEntity>? = null//默认包含项
        val supplement: List<IncludeEntity>? = null//可选包含项
    }

    /**
     * Exposes name and value as the ITabItem key and value, returning "" in place of null so table
     * code never receives null.
     */
    class IncludeEntity : ITabItem {
        override fun getItemKey(): String = name ?: ""

        override fun getItemValue(): String = value ?: ""

        val name: String? = null
        val value: String? = null
        val icon: String? = null
    }

    class ChildVItemEntity {
        val icon: String? = null
        val v: String? = null
    }
}
