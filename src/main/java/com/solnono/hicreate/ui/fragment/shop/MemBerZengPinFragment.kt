/*
 * Lists member gift items in pages of 20 fetched with the user's token. It supports
 * pull-to-refresh and load-more. mPage is shared state: a refresh sets it back to 1, and each
 * non-empty successful response moves it on by one. getData replaces the list for page 1 and
 * appends for later pages. Every outcome also ends the refresh layout's loading state so its
 * spinners stop. A tapped item opens one of two detail screens depending on its type.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MemberX
import com.solnono.hicreate.ui.activity.shop.HcSearchActivity
import com.solnono.hicreate.ui.activity.shop.ShopDelite2Activity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.MemBerAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.SpacesItemDecoration

class MemBerZengPinFragment : BaseFragment(){

    companion object {
        val instance: MemBerZengPinFragment
            get() = MemBerZengPinFragment()
    }
    /**
     * The page the next getData call will request. It is advanced only by a non-empty successful
     * response.
     */
    private var mPage:Int = 1
    private var mList:ArrayList<MemberX> = ArrayList()
    /**
     * Shares mList with the fragment, so mList must be changed before notifyDataSetChanged.
     */
    private var mAdapter: MemBerAdapter = MemBerAdapter(R.layout.item_member1,mList,1)

    override fun onResume() {
        super.onResume()


    }
    override fun getLayoutId(): Int {
        return  R.layout.comment_layout
    }
    override fun lazyLoad() {

    }

    /**
     * getData runs before the refresh and load-more listeners are attached. The first page
     * therefore loads as soon as the view is set up.
     */
    override fun initView() {
        var itemOffset = DensityUtil.dip2px(activity, 10)
        var itemOffs = itemOffset/2
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(SpacesItemDecoration(itemOffset,itemOffs,itemOffset,itemOffs))
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        mAdapter?.setEmptyView(GetView.getView(activity,"暂无数据"))
        // 第一次进来先请求数据
        getData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Rewinds to page 1 and clears the no-more-data state. Otherwise, after an earlier
                // empty page, load-more would stay disabled.
                mPage = 1;
                requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).setNoMoreData(false)
                getData()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).setOnLoadMoreListener(object:OnLoadMoreListener{
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Requests whatever mPage currently holds, which the last successful non-empty
                // response has already advanced.
                getData()
            }

        })
        mAdapter?.setEmptyView(GetView.getView(activity,"暂无订单"))
        // 点击事件
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

                    var item = mAdapter?.getItem(position)
                    // Type 2 items open ShopDelite2Activity with the id as it is. All other items
                    // open ShopDeliteActivity with the id as a String, plus the gift search-type
                    // extra.
                    if(null !=item && item.type == 2)
                    {
                        val intent = Intent(activity, ShopDelite2Activity::class.java)
                        intent.putExtra("id",mAdapter?.getItem(position)?.id)
                        startActivity(intent)
                    }
                    else
                    {

                        val intent = Intent(activity, ShopDeliteActivity::class.java)
                        intent.putExtra("id",mAdapter?.getItem(position)?.id.toString())
                        intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE,HcSearchActivity.TYPE_SEARCH_LP);
                        startActivity(intent)


                    }
            }

        }

    }

    @SuppressLint("CheckResult")
    private fun getData(){
        // Passes the token, the current page and a page size of 20. Results are switched onto the
        // main thread before the callbacks touch views.
        RetrofitManager.getService().zeng_list(getToken(),mPage,20)
            .compose(SchedulerUtils.ioToMain()).
            subscribe({
                // The response can arrive after the view is gone, and requireView would throw
                // then, so the callback stops early.
                if (view == null) return@subscribe
                // finishRefresh is called on every outcome, even for a load-more. This ensures
                // that whichever spinner started is stopped.
                requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).finishRefresh()
                if(null!=it && it.result == 1){
                    // For example, a refresh sets mPage to 1, so the old items are dropped. A
                    // load-more at page 3 appends instead.
                    if (1 == mPage){
                        //清除集合重新获取
                        mList.clear()
                        mList.addAll(it.data.list)
                        mAdapter?.notifyDataSetChanged()
                    }else{
                        mList.addAll(it.data.list)
                        mAdapter?.notifyDataSetChanged()
                    }
                    // 判断集合是否为空来判断是否还需要继续加载
                    if(it.data.list==null||it.data.list?.size==0){
                        requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).finishLoadMoreWithNoMoreData()
                    }else{
                        // Only a non-empty page moves the counter, so an empty page marks the end
                        // instead of skipping ahead.
                        mPage++
                        requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).finishLoadMore()
                    }
                }else{
                    // When the server reports failure, mPage stays the same, so the next load-more
                    // retries that page. The message is shown if one is present.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).finishLoadMore()
                    it?.msg?.let { it1 -> showToast(it1) }
                }
            }, {
                // A network or parsing error stops both spinners and leaves the list and mPage
                // unchanged.
                if (view == null) return@subscribe
                requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).finishLoadMore()
            })
    }



}
