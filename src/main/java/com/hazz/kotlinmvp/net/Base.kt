/*
 * Holds a response's result code, message and payload, with the payload type covariant.
 */
package com.hazz.kotlinmvp.net

class Base<out T>(val result: Int, val msg: String, val data: T)
