/*
 * Builds an order confirmation list in which position 0 is an address header and each later
 * position is one merchant's order. Each merchant row shows its goods in a nested non-scrolling
 * list, plus an editable remark. Data positions are shifted by one, so getItemCount adds the
 * header and onBindVH reads getItem(position-1). The address lives in locationEntity and is set by
 * resetLocation or resetDataOrder. Remarks are kept in mapEdit keyed by mall_id: resetDataOrder
 * seeds them empty, they update while a remark field has focus, and getRemarksText reads them
 * back.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.mvp.model.bean.Lsit
import com.solnono.hicreate.view.MultiEditTextView
import java.math.BigDecimal

class OrderKillBuildAdapter(mContext: Context?) : BaseRecycleAdapter<HcOrderRootBean.OrderEntity, BaseViewHolder>(mContext) {

    private val colorSpan: ForegroundColorSpan

    /**
     * The current delivery address; both null and an id of 0 count as missing.
     */
    private var locationEntity: Lsit? = null
    /**
     * Nested goods adapters, looked up by outer position in onBindVH.
     */
    private val map = HashMap<Int, OrderShopItemKillAdapter>()

    //商家编码，留言
    private val mapEdit = HashMap<String, String>()
    /**
     * Header label text, copied into the header view only when that view is created.
     */
    private val labelString = StringBuffer()
    init {
        val colorId = context.resources.getColor(R.color.price_color)
        colorSpan = ForegroundColorSpan(colorId)
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {


        // View type 0 is the address header; the label is set only here, so calling resetLabel
        // after the header exists does not change the text shown.
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_order_none_kill_location, parent, false)
            val tvLocation = view.findViewById<TextView>(R.id.tv_return)
            tvLocation.text = labelString.toString()
            return BaseViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_item_hc, parent, false)
        return BaseViewHolder(view)
    }

    /*
    重置标签
     */
    fun resetLabel(label: String?) {
        // Empties the buffer first, so a null or empty label clears the previous one.
        labelString.setLength(0)
        if (!TextUtils.isEmpty(label)) {
            labelString.append(label)
        }
    }

    /*
    是否缺少有效地址
     */
    fun isLocationMissing(): Boolean = locationEntity == null || locationEntity!!.id == 0

    /*
  获取地址id
   */
    fun getLocation(): String? = if (locationEntity == null) "" else locationEntity?.id.toString()


    /**
     * Adds one row for the address header, so the header still shows when there are no orders.
     */
    override fun getItemCount(): Int {
        return super.getCount() + 1
    }

    fun resetLocation(localEntity: Lsit) {
        locationEntity = null
        locationEntity = localEntity
        // Rebinds only the header row, which is where the address is shown.
        notifyItemChanged(0)
    }

    fun resetDataOrder(localEntity: Lsit?, mList: List<HcOrderRootBean.OrderEntity>?) {
        // Every mall_id in the new list gets an empty remark, which also clears any remark already
        // kept for that mall; ids not in the list keep their entries.
        if(mList!=null&&mList.size>0){
            for (i in 0..mList!!.size-1){
                mList?.get(i)?.mall_id?.let { mapEdit.put(it,"")}
            }
        }
        locationEntity = null
        locationEntity = localEntity
        super.resetData(mList)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
      val vieWType=getItemViewType(position)
        if(vieWType==0){
            //地址
            val tvNone: TextView? =  holder?.getView(R.id.tv_location_none)
            val tvLocation: LinearLayout? = holder?.getView(R.id.layout_location)
            val tvName: TextView? = holder?.getView(R.id.tv_name_phone)
            val tvAddress: TextView? = holder?.getView(R.id.tv_address)

            // An id of 0 counts as no address, the same rule as isLocationMissing.
            if (locationEntity != null&&locationEntity!!.id!=0) {
                tvNone?.visibility = View.GONE
                tvLocation?.visibility = View.VISIBLE
                tvName?.text = locationEntity?.name + "  " + locationEntity?.phone
                val address = locationEntity?.province+locationEntity?.city+locationEntity?.area+locationEntity?.detailed
                // The address parts are joined without separators, and the default-address prefix
                // is added when is_default is 1.
                tvAddress?.text = if(locationEntity?.is_default == 1) "默认地址:"+address else address
            } else {
                tvNone?.visibility = View.VISIBLE
                tvLocation?.visibility = View.GONE

            }
        }else{
            // Uses the outer position minus one, since position 0 is the header.
            val entity = getItem(position-1)
            val tvMall: TextView? = holder?.getView(R.id.tv_mall)
            val style = SpannableString("商家 " + entity.mall_name)
            // The span starts at index 2, the space after the two-character prefix, so the space
            // and the whole mall name take the price colour; for mall_name "AB" the text has
            // length 5 and the span covers 2 to 5.
            style.setSpan(colorSpan, 2, style.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvMall?.text = style
            var adapter:  OrderShopItemKillAdapter? = null
           // Uses the adapter kept for this position if one exists; otherwise a new one is built
           // for this bind.
           if(map.containsKey(position)){
               adapter=map.get(position)
           }else{
               adapter=OrderShopItemKillAdapter(context)
           }
            val mManager = object : LinearLayoutManager(context) {
                // Vertical scrolling is turned off so the goods list does not scroll on its own
                // inside the outer list.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            mManager.orientation = RecyclerView.VERTICAL

            val recyclerView: androidx.recyclerview.widget.RecyclerView? = holder?.getView(R.id.mRecyclerView)
            recyclerView?.layoutManager = mManager
            recyclerView?.adapter = adapter
            adapter?.resetData(entity.list)

            val view = holder?.getView<MultiEditTextView>(R.id.tv_leave)
            val text= mapEdit.get(entity?.mall_id)
            if(view!=null){
                (view.getTag(R.id.tv_leave) as? TextWatcher)?.let { view.removeTextChangedListener(it) }
                view.setText(text)
            }
            val watcher=object : TextWatcher {
             override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, count: Int) {

                 // Saves only edits made while the field has focus, so text set from code does not
                 // change mapEdit.
                 if(view?.hasFocus()!!){
                     entity?.mall_id?.let { mapEdit.put(it, view?.text.toString()) }
                 }
                }

                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

            }
            if(view!=null){
                // Stored in the tag so the next bind of this view can remove it.
                view.setTag(R.id.tv_leave, watcher)
                // Adds the watcher at once when the recycled field is already focused, since no
                // focus change will come to add it.
                if(view.hasFocus()){
                    view.addTextChangedListener(watcher)
                }
                view.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(p0: View?, p1: Boolean) {
                        // The watcher is attached only while the field has focus and is detached
                        // when focus leaves.
                        if(p1){
                            view.addTextChangedListener(watcher)
                        }else{
                            view.removeTextChangedListener(watcher)
                        }

                    }

                })
            }

        }
    }
    /*
  获取商家备注
   */
    fun getRemarksText(): HashMap<String, String> = mapEdit

    private var changePointListener: OnChangePointListener? = null

    fun setOnChangePointListener(pointListener: OnChangePointListener) {
        changePointListener = pointListener
    }

    interface OnChangePointListener {
        fun onChangeItem(bigList: List<BigDecimal>)
    }
    /**
     * Only position 0 is the header; every other position is a merchant row.
     */
    override fun getItemViewType(position: Int): Int {
        if(position==0){
            return  0
        }
        return 1
    }

}
