/*
 * Shows up to five selectable travelers, followed by one trailing cell with a different layout.
 * getItemCount adds the extra cell. getItemViewType marks every position before the last as type 0
 * and the last as type 1, and onCreateVH and onBindVH build and fill each row by that type.
 * Selection is kept in each entity's check flag, which resetPos toggles and resetCheckNone clears
 * by id, and binding shows it on the name, the check icon and the root frame.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TravelerListRootEntity
import com.solnono.hicreate.view.shape.weiget.HFrameLayout

class TourismEditAdapter(context: Context) : BaseRecycleAdapter<TravelerListRootEntity.TravelerListEntity, BaseViewHolder>(context) {

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = if (viewType == 0) {
            LayoutInflater.from(context).inflate(R.layout.item_tourism_edit, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_tourism_edit_none, parent, false)
        }
        return BaseViewHolder(inflate)
    }

    /**
     * Flips the check flag of the entry at position and redraws every row. It throws
     * NullPointerException if the entry or its flag is null.
     */
    fun resetPos(position: Int) {
        val item = getItem(position)

        val b = item?.check ?: throw NullPointerException()

        item!!.check = !b

        notifyDataSetChanged()
    }

    /**
     * Clears check on the first entry whose non-null id equals the entity's id and refreshes only
     * that row. Entries with a null id never match, and nothing changes when no entry matches.
     */
    fun resetCheckNone(entity: TravelerListRootEntity.TravelerListEntity) {
        if (count - 1 >= 0) {
            for (i in 0..(count - 1)) {
                val item = getItem(i)
                var equals = if (item != null && item.id != null) {
                    item.id == entity.id
                } else {
                    false
                }
                if (equals) {
                    item!!.check = false
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Caps the list at six rows: 3 entries give 4 rows, and 6 or more give 6. The sixth row is
     * then the trailing cell, so entries past the fifth are not shown.
     */
    override fun getItemCount(): Int {
        return if (count < 6) {
            count + 1
        } else {
            6
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < itemCount - 1) 0 else 1
    }

    /**
     * Only type 0 rows are filled; the trailing cell keeps its layout as inflated.
     */
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == 0) {
            holder?.apply {
                val item = getItem(position)
                val textView = getView(R.id.item_name) as TextView?
                textView?.text = item?.traveler
                textView?.isSelected = item?.check!!
                val imageView = getView(R.id.iv_check) as ImageView?
                imageView?.visibility = if (item?.check!!) View.VISIBLE else View.GONE
                val hFrameLayout = getView(R.id.layout_root) as HFrameLayout?
                hFrameLayout?.isSelected = item?.check!!
            }
        }
    }
}
