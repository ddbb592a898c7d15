package com.solnono.hicreate.common

/**
 * Event.code values posted on EventBus; distinct from the other codes in use (1, 100, 1000).
 */
object MsgConstant {
    /** Messages changed: reload the unread count. */
    const val MESSAGE_REFRESH = 200

    /** Reload the home data. */
    const val MESSAGE_REFRESH_HOME = 201
}
