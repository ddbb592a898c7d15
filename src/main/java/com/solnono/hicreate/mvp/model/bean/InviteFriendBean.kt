/*
 * Wraps a single InviteFriendList under the field list.
 */
package com.solnono.hicreate.mvp.model.bean

data class InviteFriendBean(
    val list: InviteFriendList
)
