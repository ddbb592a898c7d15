/*
 * Binds each platform order to a row: a platform label picked from the numeric type, the order
 * number, the returned amount, and a nested list built from the order's single goods entry.
 */
package com.solnono.hicreate.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.PlatformGoods
import com.solnono.hicreate.mvp.model.bean.PlatformOrderBean

//type:1拼多多 2京东 3淘宝 4天猫
class PlatformOrderAdapter(layoutResId: Int, data: MutableList<PlatformOrderBean>?, private var type: String) :
    BaseQuickAdapter<PlatformOrderBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PlatformOrderBean) {
        // Only types 1 to 4 set tv_name; any other value leaves the text the recycled row already
        // held.
        when(item.type){
            1->{
                helper.setText(R.id.tv_name,"拼多多")
            }
            2->{
                helper.setText(R.id.tv_name,"京东")
            }
            3->{
                helper.setText(R.id.tv_name,"淘宝")
            }
            4->{
                helper.setText(R.id.tv_name,"天猫")
            }
        }
        helper.setText(R.id.tv_oder_id,"订单编号:"+item.order)
        helper.setText(R.id.tv_price,"返还 ¥"+item.ziji_money)
        val view = helper.getView<RecyclerView>(R.id.rv)
        // The order's js_amount is copied onto its goods before the goods goes into the nested
        // list.
        if(item.goods!=null)item.goods.js_amount=item.js_amount
        val list = ArrayList<PlatformGoods>()
        if(item.goods!=null)list.add(item.goods)
        // A new nested adapter and layout manager are made on every bind; the nested list holds
        // one goods, or none when goods is null.
        val adapter = PlatformOrder2Adapter(R.layout.item_platform_order_item, list)
        view.layoutManager = LinearLayoutManager(mContext)
        view.adapter = adapter

    }
}
