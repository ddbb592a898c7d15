/*
 * Holds a live-room IM payload: a msg, a result code and a nested DataRootEntity with ban details,
 * online and like counters, the live open state and the spoken messages. Setters are private, so
 * outside code can read these fields but cannot assign them.
 */
package com.solnono.hicreate.mvp.model.bean

/**
 * @Desc:直播间IM消息
 */
class IMessageRootBean {

    var msg: String?=null
        private set
    val result: Int = -1

     var data: DataRootEntity?=null
         private set

    class DataRootEntity {
        var is_ban: Int =0
            private set

        var ban_days: String?=null
            private set
        var unlock_time: String?=null
            private set
        var user_name: String?=null
            private set
        val online_num: Int = -1
        val like_num: Int = -1
        val live_open_state: Int = -1

        var speak_list: List<ContentIMEntity>? = null
            private set

        /**
         * A null list and an empty list both count as empty, so callers need no separate null
         * check.
         */
        fun isEmpty(): Boolean {
            return speak_list == null || speak_list!!.size == 0
        }
    }

    class ContentIMEntity {
        var content: String?=null
        var type: Int = 0
        var user_name: String?=null


    }

}
