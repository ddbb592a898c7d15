package com.hazz.kotlinmvp.mvp.model.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * A CommonTabLayout tab: its title and the icons shown when selected and unselected (0 for none).
 */
class TabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unSelectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
