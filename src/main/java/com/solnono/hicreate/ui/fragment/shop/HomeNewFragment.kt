/*
 * Builds the shop home screen as a fragment. It sizes the banner, live, tourism, bargain and
 * flash-sale blocks from the window width, sets up four grid lists, and fills them from three
 * requests: the home navigation payload, the home recommendations, and a paged goods list keyed by
 * a device id. Pull-to-refresh reruns all three, and load-more asks only for the next goods page.
 * The home payload reaches onSuccess, which passes its flash-sale part to onKillSuccess; that
 * starts one of two one-second RxJava timers, and the timer's end requests fresh flash-sale info,
 * which restarts the cycle. The two timer handles are shared state: every flash-sale result
 * disposes them first, onResume restarts the cycle only when both are finished, and onDestroy
 * disposes them along with the EventBus registration made in onCreate.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.MsgConstant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.mvp.model.bean.NavHomeBean
import com.solnono.hicreate.mvp.model.bean.RecommendRootBean
import com.solnono.hicreate.ui.activity.VideoLiveActivity
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.shop.FeaturedListActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.HcChanelNineActivity
import com.solnono.hicreate.ui.activity.shop.HcSaleListActivity
import com.solnono.hicreate.ui.activity.shop.LiveActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.activity.shop.TastyListActivity
import com.solnono.hicreate.ui.adapter.HomeSpecialAdapter
import com.solnono.hicreate.ui.adapter.NavHomeCateAdapter
import com.solnono.hicreate.ui.adapter.TbRecommendAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.ut.device.UTDevice

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_new_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * View.OnClickListener serves only the live and tourism images registered in setOnclickListener;
 * every other tap target gets its own lambda or adapter listener.
 */
class HomeNewFragment : BaseNewFragment(), View.OnClickListener {

    /**
     * Holds the tourism link from the latest home response. onSuccess clears and refills it in
     * place and onClick reads it, so an empty buffer (no response yet, or no url) makes the
     * tourism tap do nothing.
     */
    private val tourismUrl = StringBuffer()
    /**
     * Public buffers refilled from mt_url and kfc_url on each home response; each stays empty when
     * its response field is null.
     */
    val mtUrl = StringBuffer()
    val kfcUrl = StringBuffer()
    /**
     * Status icons for the flash-sale cards: drawable for a running session, finishDrawable for a
     * sold-out item, waitDrawable for the wait before the next session. createInit loads them and
     * gives each square bounds.
     */
    private var drawable: Drawable? = null
    private var finishDrawable: Drawable? = null
    private var waitDrawable: Drawable? = null
    /**
     * Handles of the two countdown streams: disposable belongs to downTime (wait until a session
     * starts) and sleepDisposable to reqSleepKill (the session itself). onResume reads "both null
     * or disposed" as no countdown running.
     */
    private var disposable: Disposable? = null
    private var sleepDisposable: Disposable? = null

    private var specialAdapter: HomeSpecialAdapter? = null
    private var recommendAdapter: HcBaseShopAdapter? = null
    private var recommendGoodsAdapter: TbRecommendAdapter? = null
    /**
     * Live settings from the latest home response; onClick reads it, so the live tap is ignored
     * until a response has set it.
     */
    private var liveEntity: NavHomeBean.LiveEntity? = null
    /**
     * Public, replaced by luck_draw_banner on each home response and null when the response has
     * none.
     */
    var luckBanner: NavHomeBean.BannerItemEntity? = null

