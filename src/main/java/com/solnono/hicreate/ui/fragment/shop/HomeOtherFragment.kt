/*
 * Shows one category's page as three grids: a category grid, a recommendation grid and a paged
 * product grid with pull-to-refresh and load-more. initView attaches HomeCatePresenter, binds each
 * adapter to a list the fragment owns, and starts two requests: typeindex for the category and
 * recommendation data, and tbk_goods for products. The presenter answers through the two success
 * overloads, which refill those same lists in place and notify the adapters. mPage and isRefresh
 * are set by the refresh and load-more listeners before each product request, and decide whether a
 * result replaces or extends the product list.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hazz.kotlinmvp.base.BaseFragment
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.HomeCateContract
import com.solnono.hicreate.mvp.model.bean.HiTypeCate
import com.solnono.hicreate.mvp.model.bean.HiTypeX
import com.solnono.hicreate.mvp.model.bean.HomeCateBean
import com.solnono.hicreate.mvp.model.bean.SanFangListBean
import com.solnono.hicreate.mvp.model.bean.SanFangListX
import com.solnono.hicreate.mvp.presenter.HomeCatePresenter
import com.solnono.hicreate.ui.activity.shop.ClassiFicationActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.ShopDelite2Activity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.activity.shop.ShopFilterActivity
import com.solnono.hicreate.ui.adapter.HiRecommendAdapter
import com.solnono.hicreate.ui.adapter.HiTypeAdapter
import com.solnono.hicreate.ui.adapter.ShopTypeAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.logd
import kotlinx.android.synthetic.main.fragment_home_other.*

class HomeOtherFragment : BaseFragment(), HomeCateContract.View {
    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // Clears and refills the lists instead of replacing them, because the adapters hold references
    // to mList and mRecomendList. A HiTypeCate with id 0 is always appended last, and the category
    // click handler matches that entry by name to open the classification screen.
    override fun success(bean: HomeCateBean) {
        mList.clear()
        mRecomendList.clear()
        mList.addAll(bean.cate)
        mList.add(HiTypeCate(0,"","更多分类"))
        mAdapter.notifyDataSetChanged()
        mRecomendList.addAll(bean.list)
        mRecommendAdapter.notifyDataSetChanged()
    }

    // isRefresh is set before the request is made, so it selects the branch here: refresh replaces
    // the product list and re-enables load-more, and any other result is appended.
    override fun success(bean: SanFangListBean) {
        if(isRefresh){
            mPage=1
            mShopTypeList.clear()
            mShopTypeList.addAll(bean.list)
            mShopTypeAdapter?.notifyDataSetChanged()
            refrelayout?.setEnableAutoLoadMore(true)
            refrelayout?.setEnableLoadMore(true)
            // A first page of, say, 3 items switches to append mode here, moves mPage from 1 to 2
            // and ends the load-more indicator after 1500 ms.
            if (bean.list.size < 5) {
                isRefresh = false
                mPage++
                refrelayout.finishLoadMore(1500)
            }
        }else{
            // Later pages only extend the list; nothing here removes duplicates or detects the end
            // of the data.
            mShopTypeList.addAll(bean.list)
            mShopTypeAdapter?.notifyDataSetChanged()
        }
    }

    // The dialog comes from the base class on each call and can be dismissed by back or by an
    // outside touch.
    override fun showLoading() {
        getMLoadingDialog()?.setCancelable(true)
        getMLoadingDialog()?.setCanceledOnTouchOutside(true)
        getMLoadingDialog()?.show()
    }

    override fun dismissLoading() {
        getMLoadingDialog()?.dismiss()
    }

    var mId = 0

    companion object {
        /**
         * Sets mId, and keyword in the overload below, as plain fields; initView and
         * requestDataFromService read them later. keyword stays empty when the one-argument form
         * is used.
         */
        fun getInstance(mId: Int): HomeOtherFragment {
            var fragment = HomeOtherFragment()
            fragment.mId = mId
            return fragment
        }
        fun getInstance(mId: Int,keyword: String): HomeOtherFragment {
            var fragment = HomeOtherFragment()
            fragment.mId = mId
            fragment.keyword = keyword
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_other
    }

    override fun lazyLoad() {

    }

    var mShopTypeAdapter: ShopTypeAdapter? = null
    private val mPresenter: HomeCatePresenter by lazy { HomeCatePresenter() }

    override fun initView() {
        // Attached first because every request below goes through the presenter.
        mPresenter.attachView(this)
        rv_type.layoutManager = GridLayoutManager(activity, 5)
        rv_type.adapter = mAdapter
        rv_recommend.layoutManager = GridLayoutManager(context, 2)
        rv_recommend.adapter = mRecommendAdapter
        mShopTypeAdapter = ShopTypeAdapter(R.layout.item_shop_type_double, mShopTypeList, "4")
        rv.layoutManager = GridLayoutManager(activity, 2)
        rv.adapter = mShopTypeAdapter
        // Shown while mShopTypeList is empty.
        mShopTypeAdapter?.emptyView = GetView.getView(activity,"暂无数据")
        mShopTypeAdapter?.onItemClickListener = quickOnItemClickListener
        // A missing item throws. The appended entry opens the classification screen; any other
        // category opens the filter with cate1 set to this page's mId and cate2 set to the tapped
        // id.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            var data = mAdapter.getItem(i) ?: throw NullPointerException()
            if (data.name.equals("更多分类")) {
                var intent1 = Intent(activity, ClassiFicationActivity::class.java)
                intent1.putExtra("type", "2")
                intent1.putExtra("cometype", "1")
                startActivity(intent1)
            } else {
                var intent1 = Intent(activity, ShopFilterActivity::class.java)
                intent1.putExtra("cate1", mId.toString())
                intent1.putExtra("cate2",mAdapter.getItem(i)?.id.toString())
                startActivity(intent1)
            }
        }
        // Type 1 opens ShopDeliteActivity with the id as a String; every other type opens
        // ShopDelite2Activity with the id value as it is.
        mRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            if (mRecommendAdapter?.getItem(position)?.type == 1) {
                var intent = Intent(activity, ShopDeliteActivity::class.java)
                intent.putExtra("id", mRecommendAdapter?.getItem(position)?.id.toString())
                startActivity(intent)
            } else {
                var intent1 = Intent(activity, ShopDelite2Activity::class.java)
                intent1.putExtra("id", mRecommendAdapter?.getItem(position)?.id)
                startActivity(intent1)
            }
        }
        // Reloads the categories and page 1 of the products. isRefresh and mPage must be set
        // before requestDataFromService, which reads mPage and whose result is handled by reading
        // isRefresh.
        refrelayout.setOnRefreshListener {
            refrelayout.finishRefresh(1000)
            mPresenter.typeindex(getToken(), mId)
            isRefresh = true
            mPage = 1

            requestDataFromService(true)
        }
        // Switches to append mode and asks for the next page.
        refrelayout.setOnLoadMoreListener {
            isRefresh = false
            mPage++
            refrelayout.finishLoadMore(1500)
            requestDataFromService(true)
        }
        // 获取首页分类数据
        mPresenter.typeindex(getToken(), mId)
        // The first load runs in refresh mode, so page 1 replaces any existing product items.
        isRefresh=true
        requestDataFromService(true)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    private var mList = ArrayList<HiTypeCate>()
    private var mRecomendList = ArrayList<HiTypeX>()
    private var mAdapter = HiTypeAdapter(R.layout.item_type_hi, mList)
    private var mRecommendAdapter = HiRecommendAdapter(R.layout.item_recommend, mRecomendList)
    var mPage = 1
    var keyword=""
    var isRefresh=true
    var mShopTypeList: ArrayList<SanFangListX> = arrayListOf()
    // Position i indexes mShopTypeList directly because the adapter wraps that same list.
    private var quickOnItemClickListener = BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->
        var intent = Intent(activity, GoodsDetailActivity::class.java)
        intent.putExtra("type", "4")
        intent.putExtra("id", mShopTypeList[i].goods_id)
        startActivity(intent)
    }

    // Requests 20 items per page, sorted by "sales_desc" and filtered by keyword, for the current
    // mPage.
    private fun requestDataFromService(isShowLoadingDialog: Boolean) {
        logd("参数 = mPage=$mPage  keyword=$keyword")
        mPresenter.tbk_goods(getToken(), "4", mPage, 20, "sales_desc", 1, keyword,"","1",isShowLoadingDialog)
    }
}
