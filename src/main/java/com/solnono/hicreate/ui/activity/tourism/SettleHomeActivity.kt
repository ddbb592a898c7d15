/*
 * Lets a merchant choose between firm and personal settlement before the settlement form opens.
 * createInit sizes the banner image, sets the back button and title, and reads the MerChantBean
 * passed in under SETTLE_ENTITY. It then gives each of the two options a click handler that
 * forwards that entity together with its settle type.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.bean.MerChantBean
import com.solnono.hicreate.utils.DensityUtil
import kotlinx.android.synthetic.main.activity_home_settle.*

class SettleHomeActivity  : BaseNewActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_home_settle
    }

    override fun createInit() {
        var width = DensityUtil.getWindowWidth(applicationContext)
        // The banner height keeps a 100:375 ratio to the screen width. For example, a width of
        // 1080 px gives 1080 * 100 / 375 = 288 px.
        var height  = (width * 100 * 1.0 / 375).toInt()
        var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height)
        iv_shop.setLayoutParams(layoutParams)
        setIvBack()
        setTvTitle("商家入驻")
        val entity = intent.getParcelableExtra<MerChantBean>(SettleShopActivity.SETTLE_ENTITY)
        iv_left.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@SettleHomeActivity,SettleShopActivity::class.java)
                intent.putExtra(SettleShopActivity.SETTLE_TYPE,SettleShopActivity.SETTLE_FIRM)
                intent.putExtra(SettleShopActivity.SETTLE_ENTITY,entity)
                startActivity(intent)
                // Finishing removes this chooser from the back stack, so pressing back from the
                // form does not return here. The personal option does the same.
                finish()
            }
        })

        iv_personal.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@SettleHomeActivity,SettleShopActivity::class.java)
                intent.putExtra(SettleShopActivity.SETTLE_TYPE,SettleShopActivity.SETTLE_PERSON)
                intent.putExtra(SettleShopActivity.SETTLE_ENTITY,entity)
                startActivity(intent)
                finish()
            }
        })

    }
}
