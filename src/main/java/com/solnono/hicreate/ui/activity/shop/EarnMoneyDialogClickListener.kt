/*
 * Carries out the choice made in the earn-money ParityDialog. The three branches match the coupon
 * dialog's handler: a PDD search by goods name, a guarded coupon request, or a collect call.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.DialogInterface
import android.content.Intent
import com.solnono.hicreate.R
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.dialog.ParityDialog

class EarnMoneyDialogClickListener(private val parent: EarnMoneyClickListener, private val dialog: ParityDialog) : ParityDialog.OnClickListener {
    override fun onclick(di: DialogInterface, i: Int) {
        // The dialog is dismissed first on every click; an id outside the three branches has no
        // further effect.
        dialog.dismiss()
        when (i) {
            R.id.tv_detail_coupon_get -> {
                // The search screen receives the PDD channel constant and goodsEntity's name,
                // which is null when goodsEntity is null.
                val intent = Intent(parent.activity, HiShopClassFilterActivity::class.java)
                intent.putExtra("type", Constant.SHOP_CHANEL_PDD)
                intent.putExtra("keyword", parent.activity.goodsEntity?.name)
                parent.activity.startActivity(intent)
            }
            R.id.tvDetailEarnMoneyGet -> {
                // The guard is repeated here because the dialog path skips the check made in the
                // tap listener.
                if (parent.activity.canReqTCoupon()) {
                    parent.activity.reqTCoupon()
                }
            }
            R.id.tv_keep -> {
                // Nothing is sent unless both goodsEntity and goods_id are non-null; the collect
                // type is parent.bean.type.
                parent.activity.goodsEntity?.goods_id?.let {
                    parent.activity.mPresenter.addCollect(parent.activity.token, it, parent.bean.type)
                }
            }
        }
    }
}
