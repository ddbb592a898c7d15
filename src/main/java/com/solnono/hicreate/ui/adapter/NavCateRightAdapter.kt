/*
 * Binds each sub-category to a row that holds a three-column grid of its leaf categories, built
 * fresh in convert with a nested BaseQuickAdapter. resetData replaces all the rows. Tapping a leaf
 * starts HcShopListActivity with the sub-category's name, the row's full leaf list and the tapped
 * index.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Intent
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.ClassFicationSub
import com.solnono.hicreate.mvp.model.bean.HcCateBean
import com.solnono.hicreate.ui.activity.shop.HcShopListActivity
import com.solnono.hicreate.utils.GlideEngine

/**
 * Right side of the category tab: one row per sub-category, each with a grid of its leaf
 * categories. A leaf opens the self-run goods list with its siblings as tabs, at its own tab.
 */
class NavCateRightAdapter(layoutResId: Int) : BaseQuickAdapter<ClassFicationSub, BaseViewHolder>(layoutResId) {

    fun resetData(list: List<ClassFicationSub>?) {
        // A null list is passed on as null. A non-null list is copied, so the adapter's data is
        // separate from the caller's list.
        setNewData(list?.toMutableList())
    }

    override fun convert(helper: BaseViewHolder, item: ClassFicationSub) {
        helper.setText(R.id.tv_title, item.name)
        // The leaves are copied into an ArrayList because putParcelableArrayListExtra takes one. A
        // null sub_list gives an empty grid.
        val cates = ArrayList<HcCateBean.CateEntity>(item.sub_list ?: emptyList())
        // A new inner adapter and a new click listener are made on every bind, so each row's grid
        // shows its own leaves.
        val cateAdapter = object : BaseQuickAdapter<HcCateBean.CateEntity, BaseViewHolder>(R.layout.item_cate_grid, cates) {
            override fun convert(holder: BaseViewHolder, cate: HcCateBean.CateEntity) {
                holder.setText(R.id.tv_name, cate.name)
                cate.image?.let {
                    GlideEngine.createGlideEngine().loadImage(mContext, it, holder.getView<ImageView>(R.id.iv_cate))
                }
            }
        }
        cateAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(mContext, HcShopListActivity::class.java)
            intent.putExtra(HcShopListActivity.HC_CATE_TITLE, item.name)
            intent.putParcelableArrayListExtra(HcShopListActivity.HC_CATE_LIST, cates)
            // position is the index of the tapped leaf in cates, so it points at the same entry in
            // the list sent above; tapping the third leaf sends 2.
            intent.putExtra(HcShopListActivity.HC_CATE_POS, position)
            mContext.startActivity(intent)
        }
        helper.getView<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = object : GridLayoutManager(mContext, 3) {
                // Vertical scrolling is turned off for the grid, so vertical scroll gestures go to
                // the outer list.
                override fun canScrollVertically() = false
            }
            adapter = cateAdapter
        }
    }
}
