/*
 * Holds user details, counters and amounts as read-only properties, along with ad and notice
 * lists. Every property has a private setter, so code outside this class can only read them. Int
 * counters start at 0 and all other properties start at null. Both isEmpty and getTravelTitleList
 * read notice_list with null checks and never change it.
 */
package com.solnono.hicreate.mvp.model.bean

class MineList {
    var phone: String? = null
        private set
    var image: String? = null
        private set
    var name: String? = null
        private set
    var part: String? = null //"邀请人部门"
        private set
    var dfk_count: Int = 0 //"待付款团币数量"
        private set
    var spread_code: String? = null //"推广码"
        private set
    var user_phone: String? = null
        private set
    var ssz_count: Int = 0 //"送上级团币数量"
        private set
    var jrjs_shouyi: String? = null //"今日接收团币数量"
        private set
    var jrfu_count: String? = null //"今日发起团币数量"
        private set
    var my_team_show: String? = null //"我的战队" 1-显示,0-不显示
        private set
    var is_shenq: Int = 0 //	1-可以，0-不可以
        private set
    var jjdaozhang: String? = null //	"累计到帐金额"
        private set
    var ktx_shouyi: String? = null //	"可提现收益:my_team_show=1时显示"
        private set
    var jryg_shouyi: String? = null //	"今日已购金额:my_team_show=1时显示"
        private set
    var leiji_shouyi: String? = null //	"累计收益:my_team_show=1时显示"
        private set
    var friends_num: Int = 0 //	"好友数量"
        private set
    var dsh_count: Int = 0 //	"待审核数量"
        private set
    var dfh_count: Int = 0 //	待发货数量
        private set
    var autograph: String? = null //	"个性签名"
        private set
    var grade_name: String? = null //	"等级名称"
        private set
    var wait_evaluate_num: Int = 0 //	"待评价数"
        private set
    var news_count: Int = 0 //	"未读消息数量"
        private set
    var hc_order_sh_count: Int = 0 //	"海创订单待审核数量"
        private set
    var hc_order_count: Int = 0 //	"海创订单待付数量"
        private set
    var ads: List<NavHomeBean.BannerItemEntity?>?= null //"广告"
        private set
    /**
     * Entries in this list may themselves be null; getTravelTitleList skips those entries.
     */
    var notice_list: MutableList<NavHomeBean.TravelItemEntity?>? = null
        private set
    /**
     * Returns true for both a missing and an empty notice_list, so one check covers both cases.
     */
    val isEmpty: Boolean
        get() = notice_list == null || notice_list!!.size == 0

    /**
     * Collects each notice entry's name in order, skipping null entries and null names; for
     * example, three entries whose middle name is null give a two-title list.
     */
    fun getTravelTitleList(): MutableList<String> {
        // Sets the capacity to the entry count, or to 0 when notice_list is null.
        val titleList: MutableList<String> = java.util.ArrayList(if (notice_list != null) notice_list!!.size else 0)
        var i = 0
        // Holds the last valid index; a null list gives -1, so the loop body never runs.
        val size = if (notice_list != null) notice_list!!.size - 1 else -1
        while (i <= size) {
            if (notice_list != null && notice_list!!.get(i) != null && notice_list!!.get(
                    i
                )!!.name != null
            ) {
                titleList.add(notice_list!!.get(i)!!.name!!)
            }
            i++
        }
        return titleList
    }
}
