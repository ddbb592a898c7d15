/*
 * Carries a single status code, whose default value is -1.
 */
package com.solnono.hicreate.mvp.model.bean

class CommonBean {
    val status: Int = -1
}
