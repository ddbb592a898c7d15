package com.solnono.hicreate.mvp.model.bean

/**
 * Wraps url and two integer flags, each read as true only when equal to 1.
 */
class PddAuthBean {

    var url: String? = null
        private set
    var is_auth = 0
        private set
    var bind = 0
        private set

    val isPddAuth: Boolean
        get() = 1 == is_auth

    fun isAuthSuccess(): Boolean {
        return 1 == bind
    }
}