    /**
     * Created on first use by whichever request method runs first, then shared by the home,
     * recommendation and flash-sale requests; tModel serves only the paged goods request.
     */
    private var hcModel: HcModel? = null
    private var tModel: TShopModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so nsgEvent receives events for the life
        // of this fragment instance.
        EventBus.getDefault().register(this)
    }

    /**
     * Sizes the fixed-ratio blocks from the window width, wires adapters and listeners, then
     * issues the three initial requests; the status icons are loaded last, after those requests
     * are sent.
     */
    override fun createInit() {
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshListener {
            reqNavHome()
            reqNavRecommendList()

            // resetCurrent runs before the request so the page number sent comes from the reset
            // counter; onGoodsRecommendSuccess replaces the list instead of appending when that
            // page is 1.
            recommendGoodsAdapter?.resetCurrent()
            reqTaoBaoRecommendList()
            // Broadcasts MESSAGE_REFRESH to other subscribers; nsgEvent here reacts only to
            // MESSAGE_REFRESH_HOME, so this post does not lead back into reqNavHome.
            EventBus.getDefault().post(Event(MsgConstant.MESSAGE_REFRESH, ""))
        }
        refresh_layout.setOnLoadMoreListener {
            reqTaoBaoRecommendList()
        }

        val windowWidth = DensityUtil.getWindowWidth(activity)
        // The banner keeps a 355:120 width-to-height ratio on the full window width; a 1080 px
        // window gives 1080 × 120 / 355 = 365.07, truncated to 365 px. The 10 dp side margins are
        // added on top and do not change the height.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (windowWidth * 120 * 1.0 / 355).toInt()
        )
        val dip2px = DensityUtil.dip2px(activity, 10)
        params.leftMargin = dip2px
        params.rightMargin = dip2px
        banner.layoutParams = params
        banner.setAdapter(BannerAdapter(this))
        //背景颜色 0xFFEFEFEF
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < 3) {
                layout.setBackgroundColor(Color.argb(0, 239, 239, 239)) // 重起始时候设置成透明的
            } else {
                // From a scroll of 3 px the bar's alpha rises linearly to full over 40 dp, with
                // the RGB fixed at 239,239,239. If dip2px(activity, 40) returns 120, scrollY 60
                // gives 60 × 255 / 120 = 127, and any scrollY of 120 or more is clamped to 255.
                var i: Int = (scrollY * 255 * 1.0 / DensityUtil.dip2px(activity, 40)).toInt()
                if (i > 255) i = 255
                layout.setBackgroundColor(Color.argb(i, 239, 239, 239))
            }
        })

        //分类adapter
        val cateAdapter = NavHomeCateAdapter(R.layout.item_home_type)
        cateAdapter.setOnItemClickListener(CateItemClickListener(this))
        // A five-column grid that reports it cannot scroll vertically, so the list lays out all
        // its rows inside the outer NestedScrollView instead of scrolling on its own; the other
        // three grids use the same override.
        recycler_cate_view.layoutManager = object : GridLayoutManager(activity, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_cate_view.adapter = cateAdapter

        //直播  高度适配
        val liveHeight = ((windowWidth - DensityUtil.dip2px(activity, 20)) * 100 * 1.0 / 357).toInt()
        // The live block keeps a 357:100 ratio on the width left after 20 dp of margins. If
        // dip2px(activity, 20) is 60 on a 1080 px window, (1080 − 60) × 100 / 357 = 285.7, stored
        // as 285; the tourism image below uses the same formula, so both blocks match in height.
        val liveParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            liveHeight
        )
        liveParams.leftMargin = dip2px
        liveParams.rightMargin = dip2px
        liveParams.topMargin = dip2px
        layout_live.layoutParams = liveParams

        //吃喝玩乐图片
        val tourismHeight = ((windowWidth - DensityUtil.dip2px(activity, 20)) * 100 * 1.0 / 357).toInt()
        val tourismParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            tourismHeight
        )
        tourismParams.leftMargin = dip2px
        tourismParams.rightMargin = dip2px
        tourismParams.bottomMargin = dip2px
        tourismParams.topMargin = dip2px
        iv_tourism.layoutParams = tourismParams

        //品牌特卖adapter
        specialAdapter = HomeSpecialAdapter(context)
        specialAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val entity = specialAdapter?.getItem(position)
                // Routes by special_type: "101" and "102" open their own list screens with the
                // item name as title, while "103" and "104" share FeaturedListActivity, which also
                // gets the type and theme_id. Any other value, or a null item, does nothing.
                when (entity?.special_type) {
                    "101" -> {
                        val intent = Intent(activity, HcChanelNineActivity::class.java)
                        intent.putExtra(HcChanelNineActivity.TITLE, entity.name)
                        startActivity(intent)
                    }
                    "102" -> {
                        val intent = Intent(activity, TastyListActivity::class.java)
                        intent.putExtra(TastyListActivity.TITLE, entity.name)
                        startActivity(intent)
                    }
                    "103", "104" -> {
                        val intent = Intent(activity, FeaturedListActivity::class.java)
                        intent.putExtra(FeaturedListActivity.PAGE_TYPE, entity.special_type)
                        intent.putExtra(FeaturedListActivity.THEME_ID, entity.theme_id)
                        intent.putExtra(FeaturedListActivity.THEME_TITLE, entity.name)
                        startActivity(intent)
                    }
                }
            }
        })
        // Brand tiles are 2 dp apart; the recommendation grid uses 5 dp, and the goods grid uses
        // dip2px / 2, half of the 10 dp pixel value in whole pixels.
        recycler_special.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(activity, 2)))
        recycler_special.layoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_special.adapter = specialAdapter

        // 首页推荐
        val decoration = SpacesItemDecoration(DensityUtil.dip2px(activity, 5))
        recommendAdapter = HcBaseShopAdapter(activity)
        recommendAdapter?.setItemType(HcBaseShopAdapter.VERTICAL)
        recommendAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val molList = recommendAdapter?.getItem(position)
                val intent = Intent(activity, ShopDeliteActivity::class.java)
                // The item is read through IShopMolList, so every element of the recommendation
                // list must supply getGoodID for the detail screen.
                intent.putExtra(ShopDeliteActivity.SHOP_ID, molList?.getGoodID())
                startActivity(intent)
            }
        })
        val recommendLayout = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recommendLayout.orientation = GridLayoutManager.VERTICAL
        recycler_recommend.layoutManager = recommendLayout
        recycler_recommend.addItemDecoration(decoration)
        recycler_recommend.adapter = recommendAdapter

        //淘宝推荐商品
        recommendGoodsAdapter = TbRecommendAdapter(activity)
        recommendGoodsAdapter?.setItemViewType(TbRecommendAdapter.GRID_TYPE)
        recommendGoodsAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val entity = recommendGoodsAdapter?.getItem(position)
                val intent = Intent(activity, GoodsDetailActivity::class.java)
                // The goods detail screen takes the id under ShopDeliteActivity's SHOP_ID key plus
                // a string "type" extra; because toString is called on a nullable value, a missing
                // type arrives as the text "null".
                intent.putExtra(ShopDeliteActivity.SHOP_ID, entity?.goods_id)
                intent.putExtra("type", entity?.type.toString())
                startActivity(intent)
            }
        })
        val goodRecommendLayout = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        goodRecommendLayout.orientation = GridLayoutManager.VERTICAL
        val goodDecoration = SpacesItemDecoration(dip2px / 2)
        recycler_recommend_view.addItemDecoration(goodDecoration)
        recycler_recommend_view.layoutManager = goodRecommendLayout
        recycler_recommend_view.adapter = recommendGoodsAdapter

        //砍价
        val cutHeight = ((windowWidth - DensityUtil.dip2px(activity, 20)) * 251 * 1.0 / 357).toInt()
        // The bargain block keeps a 357:251 ratio on the margin-trimmed width; 1020 px gives 1020
        // × 251 / 357 = 717.1, so 717 px.
        val cutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            cutHeight
        )
        cutParams.leftMargin = dip2px
        cutParams.topMargin = dip2px
        cutParams.rightMargin = dip2px
        cutParams.bottomMargin = dip2px
        layout_bargain.layoutParams = cutParams

        //秒杀
        val width = (windowWidth - DensityUtil.dip2px(activity, 30)) / 2.0
        // Each flash-sale card gets half the width left after 30 dp (two side margins and the gap
        // between cards), at a 164:138 ratio. With a 1080 px window and 90 px for 30 dp, the width
        // is 495.0 and the height 138 × 495 / 164 = 416.5, truncated to 416; both cards share one
        // params object.
        val height = 138 * width / 164
        val killParams = LinearLayout.LayoutParams(width.toInt(), height.toInt())
        kill_left.layoutParams = killParams
        kill_right.layoutParams = killParams

        //设置监听
        setOnclickListener()
        //请求首页数据
        reqNavHome()
        reqNavRecommendList()
        reqTaoBaoRecommendList()

        //倒计时图标
        waitDrawable = resources.getDrawable(R.mipmap.s_xc_sz)
        // setCompoundDrawables draws only within bounds set beforehand, so each icon gets a square
        // whose side is its intrinsic height.
        waitDrawable?.setBounds(0, 0, waitDrawable?.intrinsicHeight ?: 0, waitDrawable?.intrinsicHeight ?: 0)

        //抢购中图标
        drawable = resources.getDrawable(R.mipmap.s_hb_icon)
        drawable?.setBounds(0, 0, drawable?.intrinsicHeight ?: 0, drawable?.intrinsicHeight ?: 0)

        //抢购完毕图标
        finishDrawable = resources.getDrawable(R.mipmap.s_sp_syw)
        finishDrawable?.setBounds(0, 0, finishDrawable?.intrinsicHeight ?: 0, finishDrawable?.intrinsicHeight ?: 0)
    }


    private fun setOnclickListener() {
        iv_live.setOnClickListener(this)
        iv_tourism.setOnClickListener(this)
    }


    companion object {
        /**
         * Request code for the flash-sale detail screens opened from the two kill cards;
         * onActivityResult reloads the home data when they return RESULT_OK.
         */
        val REQUEST_HOME: Int = 100
    }

    override fun onClick(v: View?) {
        // A null view ends the click without any action.
        val id = v?.id ?: return
        when (id) {
            R.id.iv_live -> {
                // Both branches open nothing unless LoginHelper.checkLogin() passes.
                if (LoginHelper.checkLogin()) {
                    val entity = liveEntity ?: return
                    // Only live_open_state "2" opens the player with the stream address and
                    // notice; every other state, including "1", opens LiveActivity instead.
                    if ("2" == entity.live_open_state) {
                        val intent = Intent(activity, VideoLiveActivity::class.java)
                        intent.putExtra(VideoLiveActivity.PLAY_URL, liveEntity?.live_video_address)
                        intent.putExtra(VideoLiveActivity.NOTICE, liveEntity?.live_notice)
                        startActivity(intent)
                    } else {
                        startActivity(Intent(activity, LiveActivity::class.java))
                    }
                }
            }
            R.id.iv_tourism -> {
                if (LoginHelper.checkLogin()) {
                    val url = tourismUrl.toString()
                    if (TextUtils.isEmpty(url)) return
                    val intent = Intent(activity, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_URL, url)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Fetches the home navigation payload. A success result code goes to onSuccess, while any
     * other code or a thrown error reaches onError as a message, and the subscription is passed to
     * addSubscription.
     */
    private fun reqNavHome() {
        if (null == hcModel) {
            hcModel = HcModel()
        }
        val disposable_ = hcModel?.reqNavHome()?.subscribe({
            if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                onSuccess(it.data)
            } else {
                onError(it.msg)
            }
        }, {
            onError(ExceptionHandle.handleException(it))
        })
        addSubscription(disposable_)
    }

    /**
     * Follows the same pattern as reqNavHome for the home recommendation list, whose data fills
     * recommendAdapter through onSuccessRecommend.
     */
    private fun reqNavRecommendList() {
        if (null == hcModel) {
            hcModel = HcModel()
        }
        val disposable_ = hcModel?.reqNavRecommendList()?.subscribe({
            if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                onSuccessRecommend(it.data)
            } else {
                onError(it.msg)
            }
        }, {
            onError(ExceptionHandle.handleException(it))
        })
        addSubscription(disposable_)
    }

    /**
     * Sends the UTDevice id and the goods adapter's current page as a string. The page counter
     * lives in TbRecommendAdapter, so refresh and load-more differ only in whether resetCurrent
     * ran first.
     */
    private fun reqTaoBaoRecommendList() {
        val utdid = UTDevice.getUtdid(context)
        if (null == tModel) {
            tModel = TShopModel()
        }
        val disposable_ = tModel?.reqTaoBaoRecommendList(utdid, recommendGoodsAdapter?.currentPage.toString())?.subscribe({
            if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                onGoodsRecommendSuccess(it.data)
            } else {
                onError(it.msg)
            }
        }, {
            onError(ExceptionHandle.handleException(it))
        })
        addSubscription(disposable_)
    }

    /**
     * Ends both the refresh and the load-more indicator, whichever one started the request, and
     * turns off further load-more when the response reports isEmpty. Page 1 replaces the list and
     * any other page appends, so a refresh that reset the counter drops the old goods.
     */
    private fun onGoodsRecommendSuccess(entity: RecommendRootBean) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        refresh_layout.setNoMoreData(entity.isEmpty())
        if (null != recommendGoodsAdapter && 1 == recommendGoodsAdapter!!.currentPage) {
            recommendGoodsAdapter?.resetData(entity.goods)
        } else {
            recommendGoodsAdapter?.addAllData(entity.goods)
        }
    }

    /**
     * The cast to MutableList<IShopMolList>? checks only the list type, not its elements, so the
     * goods items must implement IShopMolList for the click handler's getGoodID call to work.
     */
    private fun onSuccessRecommend(entity: HcHomeBean) {
        // 首页推荐
        recommendAdapter?.resetData(entity.goods as MutableList<IShopMolList>?)
    }

    /**
     * Applies the home payload one section at a time. Each section hides itself when its data is
     * missing, the bargain parts survive short lists through their try blocks, and the flash-sale
     * part goes to onKillSuccess last.
     */
    private fun onSuccess(entity: NavHomeBean) {
        dismissLoading()
        refresh_layout.finishRefresh()
        // Stores is_taobao and pdd_bind in SPUtils on every home response, so the saved flags
        // follow the latest server values.
        SPUtils.getInstance().setLoginTaoBao(entity.is_taobao)
        SPUtils.getInstance().setLoginPdd(entity.pdd_bind)
        banner.setData(entity.banner, null)
        // The banner is shown only for a non-null, non-empty list; data is set first in either
        // case.
        banner.visibility = if (null != entity.banner && 0 != entity.banner.size) View.VISIBLE else View.GONE

        //吃喝玩乐
        val tourism = entity.travel_banner
        // This 5 dp value is passed as the rounding size to every loadRoundImage call in this
        // method.
        val dip2px = DensityUtil.dip2px(activity, 5)
        if (tourism == null) {
            // INVISIBLE keeps the image's fixed-ratio space in the layout, unlike the GONE used by
            // the other sections.
            iv_tourism.visibility = View.INVISIBLE
        } else {
            iv_tourism.visibility = View.VISIBLE
            // Cleared before appending, so a response without a url leaves the buffer empty and
            // the tourism tap inactive instead of reusing an older link.
            tourismUrl.setLength(0)
            if (!TextUtils.isEmpty(tourism.url)) tourismUrl.append(tourism.url)
            if (null != activity && null != tourism.image) {
                GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, tourism.image, iv_tourism)
            }
        }

        //品牌特卖
        specialAdapter?.resetData(entity.special)
        // Brand tiles are hidden for a null or empty special list; resetData runs first either
        // way.
        recycler_special.visibility = if (null != entity.special && 0 != entity.special.size) View.VISIBLE else View.GONE
        //mt url
        mtUrl.setLength(0)
        if (null != entity.mt_url) mtUrl.append(entity.mt_url)
        //kfc url
        kfcUrl.setLength(0)
        if (null != entity.kfc_url) kfcUrl.append(entity.kfc_url)
        //抽奖入口图片
        luckBanner = entity.luck_draw_banner

        //直播
        liveEntity = entity.live_setting
        // A missing live_setting or state "3" or "4" removes the live block. "1" shows the trailer
        // image with the pause marker, and "2" shows the viewer count and live picture and starts
        // play_view; any other state leaves the block visible without touching its image.
        if (null == liveEntity || "3" == liveEntity?.live_open_state || "4" == liveEntity?.live_open_state) {
            layout_live.visibility = View.GONE
        } else {
            layout_live.visibility = View.VISIBLE
            if ("1" == liveEntity?.live_open_state) {  //预告未开播
                live_start.visibility = View.GONE
                live_pause.visibility = View.VISIBLE
                if (null != activity && null != liveEntity) {
                    val url = liveEntity?.live_home_trailer
                    if (null != url) {
                        GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, url, iv_live)
                    }
                }
            } else if ("2" == liveEntity?.live_open_state) { //已开播
                tv_num.text = "${AppUtils.formatNum(liveEntity?.live_online_num ?: 0)}人观看"
                if (null != activity && null != liveEntity) {
                    val url = liveEntity?.live_home_picture
                    if (null != url && null != activity) {
                        GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, url, iv_live)
                    }
                }

                live_start.visibility = View.VISIBLE
                live_pause.visibility = View.GONE
                play_view.start()
            }
        }
        // iv_live follows the same rule as layout_live: shown only when live_setting exists and
        // its state is neither "3" nor "4".
        iv_live.visibility = if (null != entity.live_setting && ("3" != liveEntity?.live_open_state && "4" != liveEntity?.live_open_state)) View.VISIBLE else View.GONE
        //砍价
        val bargain = entity.bargain_goods
        //淘宝
        try {
            // get(0) throws on an empty list; the catch then skips the rest of this tb block,
            // leaving the image and its listener as an earlier response set them.
            val tbEntity = bargain?.tb?.get(0)
            if (null != activity && null != tbEntity) {
                if (null != tbEntity.pic) GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, tbEntity.pic, iv_tb)
            }
            iv_tb.setOnClickListener {
                val intent = Intent(activity, HcSaleListActivity::class.java)
                intent.putExtra(HcSaleListActivity.GOODS_ID, tbEntity?.goods_id)
                intent.putExtra(HcSaleListActivity.GOODS_TYPE, tbEntity?.type)
                intent.putExtra(HcSaleListActivity.GOODS_TITLE, tbEntity?.saleTitle)
                startActivity(intent)
            }

        } catch (e: Exception) {
        }
        //拼多多
        try {
            // The left and right pdd items share one try. A one-item list sets up the left card in
            // full, then get(1) throws and the right card keeps its earlier content.
            val pddLeft = bargain?.pdd?.get(0)
            if (null != activity && null != pddLeft) {
                if (null != pddLeft.pic) GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, pddLeft.pic, iv_pdd_left)
            }
            tv_pdd_price_left.text = "¥${AppUtils.formatToPrice(pddLeft?.buy_price)}"
            tv_pdd_return_left.text = "返¥${AppUtils.formatToPrice(pddLeft?.buy_return_commission)}"
            // Only the left pdd and jd cards show the type_name label.
            tv_pdd_label.text = pddLeft?.type_name
            pdd_left.setOnClickListener {
                val intent = Intent(activity, HcSaleListActivity::class.java)
                intent.putExtra(HcSaleListActivity.GOODS_ID, pddLeft?.goods_id)
                intent.putExtra(HcSaleListActivity.GOODS_TYPE, pddLeft?.type)
                intent.putExtra(HcSaleListActivity.GOODS_TITLE, pddLeft?.saleTitle)
                startActivity(intent)
            }


            val pddRight = bargain?.pdd?.get(1)
            if (null != activity && null != pddRight) {
                if (null != pddRight.pic) GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, pddRight.pic, iv_pdd_right)
            }
            tv_pdd_price_right.text = "¥${AppUtils.formatToPrice(pddRight?.buy_price)}"
            tv_pdd_return_right.text = "返¥${AppUtils.formatToPrice(pddRight?.buy_return_commission)}"
            pdd_right.setOnClickListener {
                val intent = Intent(activity, HcSaleListActivity::class.java)
                intent.putExtra(HcSaleListActivity.GOODS_ID, pddRight?.goods_id)
                intent.putExtra(HcSaleListActivity.GOODS_TYPE, pddRight?.type)
                intent.putExtra(HcSaleListActivity.GOODS_TITLE, pddRight?.saleTitle)
                startActivity(intent)
            }
        } catch (e: Exception) {
        }

        //京东
        try {
            // Same two-card pattern as the pdd block: an empty jd list skips both cards, and a
            // one-item list updates only the left one.
            val jdLeft = bargain?.jd?.get(0)
            if (null != activity && null != jdLeft) {
                if (null != jdLeft.pic) GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, jdLeft.pic, iv_jd_left)
            }
            tv_jd_price_left.text = "¥${AppUtils.formatToPrice(jdLeft?.buy_price)}"
            tv_jd_return.text = "返¥${AppUtils.formatToPrice(jdLeft?.buy_return_commission)}"
            tv_jd_label.text = jdLeft?.type_name
            jd_left.setOnClickListener {
                val intent = Intent(activity, HcSaleListActivity::class.java)
                intent.putExtra(HcSaleListActivity.GOODS_ID, jdLeft?.goods_id)
                intent.putExtra(HcSaleListActivity.GOODS_TYPE, jdLeft?.type)
                intent.putExtra(HcSaleListActivity.GOODS_TITLE, jdLeft?.saleTitle)
                startActivity(intent)
            }

            val jdRight = bargain?.jd?.get(1)
            if (null != activity && null != jdRight) {
                if (null != jdRight.pic) GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, jdRight.pic, iv_jd_right)
            }
            tv_jd_price_right.text = "¥${AppUtils.formatToPrice(jdRight?.buy_price)}"
            tv_jd_price_return.text = "返¥${AppUtils.formatToPrice(jdRight?.buy_return_commission)}"
            jd_right.setOnClickListener {
                val intent = Intent(activity, HcSaleListActivity::class.java)
                intent.putExtra(HcSaleListActivity.GOODS_ID, jdRight?.goods_id)
                intent.putExtra(HcSaleListActivity.GOODS_TYPE, jdRight?.type)
                intent.putExtra(HcSaleListActivity.GOODS_TITLE, jdRight?.saleTitle)
                startActivity(intent)
            }
        } catch (e: Exception) {
        }

        // 限时秒杀
        onKillSuccess(entity.kill)
    }

    /**
     * Requests flash-sale info only when neither countdown is running (both handles null or
     * disposed); a running countdown means the block will reload itself when that countdown ends.
     */
    override fun onResume() {
        super.onResume()
        val flag1 = if (null != disposable) disposable!!.isDisposed else true
        val flag2 = if (null != sleepDisposable) sleepDisposable!!.isDisposed else true
        if (flag1 && flag2) reqKillInfo()
    }

    /**
     * First disposes any running countdown, so a new result replaces the old timer rather than
     * adding a second one. A null entity then hides the block; otherwise start_countdown 0 means
     * the session is on and reqSleepKill counts down end_countdown, while a positive value lets
     * downTime count to the start and then hand over to the session.
     */
    private fun onKillSuccess(entity: NavHomeBean.KillRootEntity?) {
        if (null == disposable || !disposable!!.isDisposed) disposable?.dispose()
        if (null == sleepDisposable || !sleepDisposable!!.isDisposed) sleepDisposable?.dispose()

        if (null == entity) {
            layout_kill.visibility = View.GONE
        } else {
            // For start_countdown 600 and end_countdown 4200, downTime counts down from 600 to 0,
            // then reqSleepKill(3600) covers the session; with start 0 and end 1800,
            // reqSleepKill(1800) starts at once.
            if (0L == entity.start_countdown) {
                reqSleepKill(entity.end_countdown)
            } else {
                downTime(entity.start_countdown, entity.end_countdown)
            }

            layout_kill.visibility = View.VISIBLE
            tv_kill_title.text = entity.name
            // next_name is shown only when non-empty; the text is set either way.
            tv_kill_next.visibility = if (!TextUtils.isEmpty(entity.next_name)) View.VISIBLE else View.GONE
            tv_kill_next.text = entity.next_name

            try {
                // get(0) throws on an empty goods list, and the catch skips the rest of the left
                // card; the right card uses getOrNull and hides itself instead.
                val entityLeft = entity.goods?.get(0)
                val dip2px = DensityUtil.dip2px(activity, 6)
                if (null != activity && null != entityLeft) {
                    if (null != entityLeft.image) GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, entityLeft.image, iv_icon_left)
                }
                tv_left_title.text = entityLeft?.name
                tv_left_price.text = "¥${AppUtils.formatToPrice(entityLeft?.selling_price)}"

                // Item state 2 is the sold-out case: it sets isSelected on these views and turns
                // title and price gray, while other items get a black title and red price.
                tv_left_price.isSelected = (null != entityLeft && 2 == entityLeft.state)
                layout_left_status.isSelected = (null != entityLeft && 2 == entityLeft.state)
                tv_left_status.isSelected = (null != entityLeft && 2 == entityLeft.state)
                tv_left_title.isSelected = (null != entityLeft && 2 == entityLeft.state)

                val colorTitle = if ((null != entityLeft && 2 == entityLeft.state)) {
                    Color.GRAY
                } else {
                    Color.BLACK
                }

                val colorPrice = if ((null != entityLeft && 2 == entityLeft.state)) {
                    Color.GRAY
                } else {
                    Color.RED
                }

                tv_left_title.setTextColor(colorTitle)
                tv_left_price.setTextColor(colorPrice)

                //左边
                kill_left_goods.setOnClickListener {
                    val intent = Intent(activity, ShopDeliteActivity::class.java)
                    intent.putExtra(ShopDeliteActivity.SHOP_ID, entityLeft?.id)
                    intent.putExtra(ShopDeliteActivity.SHOP_KILL_ID, entity.id)
                    // The detail screen opens for a result under REQUEST_HOME and receives both
                    // the goods id and the flash-sale id.
                    startActivityForResult(intent, REQUEST_HOME)
                }

                // A pending start comes first: even a sold-out item in a session that has not
                // begun shows the next-start hour from start_timestamp with the wait icon.
                // Otherwise state 2 shows the sold-out text, and anything else the in-progress
                // text.
                if (entity.start_countdown > 0L) {
                    tv_left_status.text = "下场${AppUtils.getCurrentHour(entity.start_timestamp)}开抢"
                    tv_left_status.setCompoundDrawables(waitDrawable, null, null, null)
                } else if (null != entityLeft && 2 == entityLeft.state) {
                    tv_left_status.text = "商品已抢完"
                    tv_left_status.setCompoundDrawables(finishDrawable, null, null, null)
                } else {
                    tv_left_status.text = "火爆抢购中"
                    tv_left_status.setCompoundDrawables(drawable, null, null, null)
                }
            } catch (e: Exception) {
            }

            //右边
            try {
                val entityRight = entity.goods?.getOrNull(1)
                // INVISIBLE keeps the right slot's width, so the left card stays in place when
                // only one item arrives.
                kill_right_goods.visibility = if (null == entityRight) View.INVISIBLE else View.VISIBLE
                val dip2px = DensityUtil.dip2px(activity, 6)
                if (null != activity && null != entityRight) {
                    if (null != entityRight.image) GlideEngine.createGlideEngine().loadRoundImage(activity!!, dip2px, entityRight.image, iv_icon_right)
                }
                tv_right_title.text = entityRight?.name
                tv_right_price.text = "¥${AppUtils.formatToPrice(entityRight?.selling_price)}"

                tv_right_price.isSelected = (null != entityRight && 2 == entityRight.state)
                layout_right_status.isSelected = (null != entityRight && 2 == entityRight.state)
                tv_right_title.isSelected = (null != entityRight && 2 == entityRight.state)

                val colorTitle = if ((null != entityRight && 2 == entityRight.state)) {
                    Color.GRAY
                } else {
                    Color.BLACK
                }

                val colorPrice = if ((null != entityRight && 2 == entityRight.state)) {
                    Color.GRAY
                } else {
                    Color.RED
                }

                tv_right_title.setTextColor(colorTitle)
                tv_right_price.setTextColor(colorPrice)


                kill_right_goods.setOnClickListener {
                    val intent = Intent(activity, ShopDeliteActivity::class.java)
                    intent.putExtra(ShopDeliteActivity.SHOP_ID, entityRight?.id)
                    intent.putExtra(ShopDeliteActivity.SHOP_KILL_ID, entity.id)
                    startActivityForResult(intent, REQUEST_HOME)
                }

                if (entity.start_countdown > 0L) {
                    tv_right_status.text = "下场${AppUtils.getCurrentHour(entity.start_timestamp)}开抢"
                    tv_right_status.setCompoundDrawables(waitDrawable, null, null, null)
                } else if (null != entityRight && 2 == entityRight.state) {
                    tv_right_status.text = "商品已抢完"
                    tv_right_status.setCompoundDrawables(finishDrawable, null, null, null)
                } else {
                    tv_right_status.text = "火爆抢购中"
                    tv_right_status.setCompoundDrawables(drawable, null, null, null)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Shows current, then counts down once a second. intervalRange emits current + 1 values (0
     * through current, the first at once), so next never drops below zero here; for current 3 the
     * display goes 3, 2, 1, 0 and the stream completes.
     */
    private fun downTime(current: Long, endTime: Long) {
        tv_down_time.text = AppUtils.formatTime(current)
        disposable = Flowable.intervalRange(0, current + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    val next = current - it
                    if (next < 0) return@doOnNext
                    tv_down_time.text = AppUtils.formatTime(next)

                }.doOnComplete {
                    //结束
                    tv_left_status.text = "火爆抢购中"
                    // On completion the session has started: both cards switch to the in-progress
                    // text and icon, the clock shows zeros, and the session length endTime −
                    // current goes to reqSleepKill; end 4200 and start 600 leave 3600 seconds.
                    tv_right_status.text = "火爆抢购中"
                    tv_left_status.setCompoundDrawables(drawable, null, null, null)
                    tv_right_status.setCompoundDrawables(drawable, null, null, null)

                    tv_down_time.text = "00:00:00"
                    reqSleepKill(endTime - current)
                }.subscribe()
    }

    private fun reqSleepKill(remainSeconds: Long) {
        // A zero length returns without starting a timer, so no reload is scheduled here; the next
        // flash-sale request then comes from onResume's check or a new home response.
        if (0L == remainSeconds) return
        // Counts remainSeconds+2 ticks, from 0 through remainSeconds+1, with the first at once.
        // For example, 3 shows 3, 2, 1 and 0; tick 4 gives next = -1 and is skipped. The stream
        // then completes, so the kill info reload comes about one second after the display reaches
        // zero.
        sleepDisposable = Flowable.intervalRange(0, remainSeconds + 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    val next = remainSeconds - it
                    if (next < 0) return@doOnNext
                    tv_down_time.text = AppUtils.formatTime(next)

                }.doOnComplete {
                    // 结束
                    reqKillInfo()
                }.subscribe()
    }

    /**
     * Fetches only the flash-sale section; its success path goes straight to onKillSuccess, which
     * restarts the timers, so this request keeps the countdown running from one session to the
     * next.
     */
    private fun reqKillInfo() {
        if (null == hcModel) {
            hcModel = HcModel()
        }
        val disposable_ = hcModel?.reqKillInfo()?.subscribe({
            if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                onKillSuccess(it.data)
            } else {
                onError(it.msg)
            }
        }, {
            onError(ExceptionHandle.handleException(it))
        })
        addSubscription(disposable_)
    }

    /**
     * Shared failure path for every request: ends loading and both refresh states so the pull
     * indicator stops, then toasts the server's msg or ExceptionHandle's text.
     */
    private fun onError(error: String?) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(error)
    }

    /**
     * Only the two countdown streams are disposed here; the request subscriptions were passed to
     * addSubscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != disposable && !disposable!!.isDisposed) disposable?.dispose()
        if (null != sleepDisposable && !sleepDisposable!!.isDisposed) sleepDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread; MESSAGE_REFRESH_HOME reloads only the home payload, not the two
     * recommendation lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun nsgEvent(event: Event) {
        if (MsgConstant.MESSAGE_REFRESH_HOME == event.code) {
            reqNavHome()
        }
    }

    /**
     * When a screen started for a result returns RESULT_OK, the home data is requested again,
     * which through onSuccess also rebuilds the flash-sale block.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && REQUEST_HOME == 100) {
            reqNavHome()
        }
    }
}
