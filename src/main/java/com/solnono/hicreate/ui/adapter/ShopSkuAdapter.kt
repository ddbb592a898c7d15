/*
 * Binds one row per Sku, each with a title and a single-choice label group of its values, and
 * turns the user's picks into a variant lookup. Each tap records the chosen value id under the row
 * position in map. When no row is left without a pick, req sends the comma-joined ids with shopId
 * to ShopDelite2Modle.xuan_cku, and a successful reply stores the returned sku id and stock. The
 * host seeds the adapter with resetData and resetStock, reads getSkuId and isOutOfStock
 * afterwards, and calls onCancel to drop the pending request.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.donkingliang.labels.LabelsView
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.ShopDelite2Modle
import com.solnono.hicreate.mvp.model.bean.Sku
import com.solnono.hicreate.mvp.model.bean.Val
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.screen.CustomLabelsView

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ShopSkuAdapter constructor(context: Context) :
        BaseRecycleAdapter<Sku, BaseViewHolder>(context) {

    /**
     * Maps a row position to its selected value id, with at most one entry per row, so its size
     * counts how many rows have a choice.
     */
    private val map = hashMapOf<Int, String>()
    private var disposable : Disposable? = null
    private var onLoadListener : OnLoadListener? = null
    /**
     * Stock of the current pick starts at 0, so isOutOfStock is true until resetStock or a
     * successful lookup sets it.
     */
    private var kucun = 0
    private var shopId = -1
    private val shopModel = ShopDelite2Modle()
    /**
     * Holds only the latest sku id from the server, and is cleared and refilled on each successful
     * lookup.
     */
    private val skuId = StringBuffer()

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_sku,parent,false)
        return BaseViewHolder(view)
    }

    fun resetData(list: List<Sku>?, id:Int){
        super.resetData(list)
        this.shopId = id
    }

    fun resetStock(stock:Int){
        this.kucun = stock
    }

    override fun onBindVH(holder: BaseViewHolder?, pos: Int) {
        val entity = getItem(pos)
        holder?.getView<TextView>(R.id.tv_title)?.text = entity.name
        val labelView = holder?.getView<CustomLabelsView>(R.id.labelsview)
        labelView?.setSingleCheck(true)
        labelView?.setLabels(entity.val_list, object : LabelsView.LabelTextProvider<Val?> {
            override fun getLabelText(label: TextView?, position: Int, data: Val?): String? {
                return data?.name
            }
        })
        labelView?.setOnLabelClickListener(object :
                LabelsView.OnLabelClickListener {
            override fun onLabelClick(label: TextView?, `data`: Any?, position: Int) {
                val id = entity.val_list.get(position).id.toString()
                // Tapping a label that is not selected adds or replaces this row's entry, while
                // tapping the selected one removes the row's entry.
                if(!labelView.isSelected(position)){
                    map[pos] = id
                }else{
                    if(map.containsKey(pos)){
                        map.remove(pos)
                    }
                }
                // While map holds fewer entries than count, the label is selected locally and no
                // request is sent, so only the pick that completes the set triggers req.
                if(isSelectedReq()){
                    labelView.setSelectLabel(position)
                    return
                }
                req(labelView, position, id)

            }

        })
    }

    private fun req(labelsView: CustomLabelsView, position: Int,code: String){
        onLoadListener?.showLoadSelectedDialog()
        // Only the latest Disposable is kept, so onCancel can cancel just the most recent lookup.
        disposable = shopModel.xuan_cku(getCode(), this.shopId).subscribe(Consumer {
            onLoadListener?.dismissSelectedLoading()
            // Label selection and stock are applied only when result equals
            // HttpConstant.HTTP_REQUESET_CODE; otherwise the server's msg is shown and the label
            // stays unselected, though map still holds the new id.
            if(HttpConstant.HTTP_REQUESET_CODE == it?.result){
                skuId.setLength(0)
                skuId.append(it.data.list.id)
                labelsView.setSelectLabel(position)
                kucun = it.data.list.sku_stock
            }else{
                ToastUtils.getInstance().showToast(it?.msg)
            }
        }, Consumer {
            onLoadListener?.dismissSelectedLoading()
            // Rolls back the pick that started this request by removing the row whose stored id
            // equals code and whose value at position has that id.
            map.keys.firstOrNull { map[it] == code && getItem(it).val_list.getOrNull(position)?.id.toString() == code }
                    ?.let { map.remove(it) }
            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
        })
    }

    /**
     * 获取规格值的code
     */
    fun getCode() : String{
        // No selection gives an empty string; otherwise the ids are joined in HashMap iteration
        // order, which need not be row order, and the trailing comma is removed, e.g. ids 12 and
        // 34 give "12,34" or "34,12".
        if(map.isEmpty()){
            return ""
        }
        var code = StringBuffer()
        for (it in map) {
            code.append(it.value).append(",")
        }
        return code.deleteCharAt(code.length-1).toString()
    }

    /**
     * 判断是否还有规格未选择
     */
    fun isSelectedReq() = map.size < count

    /**
     * 判断库存
     */
    fun isOutOfStock() = kucun <= 0

    fun getSkuId() = skuId.toString()

    fun onCancel(){
        disposable?.let {
            if(!it.isDisposed){
                it.dispose()
            }
        }
    }

    fun setOnLoadSelectedListener(onLoadListener: OnLoadListener?){
        this.onLoadListener = onLoadListener
    }

    interface OnLoadListener{

        fun showLoadSelectedDialog()

        fun dismissSelectedLoading()

    }
}
