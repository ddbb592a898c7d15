/*
 * Immutable wrapper holding one UserInfoList under the list property.
 */
package com.solnono.hicreate.mvp.model.bean

data class UserInfoBean(
    val list: UserInfoList
)
