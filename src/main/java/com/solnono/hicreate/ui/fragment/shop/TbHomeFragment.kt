/*
 * Shows a shop home screen with a banner carousel, a five-column category grid, four fixed
 * shortcut icons and a paged two-column recommendation grid. createInit wires the refresh and
 * load-more listeners, sizes the banner and icons from the window width, builds both adapters and
 * then calls req() for the first load. The presenter answers through onHomeSuccess, which fills
 * the banner, the categories and the first recommendation page, and through onSuccess, which
 * appends further pages. Banner and category clicks either open an in-app screen or go through an
 * install check, a login check and sometimes an authorization step before asking the presenter for
 * an activity URL. The URL from onActivityUrlSuccess, or a message from an EventBus event, is then
 * handed to ForwardUtil.toTaoBao.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseMvpFragment
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.contract.TShopHomeContract
import com.solnono.hicreate.mvp.model.bean.ActivityUrlBean
import com.solnono.hicreate.mvp.model.bean.RecommendRootBean
import com.solnono.hicreate.mvp.model.bean.TBRootBean
import com.solnono.hicreate.mvp.presenter.TShopHomePresenter
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.TLootingActivity
import com.solnono.hicreate.ui.activity.shop.TNineActivity
import com.solnono.hicreate.ui.activity.shop.TShopBrandActivity
import com.solnono.hicreate.ui.activity.shop.TShopSpikeActivity
import com.solnono.hicreate.ui.activity.shop.TbCateGoodsListActivity
import com.solnono.hicreate.ui.adapter.TbHomeAdapter
import com.solnono.hicreate.ui.adapter.TbRecommendAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_tb_shop_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View of TShopHomeContract, so the presenter made in createPresenter reports results
 * back through the override methods below.
 */
class TbHomeFragment : BaseMvpFragment<TShopHomePresenter>(), TShopHomeContract.View {

