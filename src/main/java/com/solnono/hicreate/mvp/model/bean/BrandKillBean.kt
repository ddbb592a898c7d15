/*
 * Carries a can_kill flag, where only the value 1 means allowed.
 */
package com.solnono.hicreate.mvp.model.bean

class BrandKillBean {
    var can_kill: Int =0
        private set

    fun isCan(): Boolean {
        return 1 == can_kill
    }
}
