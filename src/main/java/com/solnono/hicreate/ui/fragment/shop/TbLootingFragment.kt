/*
 * Shows a vertical, paged list of goods fetched straight from TShopModel.reqBangDanList, without a
 * presenter. Each request sends the stored token, typeString, titleId and LootingAdapter's minId
 * cursor. onSuccess replaces the list when the cursor is empty and appends to it otherwise, then
 * stores the returned cursor. A tap opens GoodsDetailActivity.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.TbNineBean
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.adapter.LootingAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import kotlinx.android.synthetic.main.fragment_tb_looting.*

class TbLootingFragment:BaseTitleFragment() {
    // Holds the goods and the minId paging cursor.
    private var lootingAdapter:LootingAdapter?=null
    // Type text sent with each request; resetType empties and refills it.
    private val typeString = StringBuffer()
    // Created on the first request and reused afterwards.
    private var shopModel:TShopModel?=null
    companion object {
        /**
         * Passes position and title to the base class through setTitleLabel before the view
         * exists.
         */
        fun getInstance(position:Int,type:String?,title:String?): TbLootingFragment {
            val fragment=TbLootingFragment()
            fragment.resetType(position,type,title)
            return fragment
        }
    }

    override fun getLayoutId()= R.layout.fragment_tb_looting

    override fun createInit() {
        fresh_layout.setOnRefreshListener {
            lootingAdapter?.clearMinId()
            req()
        }
        fresh_layout.setEnableLoadMore(true)
        // The cursor is kept, so req fetches the next page.
        fresh_layout.setOnLoadMoreListener{req()}
        lootingAdapter= LootingAdapter(activity)
        lootingAdapter?.setOnItemClickListener {
            val bean=lootingAdapter?.getItem(it)
            startActivity(Intent(activity,GoodsDetailActivity::class.java)
                .putExtra("type",bean?.type.toString())
                .putExtra("id",bean?.goods_id))
        }
        val mLayoutManager= LinearLayoutManager(activity)
        mLayoutManager.orientation=LinearLayoutManager.VERTICAL
        recycler_view.layoutManager=mLayoutManager
        recycler_view.adapter=lootingAdapter
        // Only the fragment at position 0 loads at creation; the others wait for reqData.
        if(position == 0){
            reqData()
        }
    }
    fun reqData(){
        // Loads only while the list is empty, starting from the first page.
        if(lootingAdapter?.count==0){
            lootingAdapter?.clearMinId()
            req()
        }
    }
    private fun req(){
        if(shopModel== null){
            shopModel = TShopModel()
        }
        // The token is read again on every request.
        val token= SPUtils.getInstance().getString("token")
        showLoading()
        // Failures become a message through ExceptionHandle; the subscription is handed to the
        // base class.
        shopModel?.reqBangDanList(token,typeString.toString(),titleId,lootingAdapter?.minId())?.subscribe({ t ->onSuccess(t.data)},{
            onError(ExceptionHandle.handleException(it))
        }).let {
            this.addSubscription(it)
        }

    }
    private fun onSuccess(entity:TbNineBean){
        dismissLoading()
        // An empty cursor marks a first page, so the list is replaced.
        if(TextUtils.isEmpty(lootingAdapter?.minId())){
            lootingAdapter?.resetData(entity.goods)
        }else{
            lootingAdapter?.addAllData(entity.goods)
        }
        // Stored after the reset-or-append choice, so the next load-more continues from this page.
        lootingAdapter?.resetMinId(entity.min_id)
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // Stops further load-more once a response reports empty.
        fresh_layout.setNoMoreData(entity.isEmpty)
    }
    private fun onError(msg:String){
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }
    fun resetType(position:Int,type: String?,title:String?){
        // The previous type is cleared; a null or empty type leaves it empty.
        typeString.setLength(0)
        if(!TextUtils.isEmpty(type)){
            typeString.append(type)
        }
        setTitleLabel(title,position)
    }
}
