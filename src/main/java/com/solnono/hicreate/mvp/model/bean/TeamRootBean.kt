/*
 * Holds a team member's summary: fan counts, earnings estimates, invite and spread codes, grade
 * and notice data, and two nested objects. upgrade_info is a TeamRootEntity with text, url, type
 * and image, and top_user is a TopUserEntity with id, name, image and WeChat_ID. All fields have
 * private setters, and only openNotice derives a value from them.
 */
package com.solnono.hicreate.mvp.model.bean

class TeamRootBean {
    /**
     * Counts and amounts such as addup_account and the estimates are strings, not numbers, so any
     * sum or comparison needs parsing first.
     */
    var addup_account: String? = null
        private set

    var month_reg_num: String? = null
        private set

    var day_reg_num: String? = null
        private set

    var this_month_estimate: String? = null
        private set

    var indirect_fans_num: String? = null
        private set

    var total_fans_num: String? = null
        private set

    var last_month_estimate: String? = null
        private set

    var invite_code: String? = null
        private set

    var grade_icon: String? = null
        private set

    var name: String? = null
        private set

    var spread_code: String? = null
        private set

    var grade_id: String? = null
        private set

    /**
     * An Int that defaults to 0 and is read through openNotice.
     */
    var notice_state: Int = 0
        private set

    var image: String? = null
        private set

    var id: String? = null
        private set

    var account: String? = null
        private set

    var notice: String? = null
        private set

    /**
     * Nullable; a caller must check it before reading the nested fields.
     */
    var upgrade_info: TeamRootEntity? = null
        private set

    var today_estimate: String? = null
        private set

    var pusher_rule: String? = null
        private set

    var grade_name: String? = null
        private set

    var direct_fans_num: String? = null
        private set

    var top_user: TopUserEntity? = null
        private set

    /**
     * Returns true only when notice_state equals exactly 1. The default 0, or any other value such
     * as 2, gives false.
     */
    fun openNotice(): Boolean {
        return 1 == notice_state
    }

    class TeamRootEntity {
        var text: String? = null
            private set

        var url: String? = null
            private set

        var type: String? = null
            private set

        var image: String? = null
            private set
    }

    class TopUserEntity {
        var id: String? = null
            private set

        var name: String? = null
            private set

        var image: String? = null
            private set

        var WeChat_ID: String? = null
            private set

    }
}
