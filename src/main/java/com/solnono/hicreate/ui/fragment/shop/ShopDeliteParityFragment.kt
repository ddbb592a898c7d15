/*
 * Loads a price comparison list for one shop id when the view is set up, and shows it in a
 * RecyclerView. Pull-to-refresh and load-more are turned off, so the list is fetched once each
 * time initView runs. The request result and the adapter share mList.
 */
package com.solnono.hicreate.ui.fragment.shop

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.ShopPirtyBean
import com.solnono.hicreate.mvp.model.bean.ShopPirtyList
import com.solnono.hicreate.ui.adapter.ParityAdapter
import io.reactivex.functions.Consumer

class ShopDeliteParityFragment : BaseFragment() {


    companion object {
        fun getInstance(id: Int) = ShopDeliteParityFragment().also {
            it.mId = id
        }
    }

    var mList: ArrayList<ShopPirtyList> = ArrayList()
    var mAdapter: ParityAdapter? = null

    /**
     * This is set only through getInstance. If no id is given, -1 is sent as is.
     */
    private var mId = -1
    override fun initView() {

        requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).setEnableLoadMore(false)
        // Failures show the error message and the list stays empty. A result other than 1 shows the server
        // message.
        RetrofitManager.service.goods_bjia(getToken(), mId)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(Consumer { t: Base<ShopPirtyBean> ->
                if (t.result == 1) {
                    // Rows are appended to the shared mList. That list is what the adapter shows
                    // once it is created below.
                    mList.addAll(t.data.list)
                    mAdapter?.notifyDataSetChanged()
                } else showToast(t.msg)
            }, Consumer<Throwable> {
                // If the throwable has no message, its toString text is shown instead.
                showToast(it.message ?: it.toString())
            })

        var mrv = requireView().findViewById<RecyclerView>(R.id.rv)
        mrv.layoutManager = LinearLayoutManager(context)
        // The adapter wraps mList itself, so any rows that arrived before this line still appear.
        mAdapter = ParityAdapter(R.layout.item_parity, mList)
        var mrv2 = requireView().findViewById<RecyclerView>(R.id.rv)
        mrv2.adapter = mAdapter

    }

    override fun lazyLoad() {

    }

    override fun getLayoutId(): Int = R.layout.comment_layout
}
