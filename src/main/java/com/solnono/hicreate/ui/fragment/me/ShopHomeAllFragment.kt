/*
 * Shows one shop's goods in a paged list with pull-to-refresh and load-more. getInstance stores
 * the shop id on the new instance, and initView builds the list and starts the first request. Each
 * request (req) sends the adapter's current page. When that page is 1 the result replaces the
 * list; any other page is appended. Tapping an item opens ShopDeliteActivity with that item's id.
 * Requests are kept in a CompositeDisposable that is cleared when the view is destroyed.
 */
package com.solnono.hicreate.ui.fragment.me

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.HomeGoods
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.HomeAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.comment_layout.*

class ShopHomeAllFragment : BaseFragment(){
    // Left empty because initView already issues the first request.
    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int = R.layout.comment_layout

    override fun initView() {
        refrelayout.setEnableRefresh(true)//是否启用下拉刷新功能
        refrelayout.setEnableLoadMore(true)//是否启用上拉加载功能
        //下拉刷新
        refrelayout.setOnRefreshListener {
            // Refresh resets the adapter's page before asking, so the response is taken as page 1
            // and replaces the list rather than being appended.
            mAdapter?.resetCurrent()
            req()
        }
        refrelayout.setOnLoadMoreListener {
            req()
        }
        var manager: LinearLayoutManager? = LinearLayoutManager(context)
        rv.layoutManager=manager
        mAdapter=HomeAdapter(R.layout.item_home_all,mList,"shophome")
        rv.adapter=mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            val intent=Intent(activity,ShopDeliteActivity::class.java)
            intent.putExtra("id",mAdapter?.getItem(i)?.id.toString())
            startActivity(intent)
        }
        req()
    }

    private fun req(){
        mDisposables.add(RetrofitManager.service.shop_dateils_goods(getToken(),mShopId,"${mAdapter?.current}")
                .compose(SchedulerUtils.ioToMain()).subscribe(Consumer  { base ->
                    refrelayout.finishRefresh()
                    refrelayout.finishLoadMore()
                    // Load-more is switched off whenever the response has a null or empty list.
                    // This check runs before result is tested, so it also applies to failed
                    // responses.
                    refrelayout.setNoMoreData((base.data?.list==null||base.data.list.orEmpty().isEmpty()))
                    if (base.result == 1) {
                        // Page 1 replaces the adapter data; later pages are appended after it.
                        if (mAdapter?.current==1) {
                            mAdapter?.resetData(base.data.list)
                        } else {
                            mAdapter?.addDataAll(base.data.list)
                        }

                    } else {
                        showToast(base.msg)
                    }
                }, Consumer  { e->
                    refrelayout.finishRefresh()
                    refrelayout.finishLoadMore()
                    e.message?.let { showToast(it) }
                }))
    }

    private val mDisposables = CompositeDisposable()

    override fun onDestroyView() {
        // Cleared before super so no pending callback touches refrelayout after the view is gone.
        // clear, unlike dispose, leaves the container usable if the view is created again.
        mDisposables.clear()
        super.onDestroyView()
    }
    var mAdapter: HomeAdapter? = null
    var mList=ArrayList<HomeGoods>()
    private var mShopId = ""
    companion object {
        fun getInstance(id:String)=
                ShopHomeAllFragment().also {
                    it.mShopId = id
                }
    }
}
