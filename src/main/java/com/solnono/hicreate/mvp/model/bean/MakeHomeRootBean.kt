/*
 * Holds one home-page answer: banners, classify entries, a type list and a recommended goods
 * block. Every field is nullable and starts as null. isEmpty() judges the page by the recommend
 * block alone. TypeCateEntity is Parcelable, writing and reading id, name and image in the same
 * order.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

class MakeHomeRootBean {
    val banner: List<MakeHomeBannerEntity>? = null
    val classify: List<ClassifyEntity>? = null
    val type_list: List<TypeCateEntity>? = null
    val recommend: MakeGoodRootBean? = null

    /**
     * Follows the recommended goods page; a missing recommend block counts as empty.
     */
    fun isEmpty(): Boolean {
        // If banners are present but recommend is null, the result is true; when recommend is
        // present, its own isEmpty() decides.
        return recommend?.isEmpty() ?: true
    }

    /**
     * type "2" opens goods_id, "3" the article zx_id and "4" the url.
     */
    class MakeHomeBannerEntity {
        val image: String? = null
        val type: String? = null
        val goods_id: String? = null
        val zx_id: String? = null
        val url: String? = null
    }

    class ClassifyEntity {
        val image: String? = null
    }

    /**
     * Parcelable so the category list can be handed to MakeCateListActivity.
     */
    class TypeCateEntity() : Parcelable {
        var id: String? = null
        var name: String? = null
        var image: String? = null

        /**
         * Reads the three strings in the order writeToParcel writes them; changing one order
         * without the other mixes up the fields.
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

        companion object CREATOR : Parcelable.Creator<TypeCateEntity> {
            override fun createFromParcel(parcel: Parcel): TypeCateEntity {
                return TypeCateEntity(parcel)
            }

            override fun newArray(size: Int): Array<TypeCateEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
