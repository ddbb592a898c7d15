/*
 * Shows a horizontal strip of brand categories above a vertical, paged list of brand shop groups,
 * both requested through TBrandPresenter with the text held in titleString. Results come back
 * through the TShopBrandContract.View callbacks. BrandShopGroupAdapter's minId is the paging
 * cursor: clearing it makes the next response replace the list, and a kept cursor makes it append.
 * Only the fragment created with position 0 loads in createInit; the others load when reqData is
 * called.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseMvpFragment
import com.solnono.hicreate.mvp.contract.TShopBrandContract
import com.solnono.hicreate.mvp.model.bean.BrandGroupBean
import com.solnono.hicreate.mvp.model.bean.BrandItemBean
import com.solnono.hicreate.mvp.presenter.TBrandPresenter
import com.solnono.hicreate.ui.activity.shop.TShopBrandHomeActivity
import com.solnono.hicreate.ui.activity.shop.TShopBrandListActivity
import com.solnono.hicreate.ui.adapter.BrandItemAdapter
import com.solnono.hicreate.ui.adapter.BrandShopGroupAdapter
import com.solnono.hicreate.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_tb_brand.*

class TbBrandFragment:BaseMvpFragment<TBrandPresenter>(),TShopBrandContract.View  {

    // Feeds the horizontal strip; its item view type decides which screen a tap opens.
    private var brandAdapter:BrandItemAdapter?=null
    // Holds the list's data and the minId paging cursor that refresh, load-more and
    // onBrandShopList read and reset.
    private var bradShopAdater:BrandShopGroupAdapter?=null
    // Text sent with both requests and passed on to the brand list screen; resetPost empties and
    // refills the same buffer.
    private val titleString = StringBuffer()
    // Stays -1 until resetPost runs; only 0 makes createInit load at once.
    private var mPos=-1

    companion object {
        fun getInstance(title: String?,pos:Int): TbBrandFragment {
            val fragment=TbBrandFragment()
            fragment.resetPost(title,pos)
            return fragment
        }
    }

    override fun createInit() {
        // The cursor is cleared before req so the response counts as a first page and replaces the
        // list instead of appending.
        fresh_layout.setOnRefreshListener {
            bradShopAdater?.clearMinId()
            req()
        }
        fresh_layout.setEnableLoadMore(true)
        // Sends the current cursor, so the server returns the page after the items already shown.
        fresh_layout.setOnLoadMoreListener{
            basePresenter?.reqBrandShopList(titleString.toString(),bradShopAdater?.minId())
        }
        brandAdapter= BrandItemAdapter(activity)
        brandAdapter?.setOnItemClickListener {
            // View type 1 opens the brand list for this category; view type 0 opens one brand's
            // home page with its id and name.
            val itemType=brandAdapter?.getItemViewType(it)
            if(brandAdapter!=null&& 1==itemType){
                val intent=Intent(activity,TShopBrandListActivity::class.java)

                intent.putExtra(TShopBrandListActivity.BRAND_CID, titleString.toString())
                startActivity(intent)
            }else if(brandAdapter!=null&&itemType==0){
                val bean=brandAdapter?.getItem(it)
                val intent=Intent(activity,TShopBrandHomeActivity::class.java)
                intent.putExtra(TShopBrandHomeActivity.BRAND_ID,bean?.id)
                intent.putExtra(TShopBrandHomeActivity.BRAND_TITLE,bean?.tb_brand_name)
                startActivity(intent)
            }
        }
        val mLayoutManager=LinearLayoutManager(activity)
        mLayoutManager.orientation=LinearLayoutManager.HORIZONTAL
        recycler_view.layoutManager=mLayoutManager

        recycler_view.adapter=brandAdapter

        bradShopAdater= BrandShopGroupAdapter(activity)
        val groupLayoutManager=LinearLayoutManager(activity)
        groupLayoutManager.orientation=LinearLayoutManager.VERTICAL
        recycler_group_view.layoutManager=groupLayoutManager
        recycler_group_view.adapter=bradShopAdater
        // Fragments at other positions stay empty until reqData is called.
        if(mPos == 0){
            req()
        }
    }

    override fun getLayoutId()=R.layout.fragment_tb_brand


    override fun createPresenter()= TBrandPresenter(this)

    override fun onBrandListSuccess(entity: BrandItemBean) {
        brandAdapter?.resetData(entity.cate)
        // The header text is hidden when cate is null or has no items.
        tv_content.visibility=if(entity.cate!=null&&entity.cate.size >0 )
            View.VISIBLE
        else
            View.GONE
    }

    override fun onBrandShopList(entity: BrandGroupBean) {
        // An empty cursor means a first page (for example after a refresh), so the data is
        // replaced; otherwise it is appended.
        if(TextUtils.isEmpty(bradShopAdater?.minId())){
            bradShopAdater?.resetData(entity.goods)
        }else{
            bradShopAdater?.addAllData(entity.goods)
        }
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        fresh_layout.setNoMoreData(entity.isEmpty())
        // The new cursor is stored only after the reset-or-append choice; storing it earlier would
        // make a first page append to old items.
        bradShopAdater?.resetMinId(entity.min_id)
    }

    override fun onError(msg: String, errorCode: Int) {
        // Both indicators are closed so a failed refresh or load-more does not keep spinning.
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)

    }
    fun reqData(){
        // Loads only while either list is empty, so showing the page again does not reload it;
        // clearing the cursor makes the shop list start from its first page.
        if(brandAdapter?.count==0||bradShopAdater?.count==0){
            bradShopAdater?.clearMinId()
            basePresenter?.reqBrandList(titleString.toString())
            basePresenter?.reqBrandShopList(titleString.toString(),bradShopAdater?.minId())
        }
    }
    // Uses the cursor as it stands, so callers must clear it first when they want a first page.
    fun req(){
        basePresenter?.reqBrandList(titleString.toString())
        basePresenter?.reqBrandShopList(titleString.toString(),bradShopAdater?.minId())
    }

    fun resetPost(title: String?,pos:Int){
        // The old title is removed first; a null or empty title leaves the buffer empty.
        titleString.setLength(0)
        if(!TextUtils.isEmpty(title)){
            titleString.append(title)
        }
        mPos=pos
    }
}
