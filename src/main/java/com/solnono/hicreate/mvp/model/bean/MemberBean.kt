package com.solnono.hicreate.mvp.model.bean

import com.google.gson.annotations.SerializedName

/**
 * image feeds the banner, goods the list and dengji the member level card.
 */
data class MemberBean(
    val image: List<HomeBanner>,
    val goods: List<MemberEntity>,
    val dengji: Dengji
) {
    /**
     * is_man() is 1 at the top level; baifb is the progress to the next level as a fraction.
     */
    data class Dengji(
        @SerializedName("is_man") private val isMan: Int,
        val image: String,
        val x_image: String,
        val d_image: String,
        val d_name: String,
        val x_name: String,
        val cha: String,
        val sheng_title: String,
        val baifb: String
    ) {
        fun is_man(): Int = isMan
    }
}
