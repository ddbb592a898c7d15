/*
 * Builds the account page: each time the fragment resumes, or the user pulls to refresh, it
 * requests account data through MineModel, and onSuccess writes the profile, balances, counters,
 * order badges and two banner images into the views. createInit runs first. It sizes the two
 * banner images, hooks up the refresh layout and two non-scrolling four-column grids, and
 * registers the fragment as click listener for the tappable views. onClick maps each view id to an
 * activity, in some cases with a tab-position extra. The banner branches read leftBanner and
 * rightBanner, which hold whatever the last successful response stored. Every Rx subscription,
 * including the merchant lookup behind the tool grid, is handed to addSubscription.
 */
package com.solnono.hicreate.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.mvp.model.bean.MerChantBean
import com.solnono.hicreate.mvp.model.bean.MineBean
import com.solnono.hicreate.mvp.model.bean.NavHomeBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.activity.me.OrderManagerActivity
import com.solnono.hicreate.ui.activity.me.TeamMineActivity
import com.solnono.hicreate.ui.activity.me.ToDayPayOrderActivity
import com.solnono.hicreate.ui.activity.me.WalletActivity
import com.solnono.hicreate.ui.activity.shop.ChanelShopDetailActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.activity.tourism.SettleHomeActivity
import com.solnono.hicreate.ui.activity.tourism.SettleShopActivity
import com.solnono.hicreate.ui.activity.tourism.TourismOrderListActivity
import com.solnono.hicreate.ui.adapter.NavMineOrderAdapter
import com.solnono.hicreate.ui.adapter.NavMineToolAdapter
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.SettleShopUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_nav_mine.*

class NavMineFragment : BaseNewFragment(), View.OnClickListener {
    // Created lazily on the first reqMine call and reused for every later request.
    private var mineModel: MineModel? = null
    // Holds the withdrawable amount from the latest successful load; onSuccess clears it before
    // appending, so values never pile up across refreshes.
    private val moneyText = StringBuffer()
    // Adapter for the order grid; onSuccess pushes the two order counts into it after each load.
    private var navCateAdapter: NavMineOrderAdapter? = null
    // Adapter for the tool grid; resetMsgCount forwards to it, and its item clicks are routed in
    // createInit.
    private var navToolAdapter: NavMineToolAdapter? = null

