/*
 * Handles the skip-review button by closing the dialog and nothing more.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.DialogInterface

class OrderInfoReceivingDismissListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
