/*
 * Shows a paged, filterable product list and reloads it whenever a sort, brand, search or pull
 * gesture changes the query. Each request goes through SelfShopFilterPresenter, which reports back
 * through success or showError. success uses the shared isRefresh flag to decide whether the list
 * is replaced or extended, then advances mPage. The brand list from each response is passed to an
 * optional IBrandData callback.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.hazz.kotlinmvp.base.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.SelfShopFilterContract
import com.solnono.hicreate.mvp.model.bean.HomeGoods
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBean
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBrand
import com.solnono.hicreate.mvp.presenter.SelfShopFilterPresenter
import com.solnono.hicreate.ui.activity.shop.ShopDelite2Activity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.HomeAdapter
import com.solnono.hicreate.utils.GetView

class FilterFragment : BaseFragment(), SelfShopFilterContract.View {

    companion object {
        /**
         * Filters are written straight into fields on the new instance. The second overload also
         * sets adapter, the HomeAdapter mode; an empty value falls back to "sale" in initView.
         */
        fun getInstance(who: String, mType: Int, cate1: String, cate2: String, cate3: String): FilterFragment {
            val fragment = FilterFragment()
            fragment.who = who
            fragment.mType = mType
            fragment.cate1 = cate1
            fragment.cate2 = cate2
            fragment.cate3 = cate3
            return fragment
        }

        fun getInstance(who: String, mType: Int, cate1: String, cate2: String, cate3: String, adapter: String): FilterFragment {
            val fragment = FilterFragment()
            fragment.who = who
            fragment.mType = mType
            fragment.cate1 = cate1
            fragment.cate2 = cate2
            fragment.cate3 = cate3
            fragment.adapter = adapter
            return fragment
        }
    }

    private val mPresenter: SelfShopFilterPresenter by lazy { SelfShopFilterPresenter() }
    var mAdapter: HomeAdapter? = null
    /**
     * Every request path sets this before calling the presenter, so success knows whether to
     * replace or append the rows.
     */
    private var isRefresh = true    // 判断是否为刷新
    /**
     * Holds the next page to fetch; it is only changed in success.
     */
    private var mPage = 1           // 当前页码
    var mList = ArrayList<HomeGoods>()
    var who = ""
    /**
     * setSale and setPrice toggle these between "s" and "x", and the values are sent to the
     * presenter unchanged.
     */
    var sale = "x"    // 销量
    var price = "s"   //价格
    var mType = -1
    var mBandId = ""  //品牌
    var mSearch = ""  //搜索
    var cate1 = ""
    var cate2 = ""
    var cate3 = ""
    var adapter = ""

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    /**
     * Paging example: a refresh fetches page 1, and this sets mPage to 2. The next load-more asks
     * for page 2, and mPage becomes 3. A refresh then clears the list and resets mPage to 2. Rows
     * are added to mList, the same list given to the adapter, so notifyDataSetChanged is enough.
     */
    override fun success(bean: SelfShopFilterBean) {
        view!!.findViewById<ShimmerRecyclerView>(R.id.rv).hideShimmerAdapter()
        if (isRefresh) {
            mList.clear()
            mPage = 2
            mList.addAll(bean.list)
            mAdapter?.notifyDataSetChanged()
        } else {
            mPage++
            mList.addAll(bean.list)
            mAdapter?.notifyDataSetChanged()
        }
        // Runs on every successful response, both refresh and load-more, and does nothing if no
        // callback has been registered.
        band?.getDate(bean.brand)

    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_filter
    }

    override fun initView() {
        mPresenter.attachView(this)
        view!!.findViewById<ShimmerRecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<ShimmerRecyclerView>(R.id.rv).showShimmerAdapter()
        mAdapter = HomeAdapter(R.layout.item_home_all, mList, if ("".equals(adapter)) "sale" else adapter)
        view!!.findViewById<ShimmerRecyclerView>(R.id.rv).adapter = mAdapter
        //上拉加载
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Stops the spinner after a fixed 1500 ms, whether or not the response has arrived.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1500)
            isRefresh = false   //加载
            // Appends the page stored in mPage while keeping every current filter.
            mPresenter.san_goods_list(who, token, mPage, 20, sale, mType, price, mBandId, mSearch, cate1, cate2, cate3)
        }
        //下拉刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1500)
            isRefresh = true    //刷新
            set()
        }
        // Items with type 1 pass their id as a string. All other items pass the raw id to a
        // different detail screen.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mAdapter?.getItem(position)?.type == 1) {
                val intent = Intent(activity, ShopDeliteActivity::class.java)
                intent.putExtra("id", mAdapter?.getItem(position)?.id.toString())
                startActivity(intent)
            } else {
                val intent = Intent(activity, ShopDelite2Activity::class.java)
                intent.putExtra("id", mAdapter?.getItem(position)?.id)
                startActivity(intent)
            }
        }
        // Shown by the adapter when mList is empty.
        mAdapter?.setEmptyView(GetView.getView(activity, "暂无数据"))
    }

    // 切换价格排序并刷新
    fun setPrice() {
        mPresenter.attachView(this)
        // Each call flips the order and reloads from page 1.
        price = if ("s".equals(price)) "x" else "s"
        isRefresh = true
        set()
    }

    // 按品牌筛选并刷新
    fun setBrand(id: String) {
        mPresenter.attachView(this)
        mBandId = id
        isRefresh = true
        set()
    }

    // 切换销量排序并刷新
    fun setSale() {
        mPresenter.attachView(this)
        sale = if ("s".equals(sale)) "x" else "s"
        isRefresh = true
        set()
    }

    //默认
    fun setMoRen() {
        mPresenter.attachView(this)
        isRefresh = true
    }

    fun setSearch(content: String) {
        mPresenter.attachView(this)
        mSearch = content
        isRefresh = true
        set()
    }

    /**
     * Always requests page 1 with 20 rows, so callers set isRefresh to true first; otherwise
     * success would append page 1 to the existing rows.
     */
    private fun set() {
        mPresenter.san_goods_list(who, token, 1, 20, sale, mType, price, mBandId, mSearch, cate1, cate2, cate3)
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy so the presenter no longer holds this fragment.
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * The first fetch happens here, using whatever filters are set at that time.
     */
    override fun lazyLoad() {
        set()
    }

    /**
     * Lets the host receive the brand list from each response.
     */
    interface IBrandData {
        fun getDate(list: List<SelfShopFilterBrand>)
    }

    private var band: IBrandData? = null
    fun setBand(band: IBrandData) {
        this.band = band
    }
}
