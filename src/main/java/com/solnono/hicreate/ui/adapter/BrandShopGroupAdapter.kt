/*
 * Builds one row per brand group: a circular logo, the brand name, a three-column product grid and
 * a link to the brand's home screen. Each row's grid is driven by a BrandItemShopAdapter taken
 * from a per-position cache and refilled from the group's items on every bind, so the cache keeps
 * adapters rather than data. Tapping a product opens GoodsDetailActivity with its type and goods
 * id, and the next link opens TShopBrandHomeActivity with the brand title and id. A min-id string
 * is kept alongside, under the same rules as in BrandListAdapter.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.BrandGroupBean
import com.solnono.hicreate.mvp.model.bean.TBRecommendEntity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.TShopBrandHomeActivity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration

import java.util.HashMap

class BrandShopGroupAdapter(mContext: Context?) :
    BaseRecycleAdapter<BrandGroupBean.BrandShopEntity, BaseViewHolder>(mContext) {

    // one child adapter per list position, reused on rebind
    private val map: MutableMap<Int, BrandItemShopAdapter> = HashMap()

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = LayoutInflater.from(context).inflate(R.layout.item_brand_group, parent, false)
        return BaseViewHolder(holder)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {


        val shopEntity = getItem(position);


        val itemImageView = holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)
        var picUrl = shopEntity.brand_logo
        if (picUrl != null && itemImageView != null) {
            GlideEngine.createGlideEngine().loadCircleCustomImage(
                context,
                picUrl,
                itemImageView
            )
        }

        // The name is written only when it is non-null, so a recycled row without one keeps the
        // previous brand's text.
        shopEntity?.let {
            it.tb_brand_name?.let {
                holder?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = it
            }
        }


        var itemAdapter: BrandItemShopAdapter? = null

        if (map.containsKey(position)) {
            itemAdapter = map[position]
        } else {
            itemAdapter = BrandItemShopAdapter(context)

            map.put(position, itemAdapter)
        }
        // The listener is replaced on every bind and reads the tapped entity from this row's child
        // adapter at click time, so it follows the list last passed to resetData.
        itemAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(i: Int) {
                var item: TBRecommendEntity? = itemAdapter?.getItem(i);
                var intent = Intent(context, GoodsDetailActivity::class.java)
                // Kotlin's toString on a null receiver gives the text "null", so the type extra is
                // always a string.
                intent.putExtra("type", item?.type.toString())
                intent.putExtra("id", item?.goods_id)

                context.startActivity(intent)
            }
        })

        var rcyShopView = holder?.itemView?.findViewById<RecyclerView>(R.id.recycler_shop_view)
        var space = DensityUtil.dip2px(context, 5)
        var spacesItemDecoration = SpacesItemDecoration(space)
        // Checking the decoration count keeps a recycled grid from stacking another 5 dp spacing
        // each time the row is bound.
        if (rcyShopView != null && rcyShopView.itemDecorationCount == 0) {
            rcyShopView.addItemDecoration(spacesItemDecoration)
        }


        var gridLayoutManager = GridLayoutManager(context, 3)
        rcyShopView?.layoutManager = gridLayoutManager

        // The list is replaced before the adapter is attached. resetData sends no notification, so
        // assigning the adapter is what makes the grid show the new items.
        itemAdapter?.resetData(shopEntity.items)


        rcyShopView?.adapter = itemAdapter


        holder?.itemView?.findViewById<TextView>(R.id.tv_next)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(context, TShopBrandHomeActivity::class.java)
                intent.putExtra(TShopBrandHomeActivity.BRAND_TITLE, shopEntity?.tb_brand_name)
                intent.putExtra(TShopBrandHomeActivity.BRAND_ID, shopEntity?.brand_id)
                context.startActivity(intent)
            }

        })


    }

    private val minIdString = StringBuffer()

    fun resetMinId(minId: String?) {
        if (TextUtils.isEmpty(minId))
            return
        clearMinId()
        minIdString.append(minId)
    }

    fun clearMinId() {
        minIdString.setLength(0)
    }

    fun minId(): String {
        return minIdString.toString()

    }
}
