/*
 * Shows a two-column grid of goods for the category passed in by intent extras, loading pages from
 * TShopModel with pull-to-refresh and load-more. createInit sets up the grid, the click-through to
 * GoodsDetailActivity and the refresh listeners, then creates shopModel and issues the first req.
 * req must run after shopModel exists, because the safe call on a null model skips the request.
 * Each response goes to onSuccess, which replaces the list when the adapter's currentPage is 1 and
 * appends otherwise; onError stops the spinners and shows the message.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.TBActivityRootBean
import com.solnono.hicreate.ui.adapter.TbActivityItemAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import kotlinx.android.synthetic.main.activity_cate_goods_list.*

class TbCateGoodsListActivity : BaseNewActivity(){


    override fun getLayoutId(): Int = R.layout.activity_cate_goods_list

    private var shopModel: TShopModel? = null

    companion object {
        /**
         * Intent extra keys. CREATE_ID is sent as the category id in every request, while
         * CREATE_TITLE only sets the header text.
         */
        val CREATE_ID = "create_id"
        val CREATE_TITLE = "create_title"

    }


    override fun createInit() {
        getImmersionBar()?.barColor(R.color.tb_cate_bg)?.statusBarDarkFont(false)?.init()
        setIvBack()

        intent.getStringExtra(CREATE_TITLE)?.let {
            tv_title.text = it
        }


        cateGoodsAdapter = TbActivityItemAdapter(this)
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        // The 5dp item spacing is converted to pixels, so the gaps scale with screen density.
        val dis = DensityUtil.dip2px(this, 5)
        val decoration = SpacesItemDecoration(dis)
        recycler_view.addItemDecoration(decoration)

        recycler_view.layoutManager = gridLayoutManager
        recycler_view.adapter = cateGoodsAdapter

        cateGoodsAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                var item = cateGoodsAdapter?.getItem(position)

                val intent = Intent(this@TbCateGoodsListActivity, GoodsDetailActivity::class.java)
                intent.putExtra("type",item?.type.toString())
                intent.putExtra("id",item?.goods_id)
                startActivity(intent)

            }
        })

        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setEnableRefresh(true)

        fresh_layout.setOnRefreshListener {

            // Refresh resets the adapter's page state before requesting. Load-more below calls req
            // without this, so its result takes the append branch of onSuccess whenever
            // currentPage is not 1.
            cateGoodsAdapter?.resetCurrent()

            req()
        }
        fresh_layout.setOnLoadMoreListener {
            req()
        }

        shopModel = TShopModel()

        // The loading indicator is shown only for the first load, and both onSuccess and onError
        // dismiss it.
        showLoading()

        req()

    }


    private var cateGoodsAdapter: TbActivityItemAdapter? = null

    private fun req() {

        val createId = intent?.getStringExtra(CREATE_ID)

        // The token is read on every call, so each page request uses the currently stored login.
        val token = SPUtils.getInstance().token

        shopModel?.reqActivityCateShopList(token, createId, "${cateGoodsAdapter?.currentPage}")?.subscribe({
            onSuccess(it!!.data)
        }, {
            onError(ExceptionHandle.handleException(it))
        })

    }


    private fun onSuccess(bean: TBActivityRootBean) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()

        // Load-more is disabled once the server marks the result empty. A later refresh still
        // calls req.
        fresh_layout.setNoMoreData(bean.isEmpty)


        // A null adapter is treated as page 1 through the elvis default.
        if ((cateGoodsAdapter?.currentPage ?: 1) == 1) {
            cateGoodsAdapter?.resetData(bean.goods)
        } else {
            cateGoodsAdapter?.addAllData(bean.goods)
        }
    }

    // Both the refresh and load-more animations are finished here too, so a failed request leaves
    // the current list unchanged.
    private fun onError(msg: String) {
        dismissLoading()
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }
}
