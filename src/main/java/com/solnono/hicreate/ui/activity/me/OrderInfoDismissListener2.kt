/*
 * Click listener that only closes its dialog, and ignores a null one.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.DialogInterface

class OrderInfoDismissListener2 : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
