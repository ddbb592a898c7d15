package com.solnono.hicreate.mvp.model.bean

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's fans summary. UserBean can be made empty, as a placeholder before the
 * answer arrives.
 */
class FansDataBean {
    val user: UserBean = UserBean()

    class UserBean {
        val id: Int = 0
        val name: String? = null
        val image: String? = null
        val grade_name: String? = null
        @SerializedName("WeChat_ID")
        val weChat_ID: String? = null
        val total_fans_num: Int = 0
        val my_order_num: Int = 0
        val order_num: Int = 0
        val today_fans_num: Int = 0
        val yesterday_fans_num: Int = 0
        val one_fans_num: Int = 0
        val tow_fans_num: Int = 0
        /** Who invited this user. */
        val inviter: InviterBean = InviterBean()
    }

    class InviterBean {
        val name: String? = null
        val image: String? = null
        @SerializedName("WeChat_ID")
        val weChat_ID: String? = null
    }
}
