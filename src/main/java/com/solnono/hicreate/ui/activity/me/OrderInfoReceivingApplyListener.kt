/*
 * Closes the receipt dialog and opens the product-review screen for the held order, passing its id
 * as the "id" extra.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.DialogInterface
import android.content.Intent

import com.solnono.hicreate.ui.activity.shop.SelectEvelauteShopActivity

class OrderInfoReceivingApplyListener(val outer: OrderInfoReceivingDisposable) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        //  跳转到选择商品评价界面
        val intent = Intent(outer.activity, SelectEvelauteShopActivity::class.java)
        intent.putExtra("id",outer.orderId)
        // Request code 1 identifies this launch in the activity's result callback.
        outer.activity.startActivityForResult(intent,1)
    }
}
