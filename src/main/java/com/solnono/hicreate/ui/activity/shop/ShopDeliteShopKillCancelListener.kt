/*
 * Dialog button listener that only dismisses the dialog receiving the click.
 */
package com.solnono.hicreate.ui.activity.shop

class ShopDeliteShopKillCancelListener : android.content.DialogInterface.OnClickListener {

    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
