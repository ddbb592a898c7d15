package com.solnono.hicreate.ui.adapter

/**
 * The older platform-order list names its adapter PlatformFragmentAdapter; it is PlatformOrderAdapter
 * (same constructor: layout, orders, order type).
 */
typealias PlatformFragmentAdapter = PlatformOrderAdapter
