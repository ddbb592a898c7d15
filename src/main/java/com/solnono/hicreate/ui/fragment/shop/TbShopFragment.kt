/*
 * Shows a two-column, pull-to-refresh grid of goods for the category whose id `getInstance` stores
 * in `titleId`. Refresh and load-more both go through `req`, which reads the saved token and asks
 * `TShopModel` for the page given by the adapter's `currentPage`. `onSuccess` replaces the grid
 * when that page is 1 and appends otherwise, so the adapter holds the paging state that all three
 * methods share. `createInit` creates the model and adapter. Until it has run, `req` and `reqData`
 * do nothing.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.TGoodBean
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.adapter.TbGoodRecommendAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_tb_shop.*

class TbShopFragment : BaseTitleFragment() {
    private var shopModel: TShopModel? = null
    private var recommendAdapter: TbGoodRecommendAdapter? = null

    override fun createInit() {
        fresh_layout.setOnRefreshListener {
            // Runs before `req` so the page sent comes from the adapter's reset state. Load-more
            // skips this and keeps the current page.
            recommendAdapter?.resetCurrent()
            req()
        }

        fresh_layout.setOnLoadMoreListener {
            req()
        }

        shopModel = TShopModel()
        recommendAdapter = TbGoodRecommendAdapter(activity)
        recommendAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = recommendAdapter?.getItem(position)
                val intent = Intent(activity, GoodsDetailActivity::class.java)
                // `type` is sent as text. With a null item this becomes the string "null" and `id`
                // is null.
                intent.putExtra("type", item?.type.toString())
                intent.putExtra("id", item?.goods_id)
                startActivity(intent)
            }
        })
        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        // The 5 dp value is converted to pixels and used as the spacing between grid cells.
        val dividerHeight = DensityUtil.dip2px(activity, 5)
        val decoration = SpacesItemDecoration(dividerHeight)
        recycler_view.addItemDecoration(decoration)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = recommendAdapter
    }

    fun reqData() {
        // Loads only while the list is empty, so calling this again after data has arrived does
        // nothing. A null adapter also skips the load.
        if (recommendAdapter != null && 0 == recommendAdapter!!.count) {
            recommendAdapter?.resetCurrent()
            req()
        }
    }

    private fun req() {
        val token = SPUtils.getInstance().getString("token")
        showLoading()
        // If `shopModel` is null the whole chain yields null, no request is made, and
        // `addSubscription` receives null.
        val disposable = shopModel?.reqCateGoodsList(token, "3", recommendAdapter?.currentPage.toString(), "10", titleId, "1", "")
                ?.subscribe(Consumer {
                    dismissLoading()
                    // In this class, loading is dismissed in the success branch here and in
                    // `onError` for failures. `it!!` throws if the response is null.
                    onSuccess(it!!.data)
                }, Consumer {
                    onError(ExceptionHandle.handleException(it))
                })
        addSubscription(disposable)
    }

    private fun onSuccess(entity: TGoodBean) {
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // The response's `isEmpty` decides whether load-more stays available.
        fresh_layout.setNoMoreData(entity.isEmpty)
        // Page 1 replaces the list, and any later page is appended to what is already shown.
        if (1 == recommendAdapter?.currentPage) {
            recommendAdapter?.resetData(entity.list?.toMutableList())
        } else {
            recommendAdapter?.addAllData(entity.list?.toMutableList())
        }
    }

    private fun onError(msg: String) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tb_shop
    }

    companion object {

        fun getInstance(title: String): TbShopFragment {
            val fragment = TbShopFragment()
            fragment.titleId = title
            return fragment
        }
    }
}
