/*
 * Binds tracking entries. The date parts and the time go to plain text views, and the entry's text
 * becomes a SpannableString in which each match of PHONE gets a ClickableSpan. A tapped number is
 * passed to the listener set through setOnCallListener; when no listener is set, the tap does
 * nothing.
 */
package com.solnono.hicreate.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.OrderNowAddressX

/**
 * Tracking entries of a shipment. Phone numbers inside an entry are tappable and go to the
 * OnCallListener.
 */
class OrderNowAddressAdapter(layoutResId: Int, data: MutableList<OrderNowAddressX>?) :
    BaseQuickAdapter<OrderNowAddressX, BaseViewHolder>(layoutResId, data) {

    private var callListener: OnCallListener? = null

    fun setOnCallListener(listener: OnCallListener) {
        callListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: OrderNowAddressX) {
        helper.setText(R.id.tv_day, item.day)
        helper.setText(R.id.tv_yue, item.yue)
        helper.setText(R.id.tv_time, item.time)
        // A null context gives an empty string, so findAll finds nothing.
        val text = SpannableString(item.context ?: "")
        // Mobile numbers and landlines such as 0571-12345678 or 95338.
        PHONE.findAll(text).forEach { match ->
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The span's end is range.last + 1 because IntRange.last is inclusive while
                    // setSpan's end is exclusive. The listener gets the matched text as it
                    // appears, hyphen included, as in 0571-12345678.
                    callListener?.OnCall(match.value)
                }
            }, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        helper.getView<TextView>(R.id.tv_context).apply {
            this.text = text
            // Without LinkMovementMethod the TextView would not pass touches to the
            // ClickableSpans.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    interface OnCallListener {
        fun OnCall(text: String)
    }

    companion object {
        /**
         * The alternatives are tried left to right: an 11-digit number starting 13 to 19, or 0
         * plus 2 to 3 digits, an optional hyphen and 7 to 8 digits, or 95 plus 3 to 6 digits.
         */
        private val PHONE = Regex("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}|95\\d{3,6}")
    }
}
