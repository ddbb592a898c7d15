/*
 * Right-button handler of the brand eligibility dialog: it closes the dialog, then opens
 * InviteFriendActivity with the consumer's activity as the context.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity

class ShopDeliteBrandCanKillInviteListener(private val consumer: ShopDeliteBrandCanKillConsumer) : android.content.DialogInterface.OnClickListener{
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        dialog?.dismiss()
        consumer.activity.startActivity(Intent(consumer.activity,InviteFriendActivity::class.java))
    }
}
