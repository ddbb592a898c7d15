/*
 * Holds one live-stream record as nullable strings, counts included; because it is Serializable it
 * can travel in an Intent or Bundle extra.
 */
package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

class LiveRootBean : Serializable {
    val live_record_id: String? = null
    val live_trailer_picture: String? = null
    val live_trailer_subtitle: String? = null
    val live_trailer_main_title: String? = null
    val live_home_picture: String? = null//live首页图
    val live_home_trailer: String? = null//live首页视频
    /**
     * The viewer count is kept as text, so callers must parse it before doing arithmetic.
     */
    val live_online_num: String? = null//直播观看数
    val live_close_reason: String? = null//直播暂停原因
    val live_banned_word: String? = null//禁言词
    val live_head_portrait: String? = null//直播间主播头像
    val live_open_state: String? = null
    val live_video_address: String? = null
    val live_like_num: String? = null
    val live_nick_name: String? = null
    val live_notice: String? = null
}
