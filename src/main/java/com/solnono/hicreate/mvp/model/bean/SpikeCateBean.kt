/*
 * Holds a list of timed sale categories and works out each one's phase from its start and end time
 * strings. compare() sets status and returns the same value, while title only reads status, so
 * call compare() first or title shows the default.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils
import com.hazz.kotlinmvp.utils.AppUtils
import java.text.ParseException

class SpikeCateBean {
    val cate: List<SpikeCateEntity>? = null

    class SpikeCateEntity {
        val cid: String = ""
        val name: String = ""
        val date_time: String = ""
        var end_time: String = ""

        //0=抢购中  1=即将开始  -1=已开始
        var status: Int = 1

        @Throws(ParseException::class)
        fun compare(): Int {
            // An empty end_time counts as not started and skips all parsing.
            if (TextUtils.isEmpty(end_time)) {
                status = 1
                return 1
            }

            val currentTime = System.currentTimeMillis()
            val startTime = AppUtils.getCurrentTime(date_time)
            if (startTime > currentTime) {
                status = 1
                return 1
            }
            val endTime = AppUtils.getCurrentTime(end_time)
            // Both bounds are strict: with start 10:00, end 12:00 and now 11:00 the result is 0,
            // while now at exactly 12:00 gives -1.
            if (currentTime > startTime && currentTime < endTime) {
                status = 0
                return 0
            } else {
                status = -1
                return -1
            }
        }

        val title: String
            get() {
                if (status == 0) {
                    return "抢购中"
                } else if (-1 == status) {
                    return "已开始"
                } else {
                    return "即将开始"
                }
            }
    }
}
