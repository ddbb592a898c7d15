/*
 * Lays out destination groups as rows, each with a title and a non-scrolling three-column grid of
 * its child destinations. The grid uses DestinationItemAdapter. A tap in it is passed, with the
 * tapped child, to the listener set through setOnCheckItemListener. An inner adapter is taken from
 * map by row position when one is present and is otherwise created during bind.
 */
package com.solnono.hicreate.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.DestinationRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import java.util.HashMap

/**<p>主页的 Adapter</p>
 */
class DestinationMainAdapter(context: Context?) : BaseRecycleAdapter<DestinationRootBean, BaseViewHolder>(context) {
    /**
     * Maps a row position to its inner adapter; on a hit, that adapter and its click listener are
     * reused.
     */
    private val map = HashMap<Int, DestinationItemAdapter>()
    private var checkListener: OnCheckItemListener? = null

    /**
     * The spacing decoration is added here rather than on bind, because each addItemDecoration
     * call adds another decoration to the same recycled RecyclerView.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val radius = DensityUtil.dip2px(context, 5)
        val spaceItemDecoration = SpacesItemDecoration(radius)
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_destination_main, parent, false)
        itemView.findViewById<RecyclerView>(R.id.recycler_item).addItemDecoration(spaceItemDecoration)
        return BaseViewHolder(itemView)
    }

    @SuppressLint("WrongConstant")
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        val tvTitle = holder?.getView<TextView?>(R.id.tv_title)

        tvTitle?.text = item?.name

        val recyclerView = holder?.getView<RecyclerView?>(R.id.recycler_item)

        val destinationItemAdapter: DestinationItemAdapter?

        if (map.containsKey(position)) {
            destinationItemAdapter = map.get(position)
        } else {
            destinationItemAdapter = DestinationItemAdapter(context)
            // Only newly created adapters get this listener, and the tapped child is read from the
            // inner adapter by its own position.
            destinationItemAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
                override fun onItemClick(pos: Int) {
                    val tempItem = destinationItemAdapter?.getItem(pos)
                    // When no listener has been set, the tap is dropped.
                    checkListener?.onCheck(tempItem!!)
                }
            })
        }

        // Vertical scrolling is turned off so the grid leaves scrolling to the outer list.
        val layoutManager = object : GridLayoutManager(context,3){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.orientation = RecyclerView.VERTICAL

        recyclerView?.layoutManager = layoutManager

        // Loads the row's child list before the adapter is attached to the view.
        destinationItemAdapter?.resetData(item?.child)
        recyclerView?.adapter = destinationItemAdapter
    }

    fun setOnCheckItemListener(listener: OnCheckItemListener) {
        this.checkListener = listener
    }

    interface OnCheckItemListener {
        fun onCheck(entity: DestinationRootBean)
    }
}
