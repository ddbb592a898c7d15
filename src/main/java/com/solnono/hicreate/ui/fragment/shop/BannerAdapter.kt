package com.solnono.hicreate.ui.fragment.shop

/**
 * The older home (HomeNewFragment) names its banner adapter BannerAdapter; it is
 * HomeNewBannerAdapter (same constructor, the fragment).
 */
typealias BannerAdapter = HomeNewBannerAdapter
