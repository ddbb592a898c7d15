/*
 * Shows a two-tab member shop screen with a banner on top and a pull-to-refresh layout around the
 * pager. Network calls go through a MemberPresenter, which is attached in initView and detached in
 * onDestroy. The presenter reports back through bannerSuccess, success and showError. Refresh and
 * load-more are enabled only while the second tab (index 1) is showing. Each one sets isRefresh
 * and then asks for travel goods using the page held by that tab's MemBerLiPinFragment. success
 * then hands the result and the isRefresh flag to that fragment.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.MemberContract
import com.solnono.hicreate.mvp.model.bean.HomeBanner
import com.solnono.hicreate.mvp.model.bean.MemberBean
import com.solnono.hicreate.mvp.presenter.MemberPresenter
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.fragment.shop.MemBerLiPinFragment
import com.solnono.hicreate.ui.fragment.shop.MemBerZengPinFragment
import com.xuexiang.xui.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_mem_ber.*

class MemBer2Activity : BaseActivity(), MemberContract.View, View.OnClickListener {

    override fun start() {
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // The banner gets the bean's image list as its models and an empty list for captions.
    override fun bannerSuccess(bean: MemberBean) {
        bganner.setData(bean.image, arrayListOf())
    }

    // Hands the data to the fragment at index 1 and tracks the next page locally. After a refresh
    // the next page is 2. Each load-more then adds one, so a refresh followed by two load-mores
    // leaves 4.
    override fun success(bean: MemberBean) {
        (mFragment.get(1) as MemBerLiPinFragment).setData(isRefresh, bean)
        if (isRefresh){
            mPage=2
        }else{
            mPage++
        }
    }


    // The dialog can be dismissed with back or by tapping outside, so a slow request does not lock
    // the screen.
    override fun showLoading() {
        getMLoadingDialog()?.setCancelable(true)
        getMLoadingDialog()?.setCanceledOnTouchOutside(true)
        getMLoadingDialog()?.show()
    }

    override fun dismissLoading() {
        getMLoadingDialog()?.dismiss()
    }


    // Tab titles are matched to mFragment by position, so both lists must stay the same length and
    // order.
    private val mStrings = arrayOf("赠品区", "旅游礼包兑换区")
    private var mFragment: ArrayList<Fragment> = arrayListOf()
    private val mPresenter by lazy { MemberPresenter() }

    // Set by the refresh and load-more listeners before each request, and read in success to
    // decide whether to replace or append.
    private var isRefresh = true
    private var mSearch = ""
    private var mPage = 1

    override fun layoutId(): Int {
        return R.layout.activity_mem_ber
    }

    override fun initView() {
        StatusBarUtils.translucent(this)
        StatusBarUtils.setStatusBarLightMode(this)
        iv_back.setOnClickListener {
            finish()
        }
        // On API 23 and above, the spacer view is given the status bar's height so content starts
        // below the translucent status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(MyApplication.context)
            )
            view_top.layoutParams=params
        }
        mFragment.add(MemBerZengPinFragment.instance)
        mFragment.add(MemBerLiPinFragment.instance)
        viewpage.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // 只有礼包兑换区支持刷新和加载更多
                refrelayout.setEnableRefresh(1==position)
                refrelayout.setEnableLoadMore(1==position)
            }

        })
        tablayou.setViewPager(viewpage, mStrings, this, mFragment)
        mPresenter.attachView(this)
        // The first load asks for member goods on page 1 with 10 items, and for travel goods using
        // the fragment's current page.
        mPresenter.huiyuan_goods(getToken(), mPage, 10, "")
        mPresenter.reqTravelGoods(getToken(), (mFragment.get(1) as MemBerLiPinFragment).page)
        // Each banner item is assumed to be a HomeBanner, and its click target depends on type.
        // Type 3 opens WebActivity with zx_id as "id". Type 4 opens WebActivity with "url". Type 2
        // opens ShopDeliteActivity with goods_id. Any other type does nothing.
        bganner.setAdapter { banner, view, model, position ->
            val bean = model as HomeBanner
            loadImage(bean.image, view as ImageView)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(this@MemBer2Activity, WebActivity::class.java)
                    if (model is HomeBanner && model.type == 3){
                        intent.putExtra("id", bean.zx_id.toString())
                        startActivity(intent)
                    }else if (model is HomeBanner && model.type == 4){
                        intent.putExtra("url", bean.url)
                        startActivity(intent)
                    }else if (model is HomeBanner && model.type == 2){
                        intent = Intent(this@MemBer2Activity, ShopDeliteActivity::class.java)
                        intent.putExtra("id", bean.goods_id)
                        startActivity(intent)
                    }
                }})

        }
        refrelayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                isRefresh=true
                // The spinner stops after 1500 ms whether or not the response has arrived.
                refreshlayout.finishRefresh(1500)
                // resetPage's return value is used as the page to request, so the list restarts
                // from the fragment's first page.
                mPresenter.reqTravelGoods(getToken(), (mFragment.get(1) as MemBerLiPinFragment).resetPage())
            }
        })

        refrelayout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                isRefresh=false
                refreshlayout.finishLoadMore(1500)
                mPresenter.reqTravelGoods(getToken(), (mFragment.get(1) as MemBerLiPinFragment).page)
            }
        })
        // A "turn" value of "1" opens the screen on the second tab.
        if (getStringInt("turn").equals("1")){
            viewpage.currentItem = 1
        }
    }

    override fun onClick(v: View?) {
    }

    override fun initData() {
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
