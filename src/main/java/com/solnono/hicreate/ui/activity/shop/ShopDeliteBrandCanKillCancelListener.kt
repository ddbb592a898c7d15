/*
 * Dismisses the dialog it is attached to and does nothing else.
 */
package com.solnono.hicreate.ui.activity.shop

class ShopDeliteBrandCanKillCancelListener : android.content.DialogInterface.OnClickListener{

    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
