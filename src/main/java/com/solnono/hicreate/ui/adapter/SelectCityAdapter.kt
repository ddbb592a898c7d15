/*
 * Shows cities grouped under letter headings. Each outer row shows a letter and holds its own
 * three-column grid of that group's cities, served by a nested SelectItemAdapter. The selected
 * city code is kept as text set through resetCode and copied into each inner adapter when it is
 * created, and an inner row is highlighted when its city_code equals that text. Taps on a city go
 * from the inner adapter's item listener to the OnCheckLocationListener set through
 * setOnCheckListener, which is read at tap time.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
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
import com.solnono.hicreate.dialog.SelectCityDialog
import com.solnono.hicreate.mvp.model.bean.LineCityRootEntity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.view.shape.weiget.HRelativeLayout

class SelectCityAdapter(context: Context?) : BaseRecycleAdapter<LineCityRootEntity, BaseViewHolder>(context) {

    private var onCheckListener: SelectCityDialog.OnCheckLocationListener? = null

    /**
     * Holds the selected city code, and empty means no city is selected. resetCode clears it
     * before each write so that codes never run together.
     */
    private val codeString = StringBuffer()
    fun resetCode(cityCode: String) {
        codeString.setLength(0)
        if (!TextUtils.isEmpty(cityCode))
            codeString.append(cityCode)
    }

    /**
     * 创建viewHolder对象
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_city_item, parent, false)
        // The spacing decoration is added once, when the row's view is created, not on each bind,
        // so spacing does not pile up as rows are recycled.
        itemView.findViewById<RecyclerView>(R.id.rv_content)
                .addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(context, 5)))
        return BaseViewHolder(itemView)
    }

    /**
     * 绑定viewHolder的数据
     */
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        val itemTextView = holder?.getView<TextView>(R.id.tv_letter)
        itemTextView?.let {
            it.text = item?.letter
        }

        val rvContent = holder?.getView<RecyclerView>(R.id.rv_content)
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        rvContent?.layoutManager = gridLayoutManager

        var adapter: SelectItemAdapter? = null
        if (map.containsKey(position)) {
            adapter = map[position]
        } else {
            // A new inner adapter copies the selected code when it is created, so a later
            // resetCode here only affects inner adapters created by later binds.
            adapter = SelectItemAdapter(context)
            adapter?.resetCode(codeString.toString())
            adapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
                override fun onItemClick(i: Int) {
                    val entity = adapter?.getItem(i)
                    onCheckListener?.onCheckLocation(entity)
                }
            })
        }

        // Runs on both branches, so the grid always shows the cities of the letter group at this
        // position.
        adapter?.resetData(item?.city)
        rvContent?.adapter = adapter
    }

    private val map: Map<Int, SelectItemAdapter> = HashMap()

    fun setOnCheckListener(checkListener: SelectCityDialog.OnCheckLocationListener) {
        this.onCheckListener = checkListener
    }

    /**
     * item数据
     */
    class SelectItemAdapter(context: Context?) : BaseRecycleAdapter<LineCityRootEntity.LineCityEntity, BaseViewHolder>(context) {

        private val codeString = StringBuffer()
        fun resetCode(cityCode: String) {
            codeString.setLength(0)
            if (!TextUtils.isEmpty(cityCode))
                codeString.append(cityCode)

        }

        override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_city_select, parent, false)
            return BaseViewHolder(itemView)
        }

        override fun onBindVH(holder: BaseViewHolder?, position: Int) {
            val item = getItem(position)
            val cityName = holder?.getView<TextView>(R.id.tv_city_name)
            cityName?.let {

                it.text = item?.city_name
            }
            // A city is marked selected when its city_code equals the stored code as text, for
            // example stored "A" and city_code "A". A null city_code never matches.
            cityName?.isSelected = codeString.toString() == item?.city_code

            val tvPrice = holder?.getView<TextView>(R.id.tv_city_price)
            tvPrice?.let {
                it.text = "¥${item?.adult_price}"
            }
            tvPrice?.isSelected = codeString.toString() == item?.city_code

            val layoutLabel = holder?.getView<HRelativeLayout>(R.id.layout_label)
            layoutLabel?.let {
                it.isSelected = codeString.toString() == item?.city_code
            }

            val ivIcon = holder?.getView<ImageView>(R.id.in_icon)
            ivIcon?.let {
                // INVISIBLE rather than GONE keeps the icon's space, so rows do not shift when the
                // selection changes.
                it.visibility = if (codeString.toString() == item?.city_code) View.VISIBLE else View.INVISIBLE
            }

        }

    }
}
