package com.hazz.kotlinmvp.net.exception

/**
 * Codes that [ExceptionHandle] gives to a failed request. 0 is left out: screens use it for a
 * server reply that reports failure.
 */
object ErrorStatus {
    /** No request has failed yet. */
    const val SUCCESS = 200
    /** Any failure not named below, for example a crash in the app's own result handler. */
    const val UNKNOWN_ERROR = 1002
    /** The server answered with an HTTP error status. */
    const val SERVER_ERROR = 1003
    /** Time-out, refused connection or unknown host. */
    const val NETWORK_ERROR = 1004
    /** The reply could not be parsed, or a request parameter was wrong. */
    const val API_ERROR = 1005
}
