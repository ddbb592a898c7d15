package com.solnono.hicreate.ui.adapter

/**
 * The older platform-order detail lists its goods with the same row as the order list.
 */
typealias PlatformOrderDeliteAdapter = PlatformOrder2Adapter
