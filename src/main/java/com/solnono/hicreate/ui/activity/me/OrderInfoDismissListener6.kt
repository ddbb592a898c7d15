/*
 * Button handler whose only effect is dismissing the given dialog.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.DialogInterface

class OrderInfoDismissListener6 : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
