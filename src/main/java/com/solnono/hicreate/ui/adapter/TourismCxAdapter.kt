/*
 * Lists the travelers attached to a tour order, one row per reserve entity. Each row shows the
 * traveler's name, then sex, guest type, nationality, phone and ID number, each after a fixed
 * Chinese label.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TourismOrderEntity

class TourismCxAdapter(context: Context?) : BaseRecycleAdapter<TourismOrderEntity.ReserveEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_cx, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val t=getItem(position)
        val tv_name=holder?.getView<TextView>(R.id.tv_name)
        tv_name?.text=t?.traveler
        val tv_sex=holder?.getView<TextView>(R.id.tv_sex)
        // The labelled fields are built with string templates. A null entity or null field
        // therefore shows the text null after the label, unlike tv_name, which is set straight
        // from traveler and stays blank.
        tv_sex?.text="性别: ${t?.sex_txt}"
        val tv_guest_type=holder?.getView<TextView>(R.id.tv_guest_type)
        tv_guest_type?.text="客户类型: ${t?.guest_type_txt}"
        val tv_group=holder?.getView<TextView>(R.id.tv_group)
        tv_group?.text="国籍: ${t?.nationality}"
        val tv_phone=holder?.getView<TextView>(R.id.tv_phone)
        tv_phone?.text="手机号码: ${t?.phone}"
        val tv_id_card=holder?.getView<TextView>(R.id.tv_id_card)
        tv_id_card?.text="证件号码: ${t?.id_card}"
    }
}
