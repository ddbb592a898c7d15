/*
 * Lists the user's orders in one after-sale category, chosen by the "type" argument, in pages of
 * 20, and opens a detail screen when a row is tapped. onResume, pull-to-refresh and load-more all
 * call getData. getData sends the token, type and page to service_list. It then replaces or
 * extends mList, depending on isRefresh. Each caller sets mPage and isRefresh before calling
 * getData, and the response handler advances mPage only after a successful response.
 */
package com.solnono.hicreate.ui.fragment.me

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MyOrderX
import com.solnono.hicreate.ui.activity.shop.AfterSaleDeliteActivity
import com.solnono.hicreate.ui.activity.shop.TuiKuanDeliteActivity
import com.solnono.hicreate.ui.adapter.MyOrderAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.util.SPUtils

class AfterServicesFragment: BaseFragment() {

    /**
     * Read on every access; it falls back to 0 when no arguments were set, so getInstance is how
     * the category is chosen.
     */
    val mType get() = arguments?.getInt("type") ?: 0
    /**
     * Handed to the adapter by reference; getData changes it in place and then calls
     * notifyDataSetChanged.
     */
    var mList = arrayListOf<MyOrderX>()
    var mAdapter: MyOrderAdapter? = null
    /**
     * True makes the next successful response replace the list; false makes it append.
     */
    private var isRefresh = true
    /**
     * Page to request next; it starts at 1 and becomes 2 after a refresh loads the first page.
     */
    private var mPage = 1

    companion object {
        fun getInstance(type: Int): AfterServicesFragment {
            var fragment = AfterServicesFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        mAdapter = MyOrderAdapter(R.layout.item_myorder, mList,-10)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        mAdapter?.emptyView = GetView.getView(activity, "您还没有相关订单哦~")
        requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).setOnRefreshListener {
            // Stops the spinner after 1500 ms, whether or not the request has returned.
            requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).finishRefresh(1500)
            isRefresh = true
            mPage = 1
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).setOnLoadMoreListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.refrelayout).finishLoadMore(1500)
            // mPage is left as the response handler set it, so load-more asks for the page after
            // the last one loaded.
            isRefresh = false
            getData()
        }
        mAdapter?.emptyView = GetView.getView(activity, "暂无订单")
        // Rows whose state is 5 open the refund detail screen; any other state, or a missing item,
        // opens the after-sale detail screen. The order id is passed as a string extra.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (null == mAdapter?.getItem(position) || (null != mAdapter?.getItem(position) && 5 != mAdapter?.getItem(
                    position
                )?.state)
            ) {
                val intent = Intent(activity, AfterSaleDeliteActivity::class.java)
                intent.putExtra("id", mAdapter?.getItem(position)?.id.toString())
                startActivityForResult(intent, 1)
            } else {
                val intent = Intent(activity, TuiKuanDeliteActivity::class.java)
                intent.putExtra("id", mAdapter?.getItem(position)?.id.toString())
                startActivityForResult(intent, 1)
            }
        }
    }

    /**
     * Reloads from page 1 each time the fragment resumes, which also covers coming back from a
     * detail screen.
     */
    override fun onResume() {
        isRefresh = true
        mPage = 1
        getData()
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resets paging; the list itself is reloaded in onResume.
        isRefresh = true
        mPage = 1
    }

    @SuppressLint("CheckResult")
    private fun getData() {
        val map = mutableMapOf<String, String>()
        // The token is sent only when one is stored; the other parameters are always present.
        val token = SPUtils.getInstance().getToken()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        map["type"] = mType.toString()
        map["p"] = mPage.toString()
        map["p_size"] = "20"
        // The map goes through AppUtils.getImageParameter before sending, and ioToMain delivers
        // the result on the main thread.
        RetrofitManager.service.service_list(AppUtils.getImageParameter(map))
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // A result of 1 means success; any other result shows the server message, if there
                // is one.
                if (null != it && 1 == it.result) {
                    if (isRefresh) {
                        mList.clear()
                        // Page 1 was just loaded, so the next load-more must ask for page 2. For
                        // example, p=1 gives mPage=2, then p=2 gives mPage=3.
                        mPage = 2
                        mList.addAll(it.data.list)
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        // A failed request skips this step, so retrying load-more fetches the same
                        // page again.
                        mPage++
                        mList.addAll(it.data.list)
                        mAdapter?.notifyDataSetChanged()
                    }
                } else if (null != it) {
                    it.msg?.let { it1 -> showToast(it1) }
                }
            }, {
                // Network or parsing errors show the exception message, or its string form when
                // the message is null.
                showToast(it.message ?: it.toString())
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_layout
    }

}
