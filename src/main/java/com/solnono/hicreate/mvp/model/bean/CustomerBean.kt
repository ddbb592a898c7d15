/*
 * Wraps one read-only nullable meiqia_id that defaults to null.
 */
package com.solnono.hicreate.mvp.model.bean

class CustomerBean {
    val meiqia_id: String? = null
    //美洽id
}
