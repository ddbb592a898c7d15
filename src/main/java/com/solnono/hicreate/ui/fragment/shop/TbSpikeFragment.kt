/*
 * Lists flash-sale goods for the section in `titleId`, paged by a cursor rather than a page
 * number. The adapter keeps a min id that `req` sends, and `onSuccess` replaces it with the
 * response's `min_id`. Refresh and `reqData` clear the cursor first. An empty cursor therefore
 * marks a first load that replaces the list, while a non-empty one makes the result append.
 * Tapping an item opens the goods detail only when its `grab_type` is "3"; "1" and "2" show a
 * toast saying the sale has not started or is sold out.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.TbSpikeBean
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.adapter.SpikeAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_tb_spike.*

class TbSpikeFragment : BaseTitleFragment() {
    private var shopModel: TShopModel? = null
    private var spikeAdapter: SpikeAdapter? = null
    override fun createInit() {
        fresh_layout.setOnRefreshListener {
            // Clearing the cursor makes the next response replace the list instead of appending to
            // it.
            spikeAdapter?.clearMinId()
            req()
        }
        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setOnLoadMoreListener {
            req()
        }
        spikeAdapter = SpikeAdapter(activity)
        spikeAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = spikeAdapter?.getItem(position)
                // Any other `grab_type`, including null, does nothing on tap.
                when (item?.grab_type) {
                    "1" -> ToastUtils.getInstance().showToast("抢购时间还没到~")
                    "2" -> ToastUtils.getInstance().showToast("已抢购完毕~")
                    "3" -> {
                        val intent = Intent(context, GoodsDetailActivity::class.java)
                        intent.putExtra("type", item?.type.toString())
                        intent.putExtra("id", item?.goods_id)
                        startActivity(intent)
                    }
                }

            }
        })
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = spikeAdapter
    }

    private fun req() {
        // The model is created on the first request, so `req` does not depend on `createInit` for
        // it.
        if (null == shopModel) shopModel = TShopModel()
        showLoading()
        val token = SPUtils.getInstance().getString("token")
        // When there is no adapter, a null min id is passed to the request.
        val disposable = shopModel?.reqSpikeList(token, titleId, spikeAdapter?.minId())
                ?.subscribe(Consumer() {
                    // On this path `dismissLoading` runs inside `onSuccess`. `it!!` throws if the
                    // response is null.
                    onSuccess(it!!.data)
                }, Consumer() {
                    onError(ExceptionHandle.handleException(it))
                })
        addSubscription(disposable)
    }

    private fun onSuccess(data: TbSpikeBean) {
        dismissLoading()
        // This check must come before `resetMinId` below, because it reads the cursor that was
        // sent with this request. Example: after a refresh the cursor is empty, so the list is
        // replaced. Then `min_id` is stored, and the next load-more appends.
        if (TextUtils.isEmpty(spikeAdapter?.minId())) {
            spikeAdapter?.resetData(data.goods)
        } else {
            spikeAdapter?.addAllData(data.goods)
        }
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        fresh_layout.setNoMoreData(data.isEmpty())
        // Stores the cursor that the next load-more request will send.
        spikeAdapter?.resetMinId(data.min_id)
    }

    private fun onError(msg: String) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    fun reqData() {
        // Loads only when there is no adapter or it holds no items, so returning to a filled tab
        // keeps its list.
        if (null == spikeAdapter || (null != spikeAdapter && 0 == spikeAdapter!!.count)) {
            spikeAdapter?.clearMinId()
            req()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tb_spike
    }

    companion object {
        /**
         * `titleId` is set before the fragment is used, so every request it makes carries this
         * section id.
         */
        fun getInstance(title: String): TbSpikeFragment {
            val fragment = TbSpikeFragment()
            fragment.titleId = title
            return fragment
        }
    }
}
