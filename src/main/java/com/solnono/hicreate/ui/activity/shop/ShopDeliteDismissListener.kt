/*
 * Singleton popup dismiss listener whose callback has an empty body.
 */
package com.solnono.hicreate.ui.activity.shop

import android.widget.PopupWindow

object ShopDeliteDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}
