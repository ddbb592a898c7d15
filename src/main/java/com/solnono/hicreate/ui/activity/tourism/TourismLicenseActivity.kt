/*
 * Shows a travel shop's license details taken from the TourismShopEntity in the ENTITY extra.
 * These are the company name, address, two license numbers with fixed text prefixes, and two
 * images loaded through GlideEngine.
 */
package com.solnono.hicreate.ui.activity.tourism

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.bean.TourismShopEntity
import com.solnono.hicreate.utils.GlideEngine

import kotlinx.android.synthetic.main.activity_tourism_license.*

class TourismLicenseActivity : BaseNewActivity() {

    companion object {
        val ENTITY = "entity"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tourism_license
    }

    override fun createInit() {
        setIvBack()
        setTvTitle("执照证件")
        val entity = intent.getParcelableExtra<TourismShopEntity>(ENTITY)
        tv_name?.text = entity?.company_name
        // If the entity or the field is null, Kotlin string concatenation appends the text "null"
        // after the prefix.
        tv_number?.text = "许可证编号:" + entity?.travel_license_number
        tv_location?.text = entity?.detailed_address
        // Each image loads only when its path is non-null. Otherwise the view keeps whatever the
        // layout gives it.
        entity?.travel_license?.let {
            GlideEngine.createGlideEngine().loadImage(this, it, image)
        }
        tv_no?.text = "营业执照编码:" + (entity?.business_license_number)
        entity?.business_license?.let {
            GlideEngine.createGlideEngine().loadImage(this, it, image_license)
        }
    }
}