    /**
     * Created in createInit and filled by onHomeSuccess; it is null until createInit has run,
     * which is why every use goes through ?.
     */
    private var cateAdapter: TbHomeAdapter? = null
    /**
     * Keeps the paging state: resetCurrent restarts it on pull-to-refresh, currentPage is sent
     * with each load-more request, and onHomeSuccess replaces its data while onSuccess appends to
     * it.
     */
    private var recommendAdapter: TbRecommendAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with the unregister in onDestroy, so toTaoBaoEvent only
        // receives events while the fragment exists.
        EventBus.getDefault().register(this)
    }

    override fun createInit() {

        fresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting the page and clearing the no-more flag before reloading lets load-more
                // start again from the first page after a refresh.
                recommendAdapter?.resetCurrent()
                fresh_layout.setNoMoreData(false)
                req()
            }
        })
        fresh_layout.setEnableLoadMore(true)
        fresh_layout.setOnLoadMoreListener {
            // The page comes from the adapter, so each call asks for whatever page the adapter
            // currently holds.
            basePresenter?.reqTaoBaoRecommendList(activity, recommendAdapter?.currentPage.toString())
        }

        val windowWidth = DensityUtil.getWindowWidth(activity)
        // Keeps the banner at a 357:118 width-to-height ratio across the window width minus 20dp.
        // If the window is 1080px and dip2px(20) gives 60, the height is (1020 * 118 * 1.0 / 357)
        // = 337.14, truncated to 337. The 1.0 turns the math into Double so the division is not
        // integer division.
        val bannerHeight = ((windowWidth - DensityUtil.dip2px(activity, 20)) * 118 * 1.0 / 357).toInt()
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)
        val margin = DensityUtil.dip2px(activity, 10)
        // The 10dp side margins on each side match the 20dp taken off the width above.
        layoutParams.setMargins(margin, 0, margin, 0)

        banner.setLayoutParams(layoutParams)
        banner.setAdapter { banner, view, model, position ->
            val data = model as TBRootBean.TBBannerEntity
            val imageView = view as ImageView
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val dip2px = DensityUtil.dip2px(activity, 6)
            // The image only loads when the bean has an image and the fragment still has an
            // activity, so a detached fragment skips loading.
            data.image?.let {
                activity?.let { it1 ->
                    GlideEngine.createGlideEngine().loadRoundImage(
                        it1,
                        dip2px,
                        it,
                        imageView
                    )
                };
            }

            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Comparing strings means a null type becomes "null" and matches no branch, so
                    // the click does nothing.
                    val type = data.type.toString()
                    if ("2" == type) {
                        val intent = Intent(
                            activity,
                            GoodsDetailActivity::class.java
                        )
                        intent.putExtra("type", Constant.SHOP_CHANEL_TB)
                        intent.putExtra("id", data.goods_id)
                        startActivity(intent)
                    } else if ("4" == type) {
                        val intent = Intent(
                            activity,
                            XHtmlActivity::class.java
                        )
                        intent.putExtra(XHtmlActivity.HTML_URL, data.url)
                        startActivity(intent)
                    } else if ("10" == type) {
                        // Checks run in a fixed order: Taobao app installed, then user logged in,
                        // then Taobao authorization. The first check that fails stops the click.
                        if (!AppUtils.checkAppInstalled(MyApplication.getContext(), "com.taobao.taobao")) {
                            ToastUtils.getInstance()
                                .showToast("请安装淘宝客户端!")
                            return
                        }
                        if (!LoginHelper.isLogin()) {
                            LoginHelper.toLogin()
                            return
                        }

                        LoginHelper.reqCheckAuthTaoBao(activity!!, object :
                            LoginHelper.OnTBAuthListener {
                            override fun showAuthDialog() {
                                // The loading shown here is closed either by dismissAuthDialog or,
                                // after a successful URL request, by onActivityUrlSuccess.
                                showLoading()
                            }

                            override fun dismissAuthDialog() {
                                dismissLoading()
                            }

                            override fun authSuccess() {
                                // Sends the banner's goods_id as the activity id, and only when it
                                // is not null; the resulting URL arrives in onActivityUrlSuccess.
                                data.goods_id?.let { id ->
                                    basePresenter?.reqActivityUrl(activity, id)
                                }

                            }
                        })
                    }
                }

            })
        }

        //cate
        val dip2px5 = DensityUtil.dip2px(activity, 5)
        cateAdapter = TbHomeAdapter(R.layout.item_activity_cate)
        cateAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int,
            ) {
                val item = cateAdapter?.getItem(position)
                // A null item fails every branch here, so clicks on a missing position do nothing.
                if ("1" == item?.type) {
                    val intent = Intent(
                        activity,
                        TbCateGoodsListActivity::class.java
                    )
                    intent.putExtra(
                        TbCateGoodsListActivity.CREATE_ID,
                        item?.activity_id
                    )
                    intent.putExtra(TbCateGoodsListActivity.CREATE_TITLE, item?.name)
                    startActivity(intent)
                } else if ("0" == item?.type) {
                    //淘宝
                    if (!AppUtils.checkAppInstalled(MyApplication.getContext(), "com.taobao.taobao")) {
                        ToastUtils.getInstance()
                            .showToast("请安装淘宝客户端!")
                        return
                    }

                    if (!LoginHelper.isLogin()) {
                        LoginHelper.toLogin()
                        return
                    }
                    // Unlike the banner and type "2", this path asks for the activity URL right
                    // after login, with no Taobao authorization step.
                    item?.activity_id?.let { activity_id ->
                        basePresenter?.reqActivityUrl(activity, activity_id)
                    }

                } else if ("2".equals(item?.type)) {
                    if (!AppUtils.checkAppInstalled(MyApplication.getContext(), "com.taobao.taobao")) {
                        ToastUtils.getInstance()
                            .showToast("请安装淘宝客户端!")
                        return
                    }
                    if (!LoginHelper.isLogin()) {
                        LoginHelper.toLogin()
                        return
                    }

                    LoginHelper.reqCheckAuthTaoBao(activity!!, object :
                        LoginHelper.OnTBAuthListener {
                        override fun showAuthDialog() {
                            showLoading()
                        }

                        override fun dismissAuthDialog() {
                            dismissLoading()
                        }

                        override fun authSuccess() {
                            val intent = Intent(
                                activity,
                                XHtmlActivity::class.java
                            )
                            // This branch passes activity_id itself as the page URL for
                            // XHtmlActivity, and only after authorization succeeds.
                            intent.putExtra(
                                XHtmlActivity.HTML_URL,
                                item?.activity_id
                            )
                            startActivity(intent)
                        }
                    })
                }
            }
        })
        // The category grid has five items per row.
        val gridLayoutManager = GridLayoutManager(activity, 5)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.layoutManager = gridLayoutManager
        recycler_view.adapter = cateAdapter

        // recommend
        recommendAdapter = TbRecommendAdapter(activity)
        recommendAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = recommendAdapter?.getItem(position)
                val intent = Intent(
                    activity,
                    GoodsDetailActivity::class.java
                )
                // The detail type comes from the recommended item itself, where banner goods
                // always pass Constant.SHOP_CHANEL_TB.
                intent.putExtra("type", item?.type.toString())
                intent.putExtra("id", item?.goods_id)
                startActivity(intent)
            }

        })
        val gridLayoutManager2 = GridLayoutManager(activity, 2)
        gridLayoutManager2.orientation = RecyclerView.VERTICAL
        // The 5dp spacing is added only to the recommendation grid; the category grid has no
        // decoration.
        val itemDecoration = SpacesItemDecoration(dip2px5)
        //recycler_recommend_view
        recycler_recommend_view.addItemDecoration(itemDecoration)
        recycler_recommend_view.layoutManager = gridLayoutManager2
        recycler_recommend_view.adapter = recommendAdapter

        //设置图片大小
        val width = (windowWidth - DensityUtil.dip2px(activity, 60)) / 2.0
        val height = (width * 115 / 154).toInt()
        // The four icons share a single LayoutParams object, so they all get the same height.
        val iconPams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        icon_ms.setLayoutParams(iconPams)
        icon_fq.setLayoutParams(iconPams)
        icon_tm.setLayoutParams(iconPams)
        icon_ph.setLayoutParams(iconPams)

        setOnclickListener()
        // The first load runs only after both adapters exist, because onHomeSuccess writes into
        // them.
        req()
    }

    private fun req() {
        basePresenter?.reqTaoBaoHomeList(activity)
    }

    override fun onHomeSuccess(entity: TBRootBean) {
        fresh_layout.finishRefresh()
        banner.setData(entity.banner, null)
        // The banner is hidden when the list is null or empty; setData is still called first, even
        // with null.
        banner.visibility = if (entity.banner == null || entity.banner.size == 0) View.GONE else View.VISIBLE
        cateAdapter?.setNewData(entity.activity_cate)
        // resetData replaces the recommendations rather than appending, so a refresh does not
        // duplicate earlier pages.
        recommendAdapter?.resetData(entity.recommend)
    }

    private fun setOnclickListener() {
        // The fragment itself is the click listener, and onClick picks the action by view id.
        iv_top.setOnClickListener(this)
        icon_ms.setOnClickListener(this)
        icon_ph.setOnClickListener(this)
        icon_tm.setOnClickListener(this)
        icon_fq.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_top -> {
                // Scrolls the page back to the top.
                scroll_view.smoothScrollTo(0, 0)
            }

            R.id.icon_ms -> {
                //秒杀
                val intent = Intent(
                    activity,
                    TShopSpikeActivity::class.java
                )
                startActivity(intent)
            }

            R.id.icon_tm -> {
                //品牌
                val intent = Intent(
                    activity,
                    TShopBrandActivity::class.java
                )
                startActivity(intent)
            }

            R.id.icon_fq -> {
                //9块9
                val intent = Intent(
                    activity,
                    TNineActivity::class.java
                )
                startActivity(intent)
            }

            R.id.icon_ph -> {
                //疯抢
                val intent = Intent(
                    activity,
                    TLootingActivity::class.java
                )
                startActivity(intent)
            }
        }
    }

    override fun onActivityUrlSuccess(entity: ActivityUrlBean) {
        dismissLoading()
        // Debug is turned off before forwarding, and the same order is used in toTaoBaoEvent.
        AlibcLogin.getInstance().turnOffDebug()
        // requireActivity throws if the fragment is no longer attached when the response arrives.
        // A null URL forwards nothing.
        entity.url?.let { ForwardUtil.toTaoBao(requireActivity(), it) };
    }

    override fun onSuccess(entity: RecommendRootBean) {
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // When isEmpty reports true, further load-more is disabled until the next pull-to-refresh
        // clears the flag.
        fresh_layout.setNoMoreData(entity.isEmpty())
        recommendAdapter?.addAllData(entity.goods)
    }

    override fun onError(msg: String, errorCode: Int) {
        // Both indicators are finished because the failed request may have been a refresh or a
        // load-more. The no-more flag is left unchanged.
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }


    override fun createPresenter(): TShopHomePresenter {
        return TShopHomePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tb_shop_home
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread because the handler starts another screen, and only while
     * registered between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toTaoBaoEvent(event: Event) {
        // The event carries a message that is forwarded in the same way as the URL in
        // onActivityUrlSuccess. A null msg does nothing.
        val msg = event?.msg
        AlibcLogin.getInstance().turnOffDebug()
        msg?.let { ForwardUtil.toTaoBao(requireActivity(), it) }
    }

}
