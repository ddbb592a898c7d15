package com.solnono.hicreate.utils.util

object RegexUtils {
    /** Mainland mobile number: 11 digits starting 13–19. */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")
    /** Landline: area code 0xx or 0xxx, optional "-" or space, then 7 or 8 digits. */
    private val TEL = Regex("^0\\d{2,3}[- ]?\\d{7,8}$")

    fun isMobileSimple(input: CharSequence?): Boolean = input != null && MOBILE.matches(input)

    fun isTel(input: CharSequence?): Boolean = input != null && TEL.matches(input)
}
