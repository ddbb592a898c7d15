/*
 * A wrapper that holds one MineList object, even though its field is named list.
 */
package com.solnono.hicreate.mvp.model.bean

class MineBean (
    val list: MineList
)
