/*
 * Holds one nullable content string that outside code can read but not set.
 */
package com.solnono.hicreate.mvp.model.bean

class UserPrivacyBean {
    var content :String? = null
        private set
}
