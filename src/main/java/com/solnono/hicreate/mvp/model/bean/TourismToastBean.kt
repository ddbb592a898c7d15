/*
 * Carries one optional message string that outside code can read but not set.
 */
package com.solnono.hicreate.mvp.model.bean

class TourismToastBean {
    var msg: String? = null
        private set
}
