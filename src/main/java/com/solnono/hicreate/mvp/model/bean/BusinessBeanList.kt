/*
 * Holds one business entry's company, contact, identity-card and license details, all read-only
 * and non-null, so every field must be supplied.
 */
package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

data class BusinessBeanList(
    val address: String,
    val area: String,
    val cate_id: Int,
    val company_name: String,
    val ctime: Int,
    val cz_people: String,
    val cz_time: Int,
    val full_name: String,
    val id: Int,
    val id_card: String,
    val id_card_f_img: String,
    val id_card_f_img_url: String,
    val id_card_z_img: String,
    val id_card_z_img_url: String,
    val license_code: String,
    val license_img: String,
    val license_img_url: String,
    val mailbox: String,
    val mtime: Int,
    val name: String,
    val people: String,
    val phone: String,
    val qq: String,
    val remarks: String,
    val state: Int,
    val subject: Int,
    val type: String,
    val uid: Int
) : Serializable
