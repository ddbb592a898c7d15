/*
 * Holds one team order or reward record: commission, reward type and amounts, order time and
 * state, plus the related user's name, picture and grade. Every field is a nullable String with a
 * private setter, so outside code can only read them.
 */
package com.solnono.hicreate.mvp.model.bean

class TeamOrderBean {
    var commission: String? = null
        private set

    var ctime: String? = null
        private set

    var reward_type: String? = null
        private set

    /**
     * Money values are kept as strings, so a caller doing arithmetic must parse them and handle
     * null.
     */
    var reward_money: String? = null
        private set

    var user_pic: String? = null
        private set

    var title: String? = null
        private set

    var invite_num: String? = null
        private set

    var order_time: String? = null
        private set

    var reward_unit_price: String? = null
        private set

    var user_name: String? = null
        private set

    var trade_id: String? = null
        private set

    var state: String? = null
        private set

    var grade_icon: String? = null
        private set

    var type: String? = null
        private set

    var grade_name: String? = null
        private set
}
