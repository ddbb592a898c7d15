/*
 * Shows a travel itinerary as one row per day, with each row holding a nested vertical
 * RecyclerView of that day's trip entries. For each row, onBindVH takes the child adapter from map
 * by position when one is present. Otherwise it creates a child adapter and gives it a click
 * listener. The child adapter's data is reset to the day's trip on every bind. Clicking a nested
 * entry of view type 4 or 5 opens XHtmlActivity with a page URL built from the hotel or
 * scenic-spot id.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TourismRootBean
import com.solnono.hicreate.ui.activity.XHtmlActivity

import java.util.HashMap

class TourismStokeAdapter(context: Context) : BaseRecycleAdapter<TourismRootBean.TripListEntity, BaseViewHolder>(context) {

    /**
     * Child adapters keyed by the outer row position.
     */
    private val map: MutableMap<Int, TourismStokeItemAdapter> = HashMap()
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView =
                LayoutInflater.from(context)
                        .inflate(R.layout.item_tourism_stoke_day, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {

        val item = getItem(position)
        // The day label comes from the position, not the item, so position 0 shows "D1".
        holder?.getView<TextView>(R.id.tv_day)?.text = "D${position + 1}"
        holder?.getView<TextView>(R.id.tv_text)?.text = item?.title

        val mRecyclerView = holder?.getView<RecyclerView>(R.id.recyclerView)

        var itemAdapter: TourismStokeItemAdapter? = null
        // A fresh vertical layout manager is built on every bind and assigned to the nested list
        // below.
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        if (map.containsKey(position)) {
            itemAdapter = map[position]
        } else {
            itemAdapter = TourismStokeItemAdapter(context)
            // Captured so the listener queries the child adapter that received the click.
            val finalItemAdapter: TourismStokeItemAdapter = itemAdapter
            itemAdapter.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
                // This position is inside the child adapter and shadows the outer row position.
                override fun onItemClick(position: Int) {
                    val itemViewType = finalItemAdapter.getItemViewType(position)
                    val item: TourismRootBean.TripItemEntity? = finalItemAdapter.getItem(position)
                    // Type 4 opens a hotel page and type 5 a scenic-spot page. Both use a fixed
                    // base URL, a path constant and the entry's card_info id; any other type
                    // ignores the click.
                    if (itemViewType == 4) {
                        val intent = Intent(context, XHtmlActivity::class.java)
                        intent.putExtra(XHtmlActivity.HTML_URL,
                                "https://api.tourapp.example/" + HttpConstant.API_HOTEL + item?.card_info?.travel_hotel_id)
                        context.startActivity(intent)
                    } else if (itemViewType == 5) {
                        val intent = Intent(context, XHtmlActivity::class.java)
                        intent.putExtra(XHtmlActivity.HTML_URL,
                                "https://api.tourapp.example/" + HttpConstant.API_VIEWPOINT + item?.card_info?.travel_scenic_spot_id)
                        context.startActivity(intent)
                    }

                }
            })
        }

        mRecyclerView?.layoutManager = manager
        // Data is reset before the adapter is attached, so the nested list lays out the current
        // day's entries when it binds.
        itemAdapter?.resetData(item?.trip)
        mRecyclerView?.adapter = itemAdapter
    }

}
