/*
 * Reports is_auth as a flag; isAuthSuccess holds only when it equals 1.
 */
package com.solnono.hicreate.mvp.model.bean

class TbAuthBean {
    val is_auth: Int = 0

    val isAuthSuccess: Boolean
        get() = 1 == is_auth
}
