package com.solnono.hicreate.event

/**
 * EventBus event: a code telling subscribers what happened, and an optional message (for code
 * 100 a Taobao url to open).
 */
class Event(val code: Int, val msg: String?)
