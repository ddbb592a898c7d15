/*
 * Holds three optional strings (a part, a travel URL and rule text) that are read-only from
 * outside.
 */
package com.solnono.hicreate.mvp.model.bean

class TravelBean {
    var part: String? = null
        private set
    var travel_url: String? = null
        private set
    var rule_text: String? = null
        private set
}
