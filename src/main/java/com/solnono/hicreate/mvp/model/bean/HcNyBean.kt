/*
 * Models a response with an ad, categories, recommended goods and a goods list, and all top-level
 * fields have private setters so other code only reads them. CateEntity can be passed between
 * Android components through Parcel, writing and reading its three strings in one fixed order.
 * RecommendEntity maps its raw fields onto the IShopMolList getters, so list code can show a
 * product without knowing these field names. isEmpty looks only at goods.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.solnono.hicreate.ui.adapter.ex.IShopMolList

class HcNyBean {
    var ad: ADEntity? = null
        private
        set
    var cate: List<CateEntity>? = null
        private
        set
    var recommend_goods: List<RecommendEntity>? = null
        private
        set
    var goods: List<RecommendEntity>? = null
        private
        set

    /**
     * Returns true for a null or zero-size goods list even when recommend_goods, cate or ad hold
     * data.
     */
    fun isEmpty(): Boolean {
        return goods == null || goods!!.size == 0
    }

    class CateEntity() : Parcelable {
        var id: String? = null
        var name: String? = null
        var image: String? = null

        /**
         * Reads id, name and image in the same order writeToParcel writes them; changing only one
         * of the two orders would swap values on restore.
         */
        constructor(parcel: Parcel) : this() {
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

        /**
         * The companion is named CREATOR because Parcelable looks up a static field by that name
         * to rebuild instances; newArray returns a null-filled array of the requested size.
         */
        companion object CREATOR : Parcelable.Creator<CateEntity> {
            override fun createFromParcel(parcel: Parcel): CateEntity {
                return CateEntity(parcel)
            }

            override fun newArray(size: Int): Array<CateEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    class RecommendEntity : IShopMolList {
        var id: String? = null
            private
            set
        var pronoun: String? = null
            private
            set
        var image: String? = null
            private
            set
        var mall_name: String? = null
            private
            set
        var production_province: String? = null
            private
            set
        var production_city: String? = null
            private
            set
        var name: String? = null
            private
            set
        var subname: String? = null
            private
            set
        var market_price: String? = null
            private
            set
        var point: String? = null
            private
            set
        var commission: String? = null
            private
            set
        var sale_num: String? = null
            private
            set
        var share_commission: String? = null
            private
            set
        var selling_price: String? = null
            private
            set
        var buy_return_commission: String? = null
            private
            set

        override fun getImageUrl(): String? = image
        override fun getShopTitle(): String? = name
        /**
         * The shop name slot is filled from subname, while mall_name goes to getMallName.
         */
        override fun getShopName(): String? = subname
        /**
         * Joins province then city with no separator, skipping null or empty parts: province "A"
         * and city "B" give "AB", only city "B" gives "B", and both empty give "".
         */
        override fun getLocation(): String? {
                val buffer = StringBuffer()
                if (!TextUtils.isEmpty(production_province)) buffer.append(production_province)
                if (!TextUtils.isEmpty(production_city)) buffer.append(production_city)

                return buffer.toString()
            }
        /**
         * Always null, because this entity has no brand field.
         */
        override fun getBrandName(): String? = null
        override fun getMallName(): String? = mall_name
        override fun getPronounLabel(): String? = pronoun
        override fun getReturnPrice(): String? = buy_return_commission

        override fun getBuyPrice(): String? = selling_price

        override fun getMallPrice(): String? = market_price

        override fun getPointNum(): String? = point

        override fun getSaleNum(): String? = sale_num

        override fun getGoodID(): String? = id

    }

    class ADEntity {
        var type: String? = null
            private
            set
        var url: String? = null
            private
            set
        var goods_id: String? = null
            private
            set
        var zx_id: String? = null
            private
            set
        var image: String? = null
            private
            set

    }
}
