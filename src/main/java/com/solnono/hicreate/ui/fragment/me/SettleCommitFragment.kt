/*
 * Shows that a merchant application was submitted. It marks the review label and the first step
 * icon as selected, and the tv_reset button only closes the host activity.
 */
package com.solnono.hicreate.ui.fragment.me

import android.widget.ImageView
import android.widget.TextView

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewFragment

/**
 * 商户入住
 */
class SettleCommitFragment:BaseNewFragment(){

	override fun createInit() {
		requireView().findViewById<TextView>(R.id.tv_review).isSelected = true
		requireView().findViewById<ImageView>(R.id.settle_one).isSelected = true

		requireView().findViewById<TextView>(R.id.tv_reset).setOnClickListener {
			activity?.finish()
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_settle_commit
	}
	
}
