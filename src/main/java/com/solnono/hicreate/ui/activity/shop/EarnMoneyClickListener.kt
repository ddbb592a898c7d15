/*
 * Handles a tap on the earn-money control, using the same visibility test as the coupon tap. A
 * visible tvDetailEarnMoneyNone opens a ParityDialog handled by EarnMoneyDialogClickListener.
 * Otherwise the activity requests the coupon if canReqTCoupon allows.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.View
import android.widget.TextView
import com.solnono.hicreate.R
import com.solnono.hicreate.dialog.ParityDialog
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean

class EarnMoneyClickListener(
    val activity: GoodsDetailActivity,
    val bean: GoodsDetailBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val edt = activity.findViewById<TextView>(R.id.tvDetailEarnMoneyNone)
        // The return after show() makes the dialog and the direct coupon request exclusive for a
        // single tap.
        if (edt.visibility == View.VISIBLE) {
            val dialog = ParityDialog(activity)
            dialog.setOnclickListener(EarnMoneyDialogClickListener(this, dialog))
            dialog.show()
            return
        }

        // Otherwise other channels request the coupon at once; PDD goods after the PDD login check.
        if (activity.canReqTCoupon()) {
            activity.reqTCoupon()
        }
    }
}
