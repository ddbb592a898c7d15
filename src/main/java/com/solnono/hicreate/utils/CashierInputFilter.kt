package com.solnono.hicreate.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Money input: digits with at most one decimal point and at most two digits after it. A leading
 * point becomes "0.", and a leading zero can only be followed by the point.
 */
class CashierInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val inserted = source.subSequence(start, end).toString()
        if (inserted.isEmpty()) return null
        val result = dest.subSequence(0, dstart).toString() + inserted + dest.subSequence(dend, dest.length)
        if (result == ".") return "0."
        return if (VALID.matches(result)) null else ""
    }

    companion object {
        private val VALID = Regex("^(0|[1-9]\\d*)?(\\.\\d{0,2})?$")
    }
}
