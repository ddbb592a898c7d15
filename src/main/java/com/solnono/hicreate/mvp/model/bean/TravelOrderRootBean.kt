/*
 * Holds one page of travel orders, along with the page number, page size, total page count and
 * per-state counts. All values are read-only from outside, and the integer fields start at 0.
 */
package com.solnono.hicreate.mvp.model.bean

class TravelOrderRootBean {
    var list: List<TravelOrderEntity>? = null
        private set

    var page: Int = 0
        private set
    var page_size: Int = 0
        private set
    var state_num_list: List<StateNumEntity>? = null
        private set
    var total_page: Int = 0
        private set

    class StateNumEntity {
        var state: String? = null
            private set
        /**
         * num is a val with -1 as its start value, so no Kotlin code can reassign it after
         * construction.
         */
        val num: Int = -1

    }

    class TravelOrderEntity {
        var id: String? = null
            private set
        var pict_url: String? = null
            private set
        var line_name: String? = null
            private set
        var line_sub_name: String? = null
            private set
        var actual_amount: String? = null
            private set
        var number: String? = null
            private set
        /**
         * Like num, state is a val that starts at -1. The amounts and dates in this record are
         * nullable strings.
         */
        val state: Int = -1
        var go_date: String? = null
            private set
        var back_date: String? = null
            private set
        var state_txt: String? = null
            private set
        var line_type_txt: String? = null
            private set
        var ziji_money: String? = null
            private set
    }
}
