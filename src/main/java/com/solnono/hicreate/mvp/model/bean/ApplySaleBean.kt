/*
 * Holds the options, state and order details of a sale application. toArray turns the apply
 * options into a name array, and ApplyListEntity carries the order with its goodslist of
 * ApplyShopEntity items.
 */
package com.solnono.hicreate.mvp.model.bean

class ApplySaleBean {
    val apply: List<ApplyOptionEntity>? = null
    val state_id: String? = null
    val list: ApplyListEntity? = null
    /**
     * Copies the option names in their list order, so index i of the result matches apply[i]. If
     * apply is null or empty it returns null, not an empty array. For example, options named A and
     * B give [A, B], and an option with a null name leaves a null slot.
     */
    fun toArray(): Array<String?>? {
        return if (apply == null || apply.size == 0) {
            null
        } else {
            val strArray = arrayOfNulls<String>(apply.size)
            for (i in apply.indices) {               // 等价于for(int i = 0...)
                strArray[i] = apply[i].name
            }
            strArray
        }
    }

    /**
     * One apply option, holding a nullable id and name.
     */
    class ApplyOptionEntity {
        val id: String? = null
        val name: String? = null
    }

    class ApplyListEntity {
        val id: String? = null
        val type = 0
        val state_val: String? = null
        val goodslist: List<ApplyShopEntity>? = null
        val actual_amount: String? = null
        val num: String? = null
    }

    class ApplyShopEntity {
        val id: String? = null
        val goods_id: String? = null
        val name: String? = null
        val image: String? = null
        val part: String? = null
        val market_price: String? = null
        val selling_price: String? = null
        val num: String? = null
        val sku_val: String? = null
    }
}
