/*
 * Shows one category of goods as a two-column grid, fetched page by page with pull-to-refresh and
 * load-more. createInit builds the model and adapter, sets up the list and wires both refresh
 * gestures to req. reqData loads only into an empty list. req sends the stored token, the
 * adapter's page and minId values and titleId. onSuccess then replaces or appends items and stores
 * the returned list_id for the next request. Tapping an item passes through a login check before
 * the detail screen opens.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.PddNetModel
import com.solnono.hicreate.mvp.model.bean.PDDGoodsBean
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.adapter.PddGoodAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_pdd_shop.*

class PddShopFragment : BaseTitleFragment() {

    private var shopModel: PddNetModel? = null
    private var recommendAdapter: PddGoodAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_pdd_shop

    override fun createInit() {
        // Refresh resets the adapter's paging state before requesting, so req reads fresh page and
        // minId values.
        fresh_layout.setOnRefreshListener {
            recommendAdapter?.resetCurrent()
            recommendAdapter?.clearMinId()
            req()
        }
        // Load-more does no reset, so it sends whatever page and minId the adapter holds after the
        // last response.
        fresh_layout.setOnLoadMoreListener { req() }
        shopModel = PddNetModel()
        recommendAdapter = PddGoodAdapter(activity)
        //默认按网格展示
        recommendAdapter?.setItemViewType(PddGoodAdapter.GRID_TYPE)
        recommendAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The detail screen opens only from authSuccess; the other callbacks drive the
                // loading indicator or forward a non-null login url.
                LoginHelper.reqCheckPddLogin(activity, object : LoginHelper.OnPddAuthListener {

                    override fun showAuthDialog() {
                        showLoading()
                    }

                    override fun dismissAuthDialog() {
                        dismissLoading()
                    }

                    override fun authSuccess() {
                        // The clicked position is looked up only once auth succeeds; a missing
                        // item puts a null id extra.
                        val item = recommendAdapter?.getItem(position)
                        val intent = Intent(activity, GoodsDetailActivity::class.java)
                        intent.putExtra("type", Constant.SHOP_CHANEL_PDD)
                        intent.putExtra("id", item?.goods_id)
                        startActivity(intent)
                    }

                    override fun authLogin(url: String?) {
                        activity?.let {
                            if (url != null) {
                                ForwardUtil.bannerToPinDuoDuo(it, url)
                            }
                        }
                    }
                })
            }
        })
        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        val decoration = SpacesItemDecoration(DensityUtil.dip2px(activity, 5))
        recycler_view.addItemDecoration(decoration)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = recommendAdapter
    }

    fun reqData() {
        // A null adapter gives null, which is not 0, so nothing loads before createInit has run.
        if (recommendAdapter?.count == 0) {
            recommendAdapter?.resetCurrent()
            recommendAdapter?.clearMinId()
            req()
        }
    }

    private fun req() {
        val token = SPUtils.getInstance().getString("token")
        showLoading()
        // If the adapter is null, the page argument becomes the string "null", because toString is
        // called on a nullable Int.
        val observable = shopModel?.reqPDDGoodList(
                token,
                recommendAdapter?.getCurrentPage().toString(),
                recommendAdapter?.minId(),
                titleId
        )
        // The success path hides the loading indicator before onSuccess runs, while the error path
        // hides it inside onError.
        addSubscription(observable?.subscribe(
                Consumer {
                    dismissLoading()
                    onSuccess(it!!.data)
                },
                Consumer { t ->
                    onError(ExceptionHandle.handleException(t))
                }
        ))
    }

    private fun onSuccess(bean: PDDGoodsBean) {
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // An empty result sets no-more-data, which stops further load-more attempts.
        fresh_layout.setNoMoreData(bean.isEmpty())
        // Page 1 replaces the list, so a refresh drops old items; any other page, for example 3,
        // appends.
        if (1 == recommendAdapter?.getCurrentPage()) {
            recommendAdapter?.resetData(bean.goods)
        } else {
            recommendAdapter?.addAllData(bean.goods)
        }
        // The next req sends this list_id as its minId argument.
        recommendAdapter?.resetMinId(bean.list_id)
    }

    private fun onError(message: String?) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(message)
    }

    companion object {
        fun getInstance(title: String?): PddShopFragment {
            val fragment = PddShopFragment()
            // A null title becomes an empty string, so req never sends a null titleId.
            fragment.titleId = title ?: ""
            return fragment
        }
    }
}
