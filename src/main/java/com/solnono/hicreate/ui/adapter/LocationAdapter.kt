/*
 * Shows a city picker list in which row 0 is a header holding two nested three-column grids, one
 * for history cities and one for hot cities, and every later row is a city from the alphabetical
 * list, shifted down by one. resetData fills the grid lists and builds a map from letter to list
 * row, then passes the cities to the base class; resetLocation pushes the current location and
 * selected code into both grids and rebinds the header. Clicks in the grids and in the main list
 * all go to the onCheckLocationListener. The main list only reacts to clicks after
 * setCheckListener has been called.
 */
package com.solnono.hicreate.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.LocationRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration

class LocationAdapter(context: Context?) :
    BaseRecyclePagerAdapter<LocationRootBean.LocationItemEntity, BaseViewHolder>(context) {


    /**
     * Maps a letter to the row of the first city with that letter; the two header keys map to row
     * 0.
     */
    private val map: MutableMap<String, Int> = HashMap()
    private val historyList = ArrayList<LocationRootBean.LocationEntity>()
    private val hotList = ArrayList<LocationRootBean.LocationEntity>()


    /**
     * History mode adds a leading current-location cell to this grid.
     */
    private var historyAdapter: LocationItemAdapter? = LocationItemAdapter(context).apply {
        resetIsHistory(true)
    }
    private var hotAdapter: LocationItemAdapter? = LocationItemAdapter(context)

    private var checkListener: onCheckLocationListener? = null

    init {


        hotAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The hot grid has no extra cell, so the click position indexes its data directly.
                hotAdapter?.getItem(position).apply {
                    checkListener?.checkLocation(this?.city_code, this?.city_name)
                }
            }
        })


        historyAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {

                // The first cell of the history grid shows the current location
                if (historyAdapter?.getItemViewType(position) == 0) {
                    // checkLocation returns the entity last given to resetLocation; null means no
                    // location is known yet, so a map location is requested instead.
                    historyAdapter?.checkLocation().apply {
                        if (this == null) {
                            checkListener?.startMapLocation()
                        } else {
                            checkListener?.checkLocation(this.city_code, this.city_name)
                        }
                    }
                } else {

                    // With the location cell present, data items are shifted by one
                    if (historyAdapter?.count != historyAdapter?.itemCount) {
                        // For example, a tap on grid position 2 selects history item 1.
                        historyAdapter?.getItem(position - 1).apply {
                            checkListener?.checkLocation(this?.city_code, this?.city_name)
                        }
                    } else {
                        historyAdapter?.getItem(position).apply {
                            checkListener?.checkLocation(this?.city_code, this?.city_name)
                        }
                    }

                }
            }
        })
    }


    // One extra header row holds the history and hot city grids
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * A type the base class reports as EMPTY_TYPE is passed through unchanged; otherwise row 0 is the
     * header (0) and every other row a city (1).
     */
    override fun getItemViewType(position: Int): Int {
        if (BaseRecyclePagerAdapter.EMPTY_TYPE == super.getItemViewType(position)) {
            return BaseRecyclePagerAdapter.EMPTY_TYPE
        }
        return if (position == 0) 0 else 1
    }

    /**
     * The hot grid gets a null entity because it has no location cell, but both grids get the code
     * so they can highlight the matching city. notifyItemChanged(0) rebinds the header, and that
     * bind reloads both grids.
     */
    fun resetLocation(entity: LocationRootBean.LocationEntity?, cityCode: String?) {
        historyAdapter?.resetLocation(entity, cityCode)
        hotAdapter?.resetLocation(null, cityCode)
        notifyItemChanged(0)
    }

    /**
     * Returns -1 when the letter has no group, so callers can tell a missing letter apart from a
     * real row.
     */
    fun getCityToPosition(text: String): Int? {
        if (map.isNotEmpty() && map.containsKey(text)) {
            return map[text]
        }
        return -1
    }


    /**
     * Must run before the header is bound, because onBindVH copies historyList and hotList into
     * the grids.
     */
    fun resetData(entity: LocationRootBean) {

        historyList.clear()
        hotList.clear()
        map.clear()


        entity.history?.apply {
            historyList.addAll(this)
        }

        entity.hot?.apply {
            hotList.addAll(this)
        }

        map["历史"] = 0
        map["热门"] = 0

        entity.city?.apply {

            // Holds the previous city's letter; it starts as null so that the first city with a
            // letter starts a group.
            var temp: String? = null

            if (this.size > 0)
                for (i in 0..this.size - 1) {


                    // Show the letter header only on the first city of each letter group
                    this[i]?.apply {

                        // For cities lettered A, A, B, show becomes true, false, true.
                        show = (!TextUtils.isEmpty(letter) && (!TextUtils.equals(letter, temp)))

                    }

                    val letter = this[i]?.letter
                    if (this[i]?.isShow() == true && letter != null) {
                        // The row is i + 1 because the header occupies row 0, so the example gives
                        // A→1 and B→3.
                        map.put(letter, i + 1)
                    }

                    temp = this[i]?.letter
                }
        }


        super.resetData(entity.city)
    }


    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {

        if (viewType == 0) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_location_top, parent, false)

            return ViewHolder(context, view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false)
            return BaseViewHolder(view)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        // Every header bind creates new grid layout managers and reassigns the adapters, so the
        // grids always reflect the current lists.
        if (getItemViewType(position) == 0) {

            val view = holder?.getView<RecyclerView>(R.id.recycler_history)
            val layoutManager = GridLayoutManager(context, 3)
            layoutManager.orientation = GridLayoutManager.VERTICAL

            view?.layoutManager = layoutManager


            historyAdapter?.resetData(historyList)
            view?.adapter = historyAdapter

            val view2 = holder?.getView<RecyclerView>(R.id.recycler_hot)
            val layoutManager2 = GridLayoutManager(context, 3)
            layoutManager2.orientation = GridLayoutManager.VERTICAL

            view2?.layoutManager = layoutManager2

            hotAdapter?.resetData(hotList)
            view2?.adapter = hotAdapter
            return
        }


        // Data index is position - 1 because of the header row; a null item leaves the letter view
        // visible.
        getItem(position - 1).apply {

            holder?.getView<TextView>(R.id.text_letter)?.let {
                it.text = this?.letter
                it.visibility = if (this?.isShow() ?: true) View.VISIBLE else View.GONE
            }


            holder?.getView<TextView>(R.id.text_name)?.text = this?.name
        }
    }


    fun setCheckListener(listener: onCheckLocationListener) {
        this.checkListener = listener

        // Only city rows (type 1) respond. Note that these entities supply code and name, while
        // grid entities supply city_code and city_name.
        this.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (1 == getItemViewType(position)) {
                    getItem(position - 1).apply {
                        checkListener?.checkLocation(this?.code, this?.name)
                    }
                }
            }
        })

    }


    /**
     * The 7dp spacing decoration is added once here, when the holder is created; adding it in
     * onBindVH would stack another decoration on every rebind.
     */
    class ViewHolder(context: Context?, view: View) : BaseViewHolder(view) {
        init {
            val dip2px = DensityUtil.dip2px(context, 7)
            val spacesItemDecoration = SpacesItemDecoration(dip2px)

            view.findViewById<RecyclerView>(R.id.recycler_history)
                .addItemDecoration(spacesItemDecoration)
            view.findViewById<RecyclerView>(R.id.recycler_hot)
                .addItemDecoration(spacesItemDecoration)
        }
    }


    /**
     * startMapLocation is called when the location cell is tapped before any location is known.
     */
    interface onCheckLocationListener {
        fun checkLocation(cityCode: String?, cityName: String?)
        fun startMapLocation()
    }


}
