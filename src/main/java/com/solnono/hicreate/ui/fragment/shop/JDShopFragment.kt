/*
 * Lists JD goods for one title in a two-column grid, loads further pages on load-more, and opens
 * the goods detail screen for a tapped item. getInstance stores the title and the tab position
 * through setPos. createInit then builds the grid and loads at once only for position 0, while
 * other tabs wait for reqData. Every request goes through req, which sends the saved token,
 * titleId and the adapter's current page. onSuccess or onError then hides the loading view and
 * closes load-more.
 */
package com.solnono.hicreate.ui.fragment.shop

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.JDNetModel
import com.solnono.hicreate.mvp.model.bean.JDGoodsBean
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.adapter.JdGoodAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import android.content.Intent

import kotlinx.android.synthetic.main.fragment_jd_shop.*

class JDShopFragment : BaseTitleFragment() {

    companion object {
        fun getInstance(titleId : String?,pos : Int) : JDShopFragment{
            val jdShopFragment = JDShopFragment()
            jdShopFragment.setPos(titleId,pos)
            return jdShopFragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_jd_shop
    }

    private var goodAdapter : JdGoodAdapter? = null

    private var jdModel : JDNetModel? = null

    // Tab position, read once by createInit; it only takes effect if setPos runs before
    // createInit.
    private var mPos : Int = 0


    override fun createInit() {
        jdModel =  JDNetModel()
        recycler_view.run {
            // Pull-to-refresh is turned off, so new data arrives only through load-more or
            // reqData.
            refresh_layout.setEnableRefresh(false)
            refresh_layout.setEnableLoadMore(true)
            refresh_layout.setOnLoadMoreListener {
                req()
            }
            val margin = DensityUtil.dip2px(activity, 5)

            goodAdapter = JdGoodAdapter( activity).apply {
                setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
                    override fun onItemClick(pos: Int) {

                        val goods = goodAdapter?.getItem(pos)
                        val intent = Intent(activity, GoodsDetailActivity::class.java)
                        // The detail screen receives the JD channel constant under "type" and the
                        // goods id under "id".
                        intent.putExtra("type",Constant.SHOP_CHANEL_JD)
                        intent.putExtra("id", goods?.goods_id)
                        startActivity(intent)

                    }
                })
            }

            val gridLayoutManager = GridLayoutManager(activity, 2)
            gridLayoutManager.orientation = OrientationHelper.VERTICAL
            val itemDecoration = SpacesItemDecoration(margin)
            addItemDecoration(itemDecoration)
            layoutManager = gridLayoutManager
            adapter = goodAdapter
        }

        // only the first tab loads immediately
        if (mPos == 0){
            req()
        }
    }

    fun reqData() {
        // Loads only while the list is empty, so a tab that already shows goods is not fetched
        // again. The page is reset so that this first load replaces the list.
        if (0 == goodAdapter?.count) {
            goodAdapter?.resetCurrent()
            req()
        }
    }


    private fun req() {
        showLoading()
        // Token saved in SPUtils under "token", sent with every goods request.
        val token = SPUtils.getInstance().getString("token")
        addSubscription(jdModel?.reqJdGoodList(token,titleId,goodAdapter?.currentPage)?.subscribe(io.reactivex.functions.Consumer<Base<JDGoodsBean>> {
            onSuccess(it!!.data)
        }, io.reactivex.functions.Consumer<Throwable> {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    private fun onError(msg : String?) {
        // Hides the loading view and ends the load-more state before reporting the error.
        dismissLoading()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }


    private fun onSuccess(entity : JDGoodsBean) {
        dismissLoading()
        refresh_layout.finishLoadMore()
        // Page 1 replaces the items; any other page is appended after them.
        if (1 == goodAdapter?.currentPage) {
            goodAdapter?.resetData(entity.goods)
        } else {
            goodAdapter?.addAllData(entity.goods)
        }

    }

    fun setPos(titleId : String?,pos : Int){
        // A null titleId is stored as an empty string.
        this.titleId = titleId ?: ""
        this.mPos = pos
    }

}
