/*
 * Closes the clicked dialog and does nothing else; null is ignored.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.DialogInterface

class OrderInfoDismissListener4 : DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
