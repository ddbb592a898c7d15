/*
 * Fills one row of category cells, each showing an icon and a name. onBindVH turns the entity's
 * numeric icon key into a drawable id through toRes, which looks the key up in the NVA_CATE table.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TourismFreedRootBean

class TourismIMainItemAdapter(context: Context?) : BaseRecycleAdapter<TourismFreedRootBean.TourismFreedCateEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate =
                LayoutInflater.from(context).inflate(R.layout.item_tourism_main_item, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        holder?.apply {
            val imageView = getView(R.id.item_icon) as ImageView?
            imageView?.setImageResource(toRes(item.icon!!))
            val textView = getView(R.id.item_name) as TextView?
            textView?.text = item.name
        }
    }

    /**
     * Pairs each icon key from 1 to 10 with a mipmap drawable; keys 3 and 8 use the same drawable.
     */
    enum class NVA_CATE(val key: Int, val resId: Int) {

        ITEM_0(1, R.mipmap.home_rm),
        ITEM_1(2, R.mipmap.home_zb),
        ITEM_2(3, R.mipmap.home_hn),
        ITEM_3(4, R.mipmap.home_yn),
        ITEM_4(5, R.mipmap.home_db),
        ITEM_5(6, R.mipmap.gx),
        ITEM_6(7, R.mipmap.home_sx),
        ITEM_7(8, R.mipmap.home_hn),
        ITEM_8(9, R.mipmap.home_ga),
        ITEM_9(10, R.mipmap.home_jw);
    }

    /**
     * Checks the keys in order and returns the first matching resId, so key 6 gives R.mipmap.gx.
     * Any key outside 1 to 10 returns 0.
     */
    private fun toRes(type: Int): Int {
        return if ( type == NVA_CATE.ITEM_0.key) NVA_CATE.ITEM_0.resId
        else if (type == NVA_CATE.ITEM_1.key) NVA_CATE.ITEM_1.resId
        else if (type == NVA_CATE.ITEM_2.key) NVA_CATE.ITEM_2.resId
        else if (type == NVA_CATE.ITEM_3.key) NVA_CATE.ITEM_3.resId
        else if (type == NVA_CATE.ITEM_4.key) NVA_CATE.ITEM_4.resId
        else if (type == NVA_CATE.ITEM_5.key) NVA_CATE.ITEM_5.resId
        else if (type == NVA_CATE.ITEM_6.key) NVA_CATE.ITEM_6.resId
        else if (type == NVA_CATE.ITEM_7.key) NVA_CATE.ITEM_7.resId
        else if (type == NVA_CATE.ITEM_8.key) NVA_CATE.ITEM_8.resId
        else if (type == NVA_CATE.ITEM_9.key) NVA_CATE.ITEM_9.resId
        else 0
    }
}
