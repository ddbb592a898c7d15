/*
 * Carries two image strings, image_y and code_image, for inviting friends.
 */
package com.solnono.hicreate.mvp.model.bean

data class InviteFriendList(
    val image_y: String,
    val code_image: String
)
