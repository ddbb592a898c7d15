/*
 * Shows the goods of one JD activity in a paged two-column grid, with a banner image above it, for
 * an elite id and title taken from the launching Intent. createInit sets up the title bar, search
 * icon, refresh and load-more, banner size and adapter, then requests the banner and the list. req
 * asks for the page held by the adapter. onSuccess replaces the list on page 1 and appends on
 * other pages. Both onSuccess and onError end the loading and refresh states.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.JDNetModel
import com.solnono.hicreate.mvp.model.bean.JDGoodsBean
import com.solnono.hicreate.ui.adapter.JdGoodAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_jd_good.*

class JDActivityGoodActivity : BaseNewActivity() {
    // Its currentPage is both sent with each list request and checked in onSuccess to choose
    // between replacing and appending.
    private var goodAdapter: JdGoodAdapter? = null
    private var jdModel : JDNetModel? = null

    override fun createInit() {
        // A missing extra gives null, which is passed on to setTvTitle unchanged.
        var title = intent.getStringExtra(ELITE_TITLE)
        setTvTitle(title)
        setIvBack()
        setRightIcon(R.mipmap.search_icon, View.OnClickListener {
            val intent = Intent(this@JDActivityGoodActivity, PlatformSearchActivity::class.java)
            intent.putExtra("type", Constant.SHOP_CHANEL_JD)
            startActivity(intent)
        })
        jdModel = JDNetModel()

        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshListener {
            // Resetting the page first makes onSuccess see page 1, so it replaces the list instead
            // of appending to it.
            goodAdapter?.resetCurrent()
            reqBanner()
            req()
        }
        // Load-more does not change the page itself; it requests whatever page the adapter
        // currently holds.
        refresh_layout.setOnLoadMoreListener {
            req()
        }

        // Banner height keeps a 135:375 ratio to the screen width
        var iconHeight = (DensityUtil.getWindowWidth(this) * 135 * 1.0 / 375).toInt()
        // For example, a 1080 px wide screen gives 1080 * 135 / 375 = 388.8, which is truncated to
        // 388 px.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconHeight)
        icon_bg.layoutParams = params


        val space = DensityUtil.dip2px(this, 5)
        goodAdapter = JdGoodAdapter(this)
        goodAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val data = goodAdapter?.getItem(position)
                val intent = Intent(this@JDActivityGoodActivity, GoodsDetailActivity::class.java)
                intent.putExtra("type", Constant.SHOP_CHANEL_JD)
                // goods_id is null if the position has no item, and it is put into the extra as
                // null.
                intent.putExtra("id", data?.goods_id)
                startActivity(intent)
            }
        })
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        val itemDecoration = SpacesItemDecoration(space)
        recycler_view.addItemDecoration(itemDecoration)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = goodAdapter
        reqBanner()
        req()
    }

    private fun req() {
        showLoading()
        val token = SPUtils.getInstance().getString("token")
        val eliteId = intent.getStringExtra(ELITE_ID)
        // The token is read under the "token" key here, while reqBanner uses getToken().
        addSubscription(
                jdModel?.reqJdActivityList(token, eliteId, goodAdapter?.currentPage)?.subscribe(Consumer { t ->
                    onSuccess(t!!.data)
                }, Consumer { t ->
                    onError(ExceptionHandle.handleException(t))
                })
        )
    }
    private fun reqBanner() {
        val spUtils = SPUtils.getInstance()
        val token = spUtils.getToken()
        val eliteId = intent.getStringExtra(ELITE_ID)
        addSubscription(jdModel?.reqJdBannerList(token, eliteId)?.subscribe(Consumer { t ->
            val bannerUrl = t!!.data.banner
            // A null or empty URL hides the banner; any other value shows it, and the image is
            // loaded only when the URL is non-null.
            icon_bg.visibility = if (TextUtils.isEmpty(bannerUrl)) View.GONE else View.VISIBLE
            bannerUrl?.let {
                GlideEngine.createGlideEngine().loadImage(this@JDActivityGoodActivity, bannerUrl, icon_bg)
            }
        }, Consumer { t ->
            onError(ExceptionHandle.handleException(t))
        })
        )
    }

    // Both requests report failures here, so a banner failure also stops the list spinners and
    // shows a toast.
    private fun onError(msg : String) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    private fun onSuccess(entity: JDGoodsBean) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // Once the response is empty, further load-more is disabled until the next refresh.
        refresh_layout.setNoMoreData(entity.isEmpty())

        if (goodAdapter?.currentPage == 1) {
            goodAdapter?.resetData(entity.goods)
        } else {
            goodAdapter?.addAllData(entity.goods)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jd_good
    }

    companion object {
        /**
         * The launching Intent must carry extras under these keys.
         */
        val ELITE_ID = "elite_id"
        val ELITE_TITLE = "elite_title"
    }
}
