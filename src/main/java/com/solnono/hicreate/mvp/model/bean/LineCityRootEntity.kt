/*
 * Groups cities under one letter and filters them by typed text; isEmptyFilter calls
 * getFilterChild, so both follow the same matching rules.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils

import java.util.ArrayList

class LineCityRootEntity {
    val letter: String? = null
    val city: List<LineCityEntity>? = null
    /**
     * Returns null for a blank key or for no cities, otherwise a new list that skips cities with
     * an empty city_name. A one-character key matches anywhere in city_name, but a longer key
     * matches only at its start, so "A" keeps "BA" while "AB" drops "CAB".
     */
    fun getFilterChild(keyString: String?): List<LineCityEntity?>? {
        val newChild: MutableList<LineCityEntity> = ArrayList()
        if (TextUtils.isEmpty(keyString) || city == null || city!!.isEmpty()) {
            return null
        }
        for (item in city!!) {
            if (TextUtils.isEmpty(item?.city_name)) {
                continue
            }
            if (keyString != null && keyString.length == 1) {
                /** 如果输入单个字 */
                if (item == null || item.city_name == null || item.city_name!!.indexOf(keyString) != -1) {
                    newChild.add(item)
                }
            } else {
                /** 输入多个 */
                if (item.city_name != null && item.city_name!!.startsWith(keyString!!)) {
                    newChild.add(item)
                }
            }
        }
        return newChild
    }

    /**
     * True when filtering gives null or nothing, so a blank key also counts as empty.
     */
    fun isEmptyFilter(keyString: String?): Boolean {
        val temp = getFilterChild(keyString)
        return temp == null || temp.isEmpty()
    }


    class LineCityEntity {
        //线路id
        val line_id: String? = null

        //出发地id
        val city_code: String? = null

        //出发地名称
        val city_name: String? = null

        //出发地首字母
        val city_letter: String? = null
        val line_item_id: String? = null

        //成人价
        val adult_price: String? = null

        //库存
        val stock: String? = null

        //出发日期
        val full_date: String? = null
    }

}
