package com.solnono.hicreate.mvp.model.bean

import com.solnono.hicreate.view.screen.ListItem

/**
 * A brand to filter by; as a ListItem its id is the titleId and its name the title.
 */
data class SelfShopFilterBrand(
    val id: String,
    val name: String
) : ListItem {
    override val titleId: String?
        get() = id
    override val title: String?
        get() = name
}
