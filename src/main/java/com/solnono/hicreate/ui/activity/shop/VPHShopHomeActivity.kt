/*
 * Builds a shop home screen with an image banner, an ad list, a paged two-column product grid and
 * a row of shortcut links, and sends each tap to a web or product-detail screen. createInit sizes
 * the banner, sets up the adapters and the refresh listeners, then asks the presenter for banner,
 * ad and channel data. The presenter answers through onBannerSuccess, onAdListSuccess,
 * onChannelSuccess and onError. Channel paging state sits in the channel adapter: a refresh resets
 * its page before the request, a load-more asks for its current page, and onChannelSuccess
 * replaces the list on page 1 and appends on any other page.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseMvpActivity
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.contract.VPHContract
import com.solnono.hicreate.mvp.model.bean.VphBannerBean
import com.solnono.hicreate.mvp.model.bean.VphChannelRootBean
import com.solnono.hicreate.mvp.model.bean.VphRootAdBean
import com.solnono.hicreate.mvp.presenter.VphPresenter
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.adapter.VphAdAdapter
import com.solnono.hicreate.ui.adapter.VphChannelAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_vph_shop.*

import org.jetbrains.annotations.Nullable

class VPHShopHomeActivity : BaseMvpActivity<VphPresenter>(),VPHContract.View{

    /**
     * Besides holding the grid items, this adapter carries the page counter read as current and
     * reset by resetCurrent, which decides whether results replace or extend the list.
     */
    private var vphChanelAdapter: VphChannelAdapter? = null
    private var vphListAdAdapter: VphAdAdapter? = null



    override fun createInit() {
        immersionBar?.barColor(R.color.vph_bg)?.statusBarDarkFont(false)?.init()
        setIvBack()
        setOnclickListener()

        // Keeps the banner at a 375:150 width-to-height ratio of the window width; for example, a
        // 1080 px wide window gives 1080 * 150 / 375 = 432 px.
        val height =  (DensityUtil.getWindowWidth(application) * 150 * 1.0 / 375).toInt()
        val params =  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        banner.layoutParams = params
        banner.setAdapter(object : BGABanner.Adapter<View, Any> {
            override fun fillBannerItem(banner: BGABanner, view: View, @Nullable model: Any?, position: Int) {
                // The cast assumes every banner model is a VphBannerBean, which holds because
                // onBannerSuccess is the only place that sets banner data.
                val  bean = model as VphBannerBean
                val iv = view as ImageView
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                bean.image?.let {
                    GlideEngine.createGlideEngine().loadImage(this@VPHShopHomeActivity, it, iv)
                }
                // Type 4 opens the bean's URL in XHtmlActivity, or shows a toast when the URL is
                // empty. Type 2 opens the product detail screen with goods_id. Any other type does
                // nothing on tap.
                view.setOnClickListener {
                    if (4==bean.type){//跳转h5
                        if (TextUtils.isEmpty(bean.url)){
                            ToastUtils.getInstance().showToast("链接为空")
                        }else{
                            val intent = Intent(this@VPHShopHomeActivity, XHtmlActivity::class.java)
                            intent.putExtra(XHtmlActivity.HTML_URL, bean.url)
                            startActivity(intent)
                        }
                    }else if (2==bean.type){//跳转商品
                        val intent = Intent(this@VPHShopHomeActivity, ChanelShopDetailActivity::class.java)
                        intent.putExtra("id",bean.goods_id)
                        intent.putExtra("type",Constant.SHOP_CHANEL_VPH)
                        startActivity(intent)
                    }
                }
            }
        })
        vphListAdAdapter = VphAdAdapter(this)
        recycler_ad_view.layoutManager = LinearLayoutManager(this)
        recycler_ad_view.adapter = vphListAdAdapter
        vphChanelAdapter = VphChannelAdapter(R.layout.item_channel)
        vphChanelAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // getItem is read through a safe call, so the id extra can be null if no item is
                // found at that position.
                val  bean = vphChanelAdapter?.getItem(position)
                val intent = Intent(this@VPHShopHomeActivity, ChanelShopDetailActivity::class.java)
                intent.putExtra("id",bean?.goods_id)
                intent.putExtra("type",Constant.SHOP_CHANEL_VPH)
                startActivity(intent)
            }
        })
        // Two columns with vertical scrolling turned off, so the grid does not scroll by itself;
        // returning to the top is done through scroll_view.
        recycler_channel_view.layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_channel_view.adapter = vphChanelAdapter
        refresh_layout!!.setEnableLoadMore(true)
        refresh_layout!!.setOnRefreshListener(object : OnRefreshListener {
            // Pull-to-refresh reloads all three sections. Resetting the channel page first makes
            // onChannelSuccess replace the grid instead of appending to it.
            override fun onRefresh(it: RefreshLayout) {
                basePresenter?.reqBannerList()
                basePresenter?.reqAdvertisingList()
                basePresenter?.reqChannelList(vphChanelAdapter?.resetCurrent().toString())
            }
        })

        refresh_layout!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Load-more asks for the page held in current without resetting it, so the result
                // is appended unless current is 1.
                basePresenter?.reqChannelList(vphChanelAdapter?.current.toString())
            }
        })
        // Only onChannelSuccess and onError dismiss this loading indicator; the banner and ad
        // callbacks leave it showing.
        showLoading()
        basePresenter?.reqBannerList()
        basePresenter?.reqAdvertisingList()
        basePresenter?.reqChannelList(vphChanelAdapter?.resetCurrent().toString())
    }

    override fun createPresenter(): VphPresenter {
        return VphPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vph_shop
    }

    override fun onChannelSuccess(channerlEntity: VphChannelRootBean) {
        dismissLoading()
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
        // An empty page marks that there is no more data, which stops further load-more requests
        // until the next refresh.
        refresh_layout!!.setNoMoreData(channerlEntity.isEmpty())
        // Page 1 replaces the whole grid, as after a first load or a refresh; any later page adds
        // its items to the end.
        if (vphChanelAdapter?.current == 1) {
            vphChanelAdapter?.resetData(channerlEntity.list)
        } else {
            vphChanelAdapter?.addDataAll(channerlEntity.list)
        }
    }

    private fun setOnclickListener() {
        // Each shortcut's tag holds the URL that onClick's fallback branch opens, so a shortcut
        // needs both a tag here and a listener below.
        tv_fq.tag = HttpConstant.API_FQ
        tv_kq.tag = HttpConstant.API_KQ
        tv_al.tag = HttpConstant.API_AL
        tv_gz.tag = HttpConstant.API_GZ
        tv_nz.tag = HttpConstant.API_NZ
        tv_xb.tag = HttpConstant.API_XB
        tv_ps.tag = HttpConstant.API_PS
        tv_ny.tag = HttpConstant.API_NY
        tv_hw.tag = HttpConstant.API_HW
        tv_tz.tag = HttpConstant.API_TZ
        tv_gh.tag = HttpConstant.API_GH
        tv_sx.tag = HttpConstant.API_SX
        tv_qc.tag = HttpConstant.API_QC
        tv_fq.setOnClickListener(this)
        tv_kq.setOnClickListener(this)
        tv_al.setOnClickListener(this)
        tv_gz.setOnClickListener(this)
        tv_nz.setOnClickListener(this)
        tv_xb.setOnClickListener(this)
        tv_ps.setOnClickListener(this)
        tv_ny.setOnClickListener(this)
        tv_hw.setOnClickListener(this)
        tv_tz.setOnClickListener(this)
        tv_gh.setOnClickListener(this)
        tv_sx.setOnClickListener(this)
        tv_qc.setOnClickListener(this)
        // These three views are matched by id in onClick and get no tag.
        tv_label.setOnClickListener(this)
        layout_search.setOnClickListener(this)
        iv_top.setOnClickListener(this)
    }

    /**
     * The activity itself is the click listener for every view registered in setOnclickListener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_search -> {
                val intent = Intent(this@VPHShopHomeActivity, PlatformSearchActivity::class.java)
                intent.putExtra("type", Constant.SHOP_CHANEL_VPH)
                startActivity(intent)
            }
            R.id.iv_top -> {
                scroll_view.smoothScrollTo(0, 0)

            }
            R.id.tv_label -> {
                val intent = Intent(this@VPHShopHomeActivity, MyWebActivity::class.java)
                intent.putExtra("url", HttpConstant.API_VPH_LABEL)
                startActivity(intent)
            }
            else -> {
                // Every view that reaches this branch is one of the tagged TextView shortcuts, so
                // the cast and the tag URL hold for them; the shortcut's text becomes the page
                // title.
                val intent = Intent(this@VPHShopHomeActivity, XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_URL, v?.tag.toString())
                intent.putExtra("title",(v as TextView).text)
                startActivity(intent)
            }
        }
    }
    /**
     * Ad results replace the whole ad list each time, so a refresh does not duplicate entries.
     */
    override fun onAdListSuccess(adList: List<VphRootAdBean>) {
        vphListAdAdapter?.resetData(adList)
    }

    override fun onBannerSuccess(bannerList: List<VphBannerBean>) {
        banner.setData(bannerList,null)
    }

    /**
     * Failures from any of the three requests end the loading and refresh states, so the spinners
     * do not stay visible, and then show the server message.
     */
    override fun onError(errorMsg: String, errorCode: Int) {
        closeFresh()
        ToastUtils.getInstance().showToast(errorMsg)
    }

    private fun closeFresh() {
        dismissLoading()
        // Scrolling back to the top happens only when the failed or current page is the first one,
        // so a failed load-more keeps the user's scroll position.
        if (vphChanelAdapter?.current == 1) {
            scroll_view.smoothScrollTo(0, 0)
        }
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
    }
}
