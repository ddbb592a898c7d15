/*
 * Wraps a single SettingList object under the field named list.
 */
package com.solnono.hicreate.mvp.model.bean

data class SettingBean(
        val list: SettingList
)
