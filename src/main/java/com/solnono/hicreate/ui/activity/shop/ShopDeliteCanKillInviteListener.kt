/*
 * Invite button of the eligibility dialog: it dismisses the dialog, then launches
 * InviteFriendActivity through an explicit intent from the consumer's activity.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity

class ShopDeliteCanKillInviteListener(private val consumer: ShopDeliteCanKillConsumer) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        dialog?.dismiss()
        consumer.activity.startActivity(Intent(consumer.activity,InviteFriendActivity::class.java))
    }
}
