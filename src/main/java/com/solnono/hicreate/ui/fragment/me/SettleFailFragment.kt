/*
 * Shows a rejected merchant application with its reason and a way to resubmit it. The factory sets
 * titleId and the entity before createInit reads them. Tapping tv_reset passes this fragment, the
 * entity and titleId to SettleShopActivity.commit. Under any other host activity, or with no
 * entity, the tap does nothing.
 */
package com.solnono.hicreate.ui.fragment.me

import android.widget.TextView

import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MerChantBean
import com.solnono.hicreate.ui.activity.tourism.SettleShopActivity
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment

class SettleFailFragment:BaseTitleFragment(){
	private var merChantEntity:MerChantBean? = null
	companion object {
		fun getInstance(shopType:String,entity:MerChantBean):SettleFailFragment{
			val fragment = SettleFailFragment()
			fragment.titleId = shopType
			fragment.setMerchantEntity(entity)
			return fragment
		}
	}
	override fun createInit() {
		requireView().findViewById<TextView>(R.id.tv_review).isSelected = true
		merChantEntity?.let {
			val reason = it.reason
			// A null reason leaves the text from the layout in place.
			reason?.let {
				requireView().findViewById<TextView>(R.id.tv_reason).text = reason
			}
		}
		requireView().findViewById<TextView>(R.id.tv_reset).setOnClickListener {
			when(val activity = activity){
				is SettleShopActivity->{
					merChantEntity?.let {
						activity.commit(this,it,titleId)
					}
				}
				else ->{
				}
			}
		}
	}

	fun setMerchantEntity(merChantBean:MerChantBean){
		merChantEntity = merChantBean
	}
	override fun getLayoutId(): Int {
		return R.layout.fragment_settle_fail
	}
	
}
