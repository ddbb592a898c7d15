package com.solnono.hicreate.ui.fragment.shop

/**
 * The older home (HomeNewFragment) names its category-grid listener CateItemClickListener; it is
 * NavCateItemListener (same constructor, the fragment).
 */
typealias CateItemClickListener = NavCateItemListener
