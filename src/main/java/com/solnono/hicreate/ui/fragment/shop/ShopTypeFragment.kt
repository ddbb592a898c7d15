/*
 * Shows a paged list of goods for one channel type in a RecyclerView with pull-to-refresh and
 * load-more, acting as the view for ShopTypePresenter. Filter state (sort, coupon flag, keyword,
 * price range and page) lives in fields. The host activity pushes changes through the listener
 * callbacks, which go back to page 1, set isRefresh and send a new request. The presenter answers
 * through success, which replaces mList when isRefresh is set and appends otherwise. getInstance
 * must set mType, cate and keyword before initView runs, because initView builds the adapter and
 * sends the first request with them.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.BaseFragment
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.solnono.hicreate.R
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.contract.ShopTypeContract
import com.solnono.hicreate.mvp.model.bean.SanFangListBean
import com.solnono.hicreate.mvp.model.bean.SanFangListX
import com.solnono.hicreate.mvp.presenter.ShopTypePresenter
import com.solnono.hicreate.ui.activity.shop.ChanelShopDetailActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.HiShopClassFilterActivity
import com.solnono.hicreate.ui.activity.shop.HiShopTypeActivity
import com.solnono.hicreate.ui.adapter.ShopTypeAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.logd
import kotlinx.android.synthetic.main.comment_layout.*

class ShopTypeFragment :BaseFragment() ,ShopTypeContract.View
    ,HiShopTypeActivity.ListenerDynamic
    ,HiShopClassFilterActivity.ShopClassListenerDynamic
{


    // Channel type set by getInstance; it selects the detail screen on click and is passed to
    // every adapter built here and to every request.
    var mType = ""
    // Single list behind every adapter created in this fragment; success() clears it or appends to
    // it in place, so adapters show the changes after notifyDataSetChanged.
    var mList : ArrayList<SanFangListX> = ArrayList()
    private val mPresenter: ShopTypePresenter by lazy { ShopTypePresenter() }
    var mAdapter: ShopTypeAdapter? = null
    // 1-based page number sent with each request; every filter change and every pull-down resets
    // it to 1, and load-more increments it.
    var mPage = 1
    var sort = "sales_desc";
    var is_coupon = 0;
    // Chooses replace or append in success(); after a replace, success() sets it back to false.
    var isRefresh: Boolean = true; // 是否是下拉刷新
    var content = "";
    var keyword = "";
    var cate = "";
    var startPrice = "";
    var endPrice = "";
    // getInstance sets it to "1" when cate is empty and to "0" otherwise, and it is then sent
    // unchanged with every request.
    var index :String = ""
    var position = 0

    // The presenter is attached before the first request, which updateData(sort) sends with the
    // default "sales_desc" sort and coupon flag 0.
    override fun initView() {


        mPresenter.attachView(this)


        refrelayout.setEnableRefresh(true);
        refrelayout.setEnableLoadMore(true);

        mAdapter = ShopTypeAdapter(R.layout.item_shop_type, this.mList,mType)

        rv.layoutManager = LinearLayoutManager(context);
        rv.adapter = mAdapter;
        mAdapter?.setEmptyView(GetView.getView(activity,"暂无数据"));
        mAdapter?.setOnItemClickListener(quickOnItemClickListener)


        updateData(sort);
        // Lets the refresh layout start a pull-down only at the very top of the list and load-more
        // only at the bottom, judged by the RecyclerView's own scroll metrics rather than by the
        // content view passed in.
        refrelayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                if (rv == null) {
                    return false
                }
                // computeVerticalScrollOffset()返回0为顶部
                return rv.computeVerticalScrollOffset() == 0
            }

            override fun canLoadMore(content: View?): Boolean {
                if (rv == null) {
                    return false
                }
                rv.height
                val range = rv.computeVerticalScrollRange()
                val offset = rv.computeVerticalScrollOffset()
                val extent = rv.computeVerticalScrollExtent()
                rv.height
                // True when the visible window reaches the end of the content: with range 3000,
                // extent 1000 and offset 2000 the sum is 3000, so load-more is allowed; at offset
                // 1500 it is not.
                return range <= offset + extent
            }
        })


        // 下拉刷新
        refrelayout.setOnRefreshListener {
            // Set isRefresh and go back to page 1, so success() replaces mList.
            isRefresh = true
            mPage = 1
            // Closes the refresh header after 1500 ms whether or not the response has arrived.
            refrelayout.finishRefresh(1500)
            requestDataFromService(true);
        }

        // 上拉加载
        refrelayout.setOnLoadMoreListener {
            // Append mode, so success() adds the next page to mList instead of replacing it.
            isRefresh = false
            mPage++;
            // Uses the same 1500 ms timeout as the refresh header.
            refrelayout.finishLoadMore(1500)
            requestDataFromService(true);
        }

    }


    // Opens a detail screen for the tapped row with the goods_id of mList at that position. For
    // SHOP_CHANEL_TM and SHOP_CHANEL_TB the type extra comes from the row itself, and for the
    // other channels it comes from mType. SHOP_CHANEL_VPH opens ChanelShopDetailActivity instead
    // of GoodsDetailActivity.
    private var quickOnItemClickListener: BaseQuickAdapter.OnItemClickListener = object :
        BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<Any?, BaseViewHolder?>,
            view: View?,
            position: Int
        ) {

            if (Constant.SHOP_CHANEL_VPH.equals(mType)) {
                /**唯品会*/
                val intent = Intent(activity, ChanelShopDetailActivity::class.java);
                intent.putExtra("type",mType)
                intent.putExtra("id",mList.get(position).goods_id)
                startActivity(intent)

            } else if(Constant.SHOP_CHANEL_TM.equals(mType)||
                Constant.SHOP_CHANEL_TB.equals(mType)){
                /**天猫 淘宝*/
                var detailsBean : SanFangListX ? = mAdapter?.getItem(position)  //获取对应的整条数据
                var intent = Intent(activity,GoodsDetailActivity::class.java);
                intent.putExtra("type",detailsBean?.type)
                intent.putExtra("id",mList.get(position).goods_id)
                startActivity(intent)

            }else{
                var intent = Intent(activity,GoodsDetailActivity::class.java);
                intent.putExtra("type",mType)
                intent.putExtra("id",mList.get(position).goods_id)
                startActivity(intent)

            }


        }
    }

    override fun bindtoken() {

    }

    override fun getLayoutId(): Int {
        return R.layout.comment_layout
    }

    override fun lazyLoad() {

    }

    override fun getUrl(url: String) {
        Log.i("okhttp-",url);

    }

    // Errors only show a toast; any open refresh header closes on its own 1500 ms timer.
    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)

    }

    // Called by the host activity when the sort changes; it reloads from page 1 in replace mode
    // and keeps any price range already stored, because requestDataFromService checks that range.
    override fun updateData(sort: String) {
        this.sort = sort;
        mPage = 1;
        isRefresh = true;
        requestDataFromService(true);

    }

    // Stores the price bounds and goes through requestDataFromService1, which always uses the
    // price overload of tbk_goods, even when both bounds are empty.
    override fun updateData(sort: String, minPrice: String, maxPrice: String) {
        this.sort = sort;
        this.startPrice = minPrice;
        this.endPrice = maxPrice;

        mPage = 1;
        isRefresh = true;
        requestDataFromService1(true);
    }

    override fun switchMode(isSwitched: Boolean) {
        switchStyle(isSwitched);

    }

    override fun updateCheckStatu(isChecked: Boolean) {
        updateCouponChecked(isChecked);

    }

    override fun updateDataAfterSearch(keyword: String) {
        setSearch(keyword)
    }

    override fun success(bean: SanFangListBean) {
        if (isRefresh) {
            mPage = 1
            mList.clear()

            if (bean.list != null && bean.list.size > 0) {
                mList.addAll(bean.list)
            }
            mAdapter?.notifyDataSetChanged()



            // Load-more is turned back on with each replace and turned off when the first page has
            // fewer than 20 items, the page size the request methods send; for example, 12 items
            // means there is no second page.
            refrelayout.setEnableLoadMore(true);
            // 每次刷新数据都为false，否则这边会不加载最后一页数据
            isRefresh = false;
            if (bean.list.size < 20) {
                refrelayout.setEnableLoadMore(false)
            }

        } else {
            // In append mode an empty or null page leaves mList and the adapter as they are.
            if (bean.list != null && bean.list.size > 0) {
                mList.addAll(bean.list)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    // The loading dialog can be closed with back or by tapping outside it.
    override fun showLoading() {
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    companion object {
        /**
         * Creates the fragment with its channel, category and keyword, and derives index from cate
         * alone.
         */
        fun getInstance(type: String,cate:String,keyword:String): ShopTypeFragment {
            var fragment: ShopTypeFragment = ShopTypeFragment();
            fragment.mType = type;
            fragment.cate = cate;
            fragment.keyword = keyword;

            if("".equals(cate)){
                fragment.index = "1";
            }else{
                fragment.index = "0";
            }

            return fragment
        }

    }

    // Registers this fragment as the filter listener of whichever of the two host activity types
    // it is attached to; for any other host, no listener is registered here.
    override fun onAttach(context: Context) {
        super.onAttach(context)


        if(context is HiShopTypeActivity){
            context.setLinstenrDynamic(this)
        }else if(context is HiShopClassFilterActivity){
            context.setShopClassLinstenrDynamic(this)
        }
    }


    // 更新优惠券选中按钮状态
    private fun updateCouponChecked(isCoupon: Boolean) {
        // Sends 1 or 0 as the coupon flag, and the list reloads from page 1.
        is_coupon = if (isCoupon) 1 else 0
        isRefresh = true
        mPage = 1
        requestDataFromService(true)
    }

    // Rebuilds the adapter around the same mList with the two-column or one-column item layout,
    // remembers the first visible position, swaps the layout manager, adds the click listener
    // again and scrolls back. With isSwitched true the first branch runs even from a grid, because
    // GridLayoutManager extends LinearLayoutManager. With isSwitched false only a grid goes back
    // to one column. Otherwise the current adapter is set again and the list scrolls to position
    // 0.
    private fun switchStyle(isSwitched: Boolean) {
        if (rv != null) {
            var lastP = 0

            if (isSwitched && rv.getLayoutManager() is LinearLayoutManager) {
                // 切换两列
                mAdapter = ShopTypeAdapter(R.layout.item_shop_type_double, mList,mType)
                lastP = (rv.getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
                rv.layoutManager = GridLayoutManager(activity,2)

            } else if (rv.getLayoutManager() is GridLayoutManager) {

                // 切换一列
                mAdapter = ShopTypeAdapter(R.layout.item_shop_type, mList,mType)
                lastP = (rv.getLayoutManager() as GridLayoutManager).findFirstVisibleItemPosition()
                rv.layoutManager = LinearLayoutManager(activity)


            }


            mAdapter?.setOnItemClickListener(quickOnItemClickListener)

            rv.adapter = mAdapter
            rv.scrollToPosition(lastP)
        }
    }




    // 搜索后更新
    private fun setSearch(content: String) {
        // Replaces the keyword and reloads from page 1; cate, sort and the prices stay as they
        // were.
        isRefresh = true;
        mPage = 1;
        keyword = content;
        requestDataFromService(true);
    }

    private fun requestDataFromService(isShowLoadingDialog: Boolean) {
        "参数 = mType=${mType} mPage=${mPage} sort=${sort}  is_coupon=${is_coupon} keyword=${keyword} cate=${cate} index=${index}".logd()
        // With no price range it uses the shorter tbk_goods overload with the caller's dialog
        // flag; if either bound is set it uses the price overload, which always gets true for the
        // dialog.
        if(startPrice=="" && endPrice==""){
            mPresenter.tbk_goods(getToken(),mType,mPage,20,sort,is_coupon,keyword,cate,index,isShowLoadingDialog)
        }else{
            mPresenter.tbk_goods(getToken(),mType,mPage,20,sort,is_coupon,keyword,cate,index,true,startPrice,endPrice)
        }

    }

    private fun requestDataFromService1(isShowLoadingDialog: Boolean) {
        "参数 = mType=${mType} mPage=${mPage} sort=${sort}  is_coupon=${is_coupon} keyword=${keyword} cate=${cate} index=${index}".logd()
        mPresenter.tbk_goods(getToken(),mType,mPage,20,sort,is_coupon,keyword,cate,index,true,startPrice,endPrice)
    }

    override fun onDestroy() {
        // Detaches the presenter before the base class tears the fragment down.
        mPresenter.detachView()
        super.onDestroy()
    }
}
