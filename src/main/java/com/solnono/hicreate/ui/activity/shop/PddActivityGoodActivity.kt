/*
 * Shows a two-column grid of goods for one channel, with a banner image above it, using the
 * channel id and title passed in the intent extras. createInit builds the views and wires
 * pull-to-refresh and load-more, then starts the first banner and goods requests. req reads the
 * page number and minId from the adapter, so paging state lives in the adapter and not in this
 * activity. Every response ends in onSuccess or onError. Both stop the loading dialog and both
 * refresh animations, and onSuccess replaces the list on page 1 or appends to it on later pages.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.PddNetModel
import com.solnono.hicreate.mvp.model.bean.PDDGoodsBean
import com.solnono.hicreate.ui.adapter.PddGoodAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_pdd_good.*

class PddActivityGoodActivity : BaseNewActivity() {
    // Intent extra keys: ELITE_ID holds the channel sent with every request, and ELITE_TITLE
    // becomes the screen title.
    companion object {
        val ELITE_ID = "channel_id"
        val ELITE_TITLE = "channel_title"
    }

    private var pddModel: PddNetModel? = null

    private var goodAdapter: PddGoodAdapter? = null;

    override fun getLayoutId(): Int {
        return R.layout.activity_pdd_good
    }

    override fun createInit() {

        val tille = intent.getStringExtra(ELITE_TITLE);
        this.setTvTitle(tille);
        this.setIvBack();

        // This must be set before reqBanner and req run, because they call it with ?. and would do
        // nothing while it is null.
        this.pddModel = PddNetModel();

        refresh_layout.setEnableRefresh(true);
        refresh_layout.setEnableLoadMore(true);

        refresh_layout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // The adapter's paging is reset before the refetch so that this request starts
                // over rather than asking for the next page; the banner is reloaded with it.
                this@PddActivityGoodActivity.goodAdapter?.resetCurrent()
                reqBanner();
                req();
            }
        });
        refresh_layout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Load-more does not reset paging, so it continues from whatever page and minId
                // the adapter holds now.
                req();
            }
        });

        val activity = this;
        // The banner height keeps a 135:375 ratio to the window width. For example, 1080 px wide
        // gives 1080*135*1.0/375 = 388.8, which becomes 388 px; the *1.0 moves the division into
        // floating point.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (DensityUtil.getWindowWidth(activity) * 135 * 1.0 / 375).toInt()
        );
        icon_bg.setLayoutParams(params);

        val space = DensityUtil.dip2px(activity, 5);

        this.goodAdapter = PddGoodAdapter(activity);
        this.goodAdapter?.setItemViewType(PddGoodAdapter.GRID_TYPE);

        this.goodAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // getItem may return null, and then a null goods_id is put into the intent.
                val model = goodAdapter?.getItem(position);

                val intent = Intent(activity, GoodsDetailActivity::class.java);
                intent.putExtra("type", Constant.SHOP_CHANEL_PDD);
                intent.putExtra("id", model?.goods_id);
                startActivity(intent);
            }

        })

        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.orientation = LinearLayoutManager.VERTICAL;

        recycler_view.addItemDecoration(SpacesItemDecoration(space));
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(this.goodAdapter);

        // The first load runs without a pull gesture, so the list fills as soon as the screen
        // opens.
        reqBanner();
        req();
    }


    private fun req() {
        // The dialog opened here is closed only in onSuccess or onError.
        this.showLoading();
        val channel = intent.getStringExtra(ELITE_ID);
        addSubscription(this.pddModel?.reqPddCateGoodsList(this.goodAdapter?.currentPage.toString(), this.goodAdapter?.minId(), channel)
            ?.subscribe(Consumer {
                onSuccess(it.data);
            }, Consumer {
                onError(ExceptionHandle.handleException(it));
            }));
    }

    private fun reqBanner() {
        val channel = intent.getStringExtra(ELITE_ID);
        addSubscription(this.pddModel?.reqPddBannerList(channel)
            ?.subscribe(Consumer {
                val src = it.data.banner;
                // TextUtils.isEmpty is true for null as well as for "", so the banner view is
                // hidden in both cases.
                icon_bg.visibility =  if (TextUtils.isEmpty(src)) View.GONE else View.VISIBLE ;
                if (src != null) {
                    val engine = GlideEngine.createGlideEngine()
                    engine.loadImage(this, src, this.icon_bg)
                }
            }, Consumer {
                // A banner failure goes through the same onError as a goods failure, so it also
                // ends the refresh animation and shows a toast.
                onError(ExceptionHandle.handleException(it));
            }));
    }

    // Both finish calls run because the failed request may have started from either a refresh or a
    // load-more.
    private fun onError(msg: String) {
        this.dismissLoading();
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg);
    }

    private fun onSuccess(entity: PDDGoodsBean) {
        this.dismissLoading();
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore();
        // When the response is empty, further load-more is turned off until a later response is
        // not empty.
        refresh_layout.setNoMoreData(entity.isEmpty());
        // Page 1 replaces the list, for example after a pull-to-refresh; any other page number
        // appends to what is already shown.
        if (1 == this.goodAdapter?.currentPage) {
            this.goodAdapter?.resetData(entity.goods);
        } else {
            this.goodAdapter?.addAllData(entity.goods);
        }
    }
}