    // First entry of the response's ads list, replaced on every successful load and read when
    // img_left is tapped; null until a response with at least one ad arrives.
    private var leftBanner: NavHomeBean.BannerItemEntity? = null
    // Second entry of the ads list, handled the same way for img_right.
    private var rightBanner: NavHomeBean.BannerItemEntity? = null
    // Copied from is_shenq on every successful load.
    private var mApply = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_nav_mine
    }

    override fun createInit() {
        // From API 23 on, the root layout is padded down by the status bar height so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            val height = StatusBarUtil.getStatusBarHeight(MyApplication.getContext())
            layout.setPadding(0, height, 0, 0)
        }
        // Despite its name, this value becomes the banner height: half of the screen width minus
        // 25dp, scaled by 66/177. Example: on a 1080px screen, if dip2px(25) gives 75, then (1080
        // - 75) / 2 = 502.5, and 502.5 * 66 / 177 ≈ 187.4, which toInt truncates to 187px.
        val width =
            (DensityUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity,25)) / 2.0 * 66 * 1.0 / 177
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            width.toInt()
        )
        // Both images get weight 1, so they split the free space of their LinearLayout parent
        // equally while keeping the computed height.
        layoutParams.weight = 1f

        img_left.layoutParams = layoutParams
        img_right.layoutParams = layoutParams

        // A pull to refresh reloads the account data and asks the host to refresh its customer
        // count. The cast requires the host activity to be MainNewActivity.
        fresh_layout.setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                reqMine()
                (activity as MainNewActivity).showCustomerNum()
            }
        })
        navCateAdapter = NavMineOrderAdapter(R.layout.item_mine_type)
        // A 10dp spacing decoration; only recycler_tool receives it.
        val itemspace = DensityUtil.dip2px(activity, 10)
        val itemTransport = SpacesItemDecoration(0, itemspace, 0, 0)
        navCateAdapter?.setOnItemClickListener()
        // Four columns with vertical scrolling switched off, so the grid does not scroll on its
        // own inside the page.
        recycler_order.layoutManager = object : GridLayoutManager(activity, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_order.adapter = navCateAdapter

        navToolAdapter = NavMineToolAdapter(R.layout.item_mine_type)
        recycler_tool.addItemDecoration(itemTransport)
        // ITEM_4 calls LoginHelper.openMqClient and then showNumber(0) on the host, resetting that
        // number to zero. ITEM_0 starts the merchant lookup. Every other item is ignored.
        navToolAdapter?.setOnItemClickListener(object : NavMineToolAdapter.onItemClickListener {
            override fun onItemClick(entity: NavMineToolAdapter.NVA_CATE?) {
                entity?.let {
                    when (it) {
                        NavMineToolAdapter.NVA_CATE.ITEM_4 -> {
                            activity?.let {
                                LoginHelper.openMqClient(it)
                            }
                            (activity as MainNewActivity).showNumber(0)
                        }
                        NavMineToolAdapter.NVA_CATE.ITEM_0 -> {
                            // The lookup reports its progress through this listener: it shows and
                            // hides the loading dialog, shows errors as a toast, and hands back
                            // its Disposable so it is registered like reqMine's subscription.
                            SettleShopUtil.reqQueryShop(object : SettleShopUtil.OnReqSettleListener {
                                override fun showDialogLoading() {
                                    showLoading()
                                }

                                override fun dismissDialogLoading() {
                                    dismissLoading()
                                }

                                override fun onError(msg: String) {
                                    ToastUtils.getInstance().showToast(msg)
                                }

                                override fun onSuccess(merchantEntity: MerChantBean?) {
                                    // The settle screen is chosen from the merchant record. If
                                    // there is no merchants_data or the state is empty,
                                    // SettleHomeActivity opens. If main_type is "2",
                                    // SettleShopActivity opens with SETTLE_FIRM; if it is "1", it
                                    // opens with SETTLE_PERSON. Any other main_type with a
                                    // non-empty state opens nothing. Every screen that opens
                                    // receives the whole MerChantBean under SETTLE_ENTITY.
                                    if (merchantEntity?.merchants_data == null
                                        || TextUtils.isEmpty(merchantEntity.merchants_data?.state)
                                    ) {
                                        val intent = Intent(
                                            activity,
                                            SettleHomeActivity::class.java
                                        )
                                        intent.putExtra(
                                            SettleShopActivity.SETTLE_ENTITY,
                                            merchantEntity
                                        )
                                        startActivity(intent)
                                    } else if ("2" == merchantEntity.merchants_data?.main_type) {
                                        val intent = Intent(
                                            activity,
                                            SettleShopActivity::class.java
                                        )
                                        intent.putExtra(
                                            SettleShopActivity.SETTLE_TYPE,
                                            SettleShopActivity.SETTLE_FIRM
                                        )
                                        intent.putExtra(
                                            SettleShopActivity.SETTLE_ENTITY,
                                            merchantEntity
                                        )
                                        startActivity(intent)
                                    } else if ("1" == merchantEntity.merchants_data?.main_type) {
                                        val intent = Intent(
                                            activity,
                                            SettleShopActivity::class.java
                                        )
                                        intent.putExtra(
                                            SettleShopActivity.SETTLE_TYPE,
                                            SettleShopActivity.SETTLE_PERSON
                                        )
                                        intent.putExtra(
                                            SettleShopActivity.SETTLE_ENTITY,
                                            merchantEntity
                                        )
                                        startActivity(intent)
                                    }
                                }

                                override fun disposable(disposable: Disposable) {
                                    addSubscription(disposable)
                                }

                            })
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        recycler_tool.layoutManager = object : GridLayoutManager(activity, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_tool.adapter = navToolAdapter
        // Click wiring runs last, after both grids are set up.
        onClickListener()
    }


    // Forwards a message count to the tool grid; does nothing if createInit has not yet created
    // navToolAdapter.
    fun resetMsgCount(num: Int) {
        navToolAdapter?.resetMsgCount(num)
    }

    // Reloads on every resume, so the balances and counters change after the user returns from the
    // wallet or order screens.
    override fun onResume() {
        super.onResume()
        reqMine()
    }

    private fun onClickListener() {
        iv_msg.setOnClickListener(this)
        tv_qd.setOnClickListener(this)
        tv_withdraw.setOnClickListener(this)
        tv_lj_price.setOnClickListener(this)
        tv_jj_price.setOnClickListener(this)
        tv_part.setOnClickListener(this)
        rl_all_order.setOnClickListener(this)
        tv_jr_count.setOnClickListener(this)
        ll_wallect.setOnClickListener(this)
        ll_fans.setOnClickListener(this)
        ll_invite_firend.setOnClickListener(this)
        tv_buddy.setOnClickListener(this)
        img_left.setOnClickListener(this)
        img_right.setOnClickListener(this)
        layout_order.setOnClickListener(this)
        tv_tourism_all.setOnClickListener(this)
        tv_tourism_pre.setOnClickListener(this)
        tv_tourism_travel.setOnClickListener(this)
        tv_evaluate.setOnClickListener(this)
    }

    // intent is a val with no initializer; each branch assigns it at most once, which Kotlin
    // accepts because only one branch runs.
    override fun onClick(v: View?) {
        val intent: Intent
        when (v?.id) {
            R.id.iv_msg -> {
                activity?.let {
                    LoginHelper.openMqClient(it)
                }
            }
            R.id.tv_qd -> {
                startActivity(Intent(activity, WalletActivity::class.java))
            }
            // These three views open the wallet at tab position 2, tv_buddy opens it at position
            // 1, and tv_qd, tv_part and ll_wallect pass no position.
            R.id.tv_withdraw,
            R.id.tv_lj_price,
            R.id.tv_jj_price -> {
                intent = Intent(activity, WalletActivity::class.java)
                intent.putExtra(WalletActivity.WALLET_POS, 2)
                startActivity(intent)
            }
            R.id.tv_part, R.id.ll_wallect -> {
                startActivity(Intent(activity, WalletActivity::class.java))
            }
            R.id.tv_buddy -> {
                intent = Intent(activity, WalletActivity::class.java)
                intent.putExtra(WalletActivity.WALLET_POS, 1)
                startActivity(intent)
            }
            R.id.rl_all_order -> {
                startActivity(Intent(activity, OrderManagerActivity::class.java))
            }
            R.id.tv_jr_count -> {
                startActivity(Intent(activity, ToDayPayOrderActivity::class.java))
            }
            R.id.ll_fans -> {
                startActivity(Intent(activity, TeamMineActivity::class.java))
            }
            R.id.ll_invite_firend -> {
                startActivity(Intent(activity, InviteFriendActivity::class.java))
            }
            // Left-banner routing by type. A null banner or type "1" does nothing. "2" or "11"
            // opens the shop detail with goods_id, and "3" opens WebActivity with zx_id. "4" opens
            // XHtmlActivity with url, and "9" opens the channel shop with goods_id. "5" to "8"
            // open the goods detail with goods_id and the type. Any other type falls through the
            // when and does nothing.
            R.id.img_left -> {
                if (leftBanner == null || "1" == leftBanner?.type) {
                    return
                }
                when {
                    TextUtils.equals("2", leftBanner?.type)
                            || TextUtils.equals("11", leftBanner?.type) -> {
                        intent = Intent(
                            activity,
                            ShopDeliteActivity::class.java
                        )
                        intent.putExtra(
                            ShopDeliteActivity.SHOP_ID,
                            leftBanner?.goods_id
                        )
                        startActivity(intent)
                    }
                    TextUtils.equals("3", leftBanner?.type) -> {
                        intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra("id", leftBanner?.zx_id)
                        startActivity(intent)
                    }
                    TextUtils.equals("4", leftBanner?.type) -> {
                        intent = Intent(activity, XHtmlActivity::class.java)
                        intent.putExtra(XHtmlActivity.HTML_URL, leftBanner?.url)
                        startActivity(intent)
                    }
                    TextUtils.equals("9", leftBanner?.type) -> {
                        intent = Intent(activity, ChanelShopDetailActivity::class.java)
                        intent.putExtra("id", leftBanner?.goods_id)
                        startActivity(intent)
                    }
                    TextUtils.equals("5", leftBanner?.type)
                            || TextUtils.equals("6", leftBanner?.type)
                            || TextUtils.equals("7", leftBanner?.type)
                            || TextUtils.equals("8", leftBanner?.type) -> {
                        intent = Intent(activity, GoodsDetailActivity::class.java)
                        intent.putExtra("id", leftBanner?.goods_id)
                        intent.putExtra("type", leftBanner?.type)
                        startActivity(intent)
                    }
                }
            }
            // Routes the right banner the same way as the left one, except that type "9" also
            // passes the type extra to the channel shop.
            R.id.img_right -> {
                if (rightBanner == null || "1" == rightBanner?.type) {
                    return
                }
                when {
                    TextUtils.equals("2", rightBanner?.type)
                            || TextUtils.equals("11", rightBanner?.type) -> {
                        intent = Intent(
                            activity,
                            ShopDeliteActivity::class.java
                        )
                        intent.putExtra(
                            ShopDeliteActivity.SHOP_ID,
                            rightBanner?.goods_id
                        )
                        startActivity(intent)
                    }
                    TextUtils.equals("3", rightBanner?.type) -> {
                        intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra("id", rightBanner?.zx_id)
                        startActivity(intent)
                    }
                    TextUtils.equals("4", rightBanner?.type) -> {
                        intent = Intent(activity, XHtmlActivity::class.java)
                        intent.putExtra(XHtmlActivity.HTML_URL, rightBanner?.url)
                        startActivity(intent)
                    }
                    TextUtils.equals("9", rightBanner?.type) -> {
                        intent = Intent(activity, ChanelShopDetailActivity::class.java)
                        intent.putExtra("id", rightBanner?.goods_id)
                        intent.putExtra("type", rightBanner?.type)
                        startActivity(intent)
                    }
                    TextUtils.equals("5", rightBanner?.type)
                            || TextUtils.equals("6", rightBanner?.type)
                            || TextUtils.equals("7", rightBanner?.type)
                            || TextUtils.equals("8", rightBanner?.type) -> {
                        intent = Intent(activity, GoodsDetailActivity::class.java)
                        intent.putExtra("id", rightBanner?.goods_id)
                        intent.putExtra("type",  rightBanner?.type)
                        startActivity(intent)
                    }
                }
            }
            // All of these open the tourism order list: the whole-list entries pass no position,
            // while the other three pass 1, 2 and 3 as ORDER_POS.
            R.id.layout_order, R.id.tv_tourism_all -> {
                intent = Intent(activity, TourismOrderListActivity::class.java)
                startActivity(intent)
            }
            R.id.tv_tourism_pre -> {
                intent = Intent(activity, TourismOrderListActivity::class.java)
                intent.putExtra(TourismOrderListActivity.ORDER_POS, 1)
                startActivity(intent)
            }
            R.id.tv_tourism_travel -> {
                intent = Intent(activity, TourismOrderListActivity::class.java)
                intent.putExtra(TourismOrderListActivity.ORDER_POS, 2)
                startActivity(intent)
            }
            R.id.tv_evaluate -> {
                intent = Intent(activity, TourismOrderListActivity::class.java)
                intent.putExtra(TourismOrderListActivity.ORDER_POS, 3)
                startActivity(intent)
            }
        }
    }

    // When result equals HTTP_REQUESET_CODE the data goes to onSuccess, and when it is -2 the user
    // is sent to login. Any other result, or a null response, goes to onError with the message.
    // Stream failures are turned into a message by ExceptionHandle.handleException before reaching
    // onError.
    private fun reqMine() {
        if (mineModel == null) {
            mineModel = MineModel()
        }
        val reqObservable = mineModel?.reqMine()
        val disposable = reqObservable?.subscribe(Consumer {
            // The loading dialog is dismissed before branching, whichever result code comes back.
            dismissLoading()
            if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                onSuccess(it.data)
            } else if (it != null && -2 == it.result) {
                LoginHelper.toLogin()
            } else {
                onError(it?.msg)
            }
        }, Consumer {
            onError(ExceptionHandle.handleException(it))
        })
        addSubscription(disposable)
    }

    private fun onSuccess(entity: MineBean) {
        // Stopping the refresh first ends the pull animation even if a later step in this method
        // throws.
        fresh_layout.finishRefresh()
        // The avatar and name are cached in SPUtils only when present, so a null field leaves the
        // previously cached value in place.
        entity.list?.image?.run {
            SPUtils.getInstance().put("avatar", this)
        }
        entity.list?.name?.run {
            SPUtils.getInstance().put("name", this)
        }
        // The avatar is loaded as a circle only while the fragment has an activity and the image
        // field is non-null.
        activity?.let {
            entity.list?.image?.run {
                GlideEngine.createGlideEngine().loadCircleImage(it,this,
                    iv_icon
                )
            }
        }
        tv_name.text = entity.list?.name
        // With an empty signature the label shows the prefix alone.
        tv_label.text = if (TextUtils.isEmpty(entity.list?.autograph))
            "个性签名:" else "个性签名:${entity.list?.autograph}"

        tv_money.text = "可提现金额:${entity.list?.ktx_shouyi}元"
        moneyText.setLength(0)
        moneyText.append(entity.list?.ktx_shouyi)

        // Each counter below follows one pattern: the formatted number on the first line and a
        // caption on the second. Size, colour and bold spans cover only [0, number length).
        // Example: if s is "12.50", the spans cover indices 0 to 5, the newline is at index 5, and
        // the caption starts at index 6 with default styling.
        val s = AppUtils.formatToPrice(entity.list?.leiji_shouyi)
        // 17, with dip set to true, means 17dp rather than raw pixels.
        val sizeSpan = AbsoluteSizeSpan(17, true)
        // These three span objects are shared by every counter text that follows.
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color._3))
        val styleSpan = StyleSpan(Typeface.BOLD)
        val text = SpannableString("$s\n累计收益(元)")
        text.setSpan(
            sizeSpan,
            0,
            s!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text.setSpan(
            foregroundColorSpan,
            0,
            s.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text.setSpan(styleSpan, 0, s.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_lj_price.text = text

        val s1 = AppUtils.formatToPrice(entity.list?.jjdaozhang)
        val text1 = SpannableString("$s1\n即将到账(元)")
        text1.setSpan(
            sizeSpan,
            0,
            s1!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text1.setSpan(
            foregroundColorSpan,
            0,
            s1.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text1.setSpan(styleSpan, 0, s1.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_jj_price.text = text1

        val s2 = AppUtils.formatToPrice(entity.list?.part)
        // Draws the R.mipmap.hb image through CenteredImageSpan where the "icon" placeholder sits
        // in the text below.
        val imageSpan =
            CenteredImageSpan(activity, R.mipmap.hb)
        val part =
            SpannableString("$s2\nicon购物红包")
        // The placeholder offsets count back from the end: "icon" plus the four-character caption
        // make the last 8 characters. Example: if s2 is "3.00", the length is 4 + 1 + 8 = 13, the
        // image covers indices 5 to 9 ("icon"), and the caption bolded below covers 9 to 13.
        part.setSpan(
            imageSpan, part.length - 8, part.length - 4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        part.setSpan(
            sizeSpan,
            0,
            s2!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        part.setSpan(
            foregroundColorSpan,
            0,
            s2.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        part.setSpan(styleSpan, 0, s2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // The caption of this counter is bolded as well, unlike the other counters whose captions
        // stay plain.
        part.setSpan(
            StyleSpan(Typeface.BOLD),
            part.length - 4,
            part.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_part.text = part

        // The friend count is an integer field, so it is turned into a string before going through
        // the same formatter as the money values.
        val s3 = AppUtils.formatToPrice(entity.list.friends_num.toString())
        val text2 = SpannableString("$s3\n我的好友数")
        text2.setSpan(
            sizeSpan,
            0,
            s3!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text2.setSpan(
            foregroundColorSpan,
            0,
            s3.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text2.setSpan(styleSpan, 0, s3.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_buddy.text = text2

        val s4 = AppUtils.formatToPrice(entity.list?.jrfu_count)
        val text3 = SpannableString("$s4\n今日付款订单")
        text3.setSpan(
            sizeSpan,
            0,
            s4!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text3.setSpan(
            foregroundColorSpan,
            0,
            s4.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text3.setSpan(styleSpan, 0, s4.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_jr_count.text = text3

        val s5 = AppUtils.formatToPrice(entity.list?.jryg_shouyi)
        val text4 = SpannableString("$s5\n今日预估收益")
        text4.setSpan(
            sizeSpan,
            0,
            s5!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text4.setSpan(
            foregroundColorSpan,
            0,
            s5.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text4.setSpan(styleSpan, 0, s5.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_jr_yg.text = text4

        val s6 = AppUtils.formatToPrice(entity.list?.jrjs_shouyi)
        val text5 = SpannableString("$s6\n今日结算收益")
        text5.setSpan(
            sizeSpan,
            0,
            s6!!.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text5.setSpan(
            foregroundColorSpan,
            0,
            s6.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text5.setSpan(styleSpan, 0, s6.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_jr_js.text = text5

        mApply = entity.list.is_shenq
        // If ads has fewer than two entries, the missing banner is null, so its tap does nothing.
        try {
            // The 5dp radius rounds the corners of both banners. Any exception in this block is
            // caught and ignored, so the order counts, label and notice below still update.
            val radius = DensityUtil.dip2px(
                activity, 5
            )
            leftBanner = entity.list.ads?.getOrNull(0)
            // Each banner image is loaded only while an activity is attached and the banner has an
            // image.
            activity?.run {
                leftBanner?.image?.let {
                    GlideEngine.createGlideEngine().loadRoundImage(this,radius,
                        it, img_left
                    )
                }
            }
            rightBanner = entity.list.ads?.getOrNull(1)
            activity?.run {
                rightBanner?.image?.let {
                    GlideEngine.createGlideEngine().loadRoundImage(this,radius,
                        it, img_right
                    )
                }
            }
        } catch (e: Exception) {
        }

        // The two order counts go to the order grid, which shows them on its items.
        navCateAdapter?.resetOrderNum(entity.list.hc_order_count,
            entity.list.hc_order_sh_count)

        // INVISIBLE rather than GONE keeps the label's space in the layout, so the page does not
        // shift when the list is empty.
        layout_exchange_label.visibility =
            if (entity.list.isEmpty) View.INVISIBLE else View.VISIBLE
        // The notice view cycles through the travel titles that the response object builds.
        home_notice.startWithList(entity.list.getTravelTitleList())
    }

    // Ends the pull-to-refresh animation and shows the message as a toast; msg may be null when
    // the response itself was null.
    private fun onError(msg: String?) {
        fresh_layout.finishRefresh()
        ToastUtils.getInstance().showToast(msg)
    }
}
