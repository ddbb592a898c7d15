/*
 * Shows the detail screen for one order: it loads the order named by the launching intent, decides
 * from the order's type and state which amount lines, status icon and action buttons appear, and
 * runs the actions those buttons offer. Data flows from reqOrder into success, which sets
 * orderEnum, orderStatusEnum and the four tvEnum slots. Then button, filter and hcOrder read those
 * fields and the visibility that success just set. Each action calls a network model, and on
 * success it usually calls reqOrder again and setResult(1) so the caller can refresh too.
 * Pending-payment orders start a one-second countdown whose completion reloads the order, and
 * screens opened with request code 1 reload it when they return.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.dialog.MyAlertDialog
import com.solnono.hicreate.dialog.OrderCancelDialog
import com.solnono.hicreate.dialog.PaySelectDialog
import com.solnono.hicreate.mvp.model.HcOrderModel
import com.solnono.hicreate.mvp.model.OrderDetailModel
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import com.solnono.hicreate.pay.PayListenerUtils
import com.solnono.hicreate.pay.PayResultListener
import com.solnono.hicreate.pay.PayUtils
import com.solnono.hicreate.ui.activity.shop.AfterSaleDeliteActivity
import com.solnono.hicreate.ui.activity.shop.ApplySaleAfterActivity
import com.solnono.hicreate.ui.activity.shop.EvelauteActivity
import com.solnono.hicreate.ui.activity.shop.SelectEvelauteShopActivity
import com.solnono.hicreate.ui.activity.shop.SelectPayActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.activity.shop.ShowWuLiuActivity
import com.solnono.hicreate.ui.activity.shop.YuEPayActivity
import com.solnono.hicreate.ui.adapter.OrderDetailAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.utils.StatusBarUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_order_info.*

class OrderInfoActivity : BaseActivity() {

    // Returns the layout whose synthetic view references (tv_detail, recycler_view, web_view and
    // the rest) this class imports from activity_order_info and uses throughout.
    override fun getLayoutId(): Int {
        return R.layout.activity_order_info
    }

    // Cancel-reason dialog, built lazily by reqCancelList on the first cancel tap and kept
    // afterwards, so later taps show the same dialog without fetching the reasons again.
    internal var cancelDialog: OrderCancelDialog? = null
    companion object {

        /**
         * Intent extra keys. ORDER_ID holds the order id that reqOrder and the order-level actions
         * read back from the intent; ORDER_NEW is read only to be passed to the detail request
         * together with the id.
         */
        val ORDER_ID = "order_id"
        val ORDER_NEW = "order_news"
    }

    // Adapter for the goods list; success replaces its data with entity.list.goodslist on every
    // load, and onCreate's item click handler reads items back from it by position.
    private var orderAdapter: OrderDetailAdapter? = null
    // Status icons for tv_detail and tv_order_state. success picks drawableState0 for pending
    // payment, refunded and after-sale, drawableState1 for awaiting shipment, drawableState2 for
    // awaiting receipt and awaiting review, and drawableState for completed, closed and reviewed.
    private var drawableState: Drawable? = null
    private var drawableState0: Drawable? = null
    private var drawableState1: Drawable? = null
    private var drawableState2: Drawable? = null
    // Countdown subscription created by downTime. reqOrder disposes it before each reload, so an
    // old countdown cannot keep writing the time labels or fire a second reload when it completes.
    private var disposable: Disposable? = null
    // After-sale service id of the loaded order. success empties it and refills it on each load,
    // and both BUTTON_SALE_INFO and reqServiceCancel read it as a string; it stays empty when the
    // order has no service_id.
    private val serviceId: StringBuffer = StringBuffer()

    private var orderModel: OrderDetailModel? = null
    // Actions for the bottom buttons tv_button0 to tv_button3, in that order. success sets all
    // four to null, then fills only the slots that the type and state combination needs, and
    // button() hides every slot left null.
    private var tvEnum0: ORDER_BUTTON? = null
    private var tvEnum1: ORDER_BUTTON? = null
    private var tvEnum2: ORDER_BUTTON? = null
    private var tvEnum3: ORDER_BUTTON? = null
    //1嗨创  2兑换 3赠品 4秒杀 5大额订单
    internal var orderEnum: ORDER? = null
    /**
     * 订单状态 1：待付款 2：待发货 3：待收货4：待评价 5：交易已完成
     */
    private var orderStatusEnum: ORDER_STATES? = null

    // Configures the views, icons and goods list and wires the back and copy buttons before
    // calling reqOrder last, so every view that the response fills is already set up when the
    // first result arrives.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initLayout()
        StatusBarUtils.setStatusBarLightMode(this)
        // From API 23 up, the two spacer views at the top are sized to the status bar height;
        // view_top_hc gets LinearLayout params and view_top gets RelativeLayout params, each with
        // full width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val height = StatusBarUtil.getStatusBarHeight(MyApplication.context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
            )
            val params1 = RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
            )
            view_top_hc.layoutParams = params
            view_top.layoutParams = params1
        }
        // setCompoundDrawables draws a drawable only inside the bounds already set on it, so each
        // icon gets bounds equal to its intrinsic size here, once, before success attaches it to
        // the two state labels.
        drawableState0 = resources.getDrawable(R.mipmap.icon_tixing)
        drawableState0?.setBounds(
            0, 0,
            drawableState0!!.intrinsicWidth,
            drawableState0!!.intrinsicHeight
        )

        drawableState1 = resources.getDrawable(R.mipmap.icon_fahuo)
        drawableState1?.setBounds(
            0, 0,
            drawableState1!!.intrinsicWidth,
            drawableState1!!.intrinsicHeight
        )

        drawableState2 = resources.getDrawable(R.mipmap.icon_shouhuo)
        drawableState2?.setBounds(
            0, 0,
            drawableState2!!.intrinsicWidth,
            drawableState2!!.intrinsicHeight
        )

        drawableState = resources.getDrawable(R.mipmap.icon_jiaoyisuccess)
        drawableState?.setBounds(
            0, 0,
            drawableState!!.intrinsicWidth,
            drawableState!!.intrinsicHeight
        )

        // The list uses item_order_item rows. A tap looks up the item at the tapped position
        // before deciding whether to open the product page.
        orderAdapter = OrderDetailAdapter(R.layout.item_order_item)
        orderAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = orderAdapter?.getItem(position)
            // A goods_valid of 0 stops navigation and shows a "delisted or invalid" toast instead;
            // a null item also fails this check and continues.
            if (item?.goods_valid == 0) {
                ToastUtils.getInstance().showToast("该商品已下架或已失效")
                return@setOnItemClickListener
            }
            // Flash-sale and large orders never open the product page from the list. Other types
            // pass goods_id as a string extra, so a null item sends the text "null".
            if (orderEnum != ORDER.ORDER_HC_KILL && orderEnum != ORDER.ORDER_HC_BIG) {
                val intent =
                    Intent(this@OrderInfoActivity, ShopDeliteActivity::class.java)
                intent.putExtra(ShopDeliteActivity.SHOP_ID, item?.goods_id.toString())
                startActivity(intent)
            }
        }
        // Converts 5 dp to pixels for the spacing between goods rows in the vertical list.
        val spaceDip5 = DensityUtil.dip2px(application, 5)
        val spacesItemDecoration = SpacesItemDecoration(spaceDip5)
        recycler_view.addItemDecoration(spacesItemDecoration)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = manager
        recycler_view.adapter = orderAdapter


        iv_back_hc.setOnClickListener { finish() }

        iv_back.setOnClickListener { finish() }
        // Copies tv_order's text as it is displayed. hcOrder builds that text as the order-number
        // label, the spaces and then the number, so the clip contains the label too. An empty view
        // copies nothing and shows no toast.
        tv_copy.setOnClickListener {
            if (TextUtils.isEmpty(tv_order.text.toString())) {
                return@setOnClickListener
            }
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", tv_order.text)
            cmb.setPrimaryClip(clip)
            ToastUtils.getInstance().showToast("已复制")
        }
        reqOrder()
    }

    // Reloads the order and redraws the screen. It runs on start, after successful actions, when
    // the countdown completes and on any activity result with request code 1. It first clears
    // tv_detail and tv_end_time and hides tv_label, so text from a previous state does not remain
    // when the new state sets none.
    internal fun reqOrder() {
        tv_detail.text = ""
        tv_end_time.text = ""
        tv_label.visibility = View.GONE
        // Stops a running payment countdown before the reload; the local disposable declared below
        // is a separate request subscription and does not replace this field.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        // The model is created once and kept, so reloads and receiving share one OrderDetailModel
        // instance.
        if (orderModel == null) {
            orderModel = OrderDetailModel()
        }

        showLoading()

        // The order id and the ORDER_NEW extra both come from the launching intent, so every
        // reload asks for the same order.
        val orderId = intent.getStringExtra(ORDER_ID)
        val disposable = orderModel?.reqOrder(orderId, intent.getStringExtra(ORDER_NEW))
            ?.subscribe(Consumer { entity ->
                dismissLoading()
                // Only a result equal to HttpConstant.HTTP_REQUESET_CODE reaches success; any
                // other result shows the server's msg and leaves the previous screen contents in
                // place apart from the labels cleared above. Both paths dismiss the loading
                // indicator first.
                if (HttpConstant.HTTP_REQUESET_CODE == entity?.result) {
                    success(entity.data)
                } else {
                    ToastUtils.getInstance().showToast(entity?.msg)
                }
            }, Consumer { throwable ->
                dismissLoading()
                // Network and parse failures are turned into a message by
                // ExceptionHandle.handleException and shown as a toast.
                val error = ExceptionHandle.handleException(throwable)
                ToastUtils.getInstance().showToast(error)
            })
        // Passes the request's Disposable to BaseActivity's addSubscription, as every request in
        // this class does.
        addSubscription(disposable)
    }

    // Maps one response onto the screen in a fixed order: the enums and button slots first, then
    // visibility, then text. The order matters because filter and hcOrder decide what to write by
    // reading the visibility set earlier in this method.
    private fun success(entity: MyOrderDeliteBean) {
        // Cleared on every load so that an order without service_id leaves the buffer empty
        // instead of keeping a previous id.
        serviceId.setLength(0)
        if (!TextUtils.isEmpty(entity.list.service_id)) {
            serviceId.append(entity.list.service_id)
        }

        // type is a string compared against ORDER.value, e.g. "4" gives ORDER_HC_KILL. An
        // unmatched type leaves orderEnum unchanged; on a first load that is null, which falls
        // through to the empty else branch below and leaves all four buttons hidden.
        if (entity.list.type == ORDER.ORDER_HC.value) {
            orderEnum = ORDER.ORDER_HC
        } else if (entity.list.type == ORDER.ORDER_HC_EXCHANGE.value) {
            orderEnum = ORDER.ORDER_HC_EXCHANGE
        } else if (entity.list.type == ORDER.ORDER_HC_GIFT.value) {
            orderEnum = ORDER.ORDER_HC_GIFT
        } else if (entity.list.type == ORDER.ORDER_HC_KILL.value) {
            orderEnum = ORDER.ORDER_HC_KILL
        } else if (entity.list.type == ORDER.ORDER_HC_BIG.value) {
            orderEnum = ORDER.ORDER_HC_BIG
        }

        // state is an int compared against ORDER_STATES.key, e.g. 3 gives STATES_RECEIVED and the
        // drawableState2 icon. Only state 1 starts the countdown. An unmatched state keeps the
        // previous orderStatusEnum and icon.
        if (entity.list.state == ORDER_STATES.STATES_PAY.key) {
            orderStatusEnum = ORDER_STATES.STATES_PAY
            tv_detail.setCompoundDrawables(drawableState0, null, null, null)
            tv_order_state.setCompoundDrawables(drawableState0, null, null, null)
            downTime(entity.list.end_time)
        } else if (entity.list.state == ORDER_STATES.STATES_SHIP.key) {
            orderStatusEnum = ORDER_STATES.STATES_SHIP
            tv_detail.setCompoundDrawables(drawableState1, null, null, null)
            tv_order_state.setCompoundDrawables(drawableState1, null, null, null)
        } else if (entity.list.state == ORDER_STATES.STATES_RECEIVED.key) {
            orderStatusEnum = ORDER_STATES.STATES_RECEIVED
            tv_detail.setCompoundDrawables(drawableState2, null, null, null)
            tv_order_state.setCompoundDrawables(drawableState2, null, null, null)
        } else if (entity.list.state == ORDER_STATES.STATES_PRE_EVALUATION.key) {
            orderStatusEnum = ORDER_STATES.STATES_PRE_EVALUATION
            tv_detail.setCompoundDrawables(drawableState2, null, null, null)
            tv_order_state.setCompoundDrawables(drawableState2, null, null, null)
        } else if (entity.list.state == ORDER_STATES.STATES_COMPLETED.key) {
            orderStatusEnum = ORDER_STATES.STATES_COMPLETED
            tv_detail.setCompoundDrawables(drawableState, null, null, null)
            tv_order_state.setCompoundDrawables(drawableState, null, null, null)
        } else if (entity.list.state == ORDER_STATES.STATES_CLOSE.key) {
            orderStatusEnum = ORDER_STATES.STATES_CLOSE
            tv_detail.setCompoundDrawables(drawableState, null, null, null)
            tv_order_state.setCompoundDrawables(drawableState, null, null, null)
        } else if (entity.list.state == ORDER_STATES.STATES_REFUNDED.key) {
            orderStatusEnum = ORDER_STATES.STATES_REFUNDED
            tv_detail.setCompoundDrawables(drawableState0, null, null, null)
            tv_order_state.setCompoundDrawables(drawableState0, null, null, null)
        } else if (entity.list.state == ORDER_STATES.STATES_EVALUATION.key) {
            orderStatusEnum = ORDER_STATES.STATES_EVALUATION
            tv_detail.setCompoundDrawables(drawableState, null, null, null)
            tv_order_state.setCompoundDrawables(drawableState, null, null, null)
        } else if (entity.list.state == ORDER_STATES.STATES_SALE.key) {
            orderStatusEnum = ORDER_STATES.STATES_SALE
            tv_detail.setCompoundDrawables(drawableState0, null, null, null)
            tv_order_state.setCompoundDrawables(drawableState0, null, null, null)
        }

        // All slots are reset before the table below, so a slot that the new state does not use
        // cannot keep a button from the previous state.
        tvEnum0 = null
        tvEnum1 = null
        tvEnum2 = null
        tvEnum3 = null
        // Decision table by order type, then by state. Each branch fills the button slots from
        // left to right and lists the amount and info views to make visible; branches with no
        // match leave every slot null.
        when (orderEnum) {
            ORDER.ORDER_HC -> //嗨创订单
                when (orderStatusEnum) {
                    ORDER_STATES.STATES_PAY -> //待付款
                    {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_PAY
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_CANCEL
                        // showView only makes views visible and never hides them, so a view shown
                        // for an earlier state remains visible after a reload unless a later line
                        // in this method hides it.
                        showView(
                            tv_price, tv_fare, tv_envelope,
                            tv_buy, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_SHIP -> //待发货
                    {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_SALE
                        showView(
                            tv_price, tv_fare, tv_envelope,
                            tv_buy, tv_buy_type, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_RECEIVED//待收货
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_CONFIRM
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_RESET_BUY
                        tvEnum2 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        tvEnum3 = ORDER_BUTTON.BUTTON_ORDER_SALE
                        showView(
                            tv_price, tv_fare, tv_envelope,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                        // The hint label appears only for standard orders awaiting receipt or
                        // review; reqOrder hid it at the start of the load, so every other case
                        // keeps it hidden.
                        tv_label.visibility = View.VISIBLE
                        tv_label.text = "提示：确定收货后并评价商品，返现立即到账"
                    }

                    ORDER_STATES.STATES_PRE_EVALUATION//待评价
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_RATE
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_RESET_BUY
                        tvEnum2 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        tvEnum3 = ORDER_BUTTON.BUTTON_ORDER_SALE
                        showView(
                            tv_price, tv_fare, tv_envelope,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                        tv_label.visibility = View.VISIBLE
                        tv_label.text = "提示：评价商品后，返现立即到账"
                    }

                    ORDER_STATES.STATES_COMPLETED//交易已完成
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_RESET_BUY
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_OPEN
                        tvEnum2 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare, tv_envelope,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_CLOSE//已关闭
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_RESET_BUY
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_DEL
                        showView(
                            tv_price, tv_fare, tv_envelope,
                            tv_buy, tv_buy_type, tv_copy
                        )
                    }

                    ORDER_STATES.STATES_REFUNDED//已退款
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_RESET_BUY
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_DEL
                        showView(
                            tv_price, tv_fare, tv_envelope,
                            tv_buy, tv_retired, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_EVALUATION//已评价
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_OPEN
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        tvEnum2 = ORDER_BUTTON.BUTTON_ORDER_RESET_BUY
                        showView(
                            tv_price, tv_fare, tv_envelope,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_SALE//售货中
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_SALE_INFO
                        tvEnum1 = ORDER_BUTTON.BUTTON_SALE_CANCEL
                        showView(
                            tv_price, tv_fare, tv_envelope,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    else -> {
                    }
                }
            // Exchange orders show layout_friend in every state in addition to the standard
            // order's amount lines, and they offer fewer buttons while awaiting receipt or review.
            ORDER.ORDER_HC_EXCHANGE -> //兑换订单
                when (orderStatusEnum) {
                    ORDER_STATES.STATES_PAY -> //待付款
                    {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_PAY
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_CANCEL
                        showView(
                            tv_price, tv_fare, tv_envelope, layout_friend,
                            tv_buy, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_SHIP -> //待发货
                    {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_SALE
                        showView(
                            tv_price, tv_fare, tv_envelope, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_RECEIVED//待收货
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_CONFIRM
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare, tv_envelope, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_PRE_EVALUATION//待评价
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_RATE
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare, tv_envelope, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_COMPLETED//交易已完成
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_OPEN
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare, tv_envelope, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_CLOSE//已关闭
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_RESET_BUY
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_DEL
                        showView(
                            tv_price, tv_fare, tv_envelope, layout_friend,
                            tv_buy, tv_buy_type, tv_copy
                        )
                    }

                    ORDER_STATES.STATES_REFUNDED//已退款
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_RESET_BUY
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_DEL
                        showView(
                            tv_price, tv_fare, tv_envelope, layout_friend,
                            tv_buy, tv_retired, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_EVALUATION//已评价
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_OPEN
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        tvEnum2 = ORDER_BUTTON.BUTTON_ORDER_RESET_BUY
                        showView(
                            tv_price, tv_fare, tv_envelope, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_SALE//售货中
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_SALE_INFO
                        tvEnum1 = ORDER_BUTTON.BUTTON_SALE_CANCEL
                        showView(
                            tv_price, tv_fare, tv_envelope, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }
                    else -> {
                    }
                }

            // Gift orders leave out tv_envelope but show layout_friend; when closed or refunded
            // they offer only delete, with no reorder button.
            ORDER.ORDER_HC_GIFT -> //赠品订单
                when (orderStatusEnum) {
                    ORDER_STATES.STATES_PAY -> //待付款
                    {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_PAY
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_CANCEL
                        showView(
                            tv_price, tv_fare, layout_friend,
                            tv_buy, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_SHIP -> //待发货
                    {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_SALE
                        showView(
                            tv_price, tv_fare, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_RECEIVED//待收货
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_CONFIRM
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        tvEnum2 = ORDER_BUTTON.BUTTON_ORDER_SALE
                        showView(
                            tv_price, tv_fare, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_PRE_EVALUATION//待评价
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_RATE
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_COMPLETED//交易已完成
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_OPEN
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_CLOSE//已关闭
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_DEL
                        showView(
                            tv_price, tv_fare, layout_friend,
                            tv_buy, tv_buy_type, tv_copy
                        )
                    }

                    ORDER_STATES.STATES_REFUNDED//已退款
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_DEL
                        showView(
                            tv_price, tv_fare, layout_friend,
                            tv_buy, tv_retired, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_EVALUATION//已评价
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_OPEN
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }
                    ORDER_STATES.STATES_SALE//售货中
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_SALE_INFO
                        tvEnum1 = ORDER_BUTTON.BUTTON_SALE_CANCEL
                        showView(
                            tv_price, tv_fare, layout_friend,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }
                    else -> {
                    }
                }

            // Flash-sale and large orders share one table. They show neither the red-packet nor
            // the friend deduction line, and a pending payment offers no cancel button.
            ORDER.ORDER_HC_KILL, ORDER.ORDER_HC_BIG ->//秒杀、大额订单
                when (orderStatusEnum) {
                    ORDER_STATES.STATES_PAY -> //待付款
                    {
                        // The pay button appears only when end_time is 0 or more. A negative
                        // end_time leaves the amounts without any pay action, and the downTime
                        // call above returns at once for any end_time of 0 or less.
                        if (entity.list.end_time >= 0) {
                            tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_PAY
                        }
                        showView(
                            tv_price, tv_fare,
                            tv_buy, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_SHIP -> //待发货
                    {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_SALE
                        showView(
                            tv_price, tv_fare,
                            tv_buy, tv_buy_type, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_RECEIVED//待收货
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_CONFIRM
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_PRE_EVALUATION//待评价
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_RATE
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_COMPLETED//交易已完成
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_OPEN
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_CLOSE//已关闭
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_DEL
                        showView(
                            tv_price, tv_fare,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }

                    ORDER_STATES.STATES_REFUNDED//已退款
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_DEL
                        showView(
                            tv_price, tv_fare,
                            tv_buy, tv_retired, tv_copy, tv_create
                        )
                    }
                    ORDER_STATES.STATES_EVALUATION//已评价
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_ORDER_OPEN
                        tvEnum1 = ORDER_BUTTON.BUTTON_ORDER_LOGISTICS
                        showView(
                            tv_price, tv_fare,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }
                    ORDER_STATES.STATES_SALE//售货中
                    -> {
                        tvEnum0 = ORDER_BUTTON.BUTTON_SALE_INFO
                        tvEnum1 = ORDER_BUTTON.BUTTON_SALE_CANCEL
                        showView(
                            tv_price, tv_fare,
                            tv_buy, tv_buy_type, tv_copy, tv_create, tv_express_name, tv_number
                        )
                    }
                    else -> {
                    }
                }
            else -> {
            }
        }
        // Runs after the table so that it reads the tvEnum slots just filled.
        button()
        // Both labels show the server's state_val text, not ORDER_STATES.value, so the text shown
        // can differ from the enum's label.
        tv_detail.text = entity.list.state_val
        tv_order_state.text = entity.list.state_val
        // A pay_state of 1 shows the amount-paid and payment-method lines, and any other value
        // hides them. This runs after the table, so it overrides what showView set there, and
        // before hcOrder, which only writes these lines when they are visible.
        tv_buy_type.visibility = if (1 == entity.list.pay_state) View.VISIBLE else View.GONE
        tv_buy.visibility = if (1 == entity.list.pay_state) View.VISIBLE else View.GONE
        // Standard orders use layout_order_hc and every other type uses layout_order; exactly one
        // of the two is visible after each load.
        if (orderEnum == ORDER.ORDER_HC) {
            layout_order_hc.visibility = View.VISIBLE
            layout_order.visibility = View.GONE
            // The estimated rebate commission appears only while a standard order awaits shipment,
            // receipt or review. In every other state the text is emptied; for a pending-payment
            // order the countdown started above writes tv_end_time again on each tick.
            tv_end_time.text =
                if (ORDER_STATES.STATES_SHIP == orderStatusEnum || ORDER_STATES.STATES_RECEIVED == orderStatusEnum
                    || ORDER_STATES.STATES_PRE_EVALUATION == orderStatusEnum
                ) "预估返利佣金¥" + entity.list.buy_return_commission else ""
        } else {
            layout_order_hc.visibility = View.GONE
            layout_order.visibility = View.VISIBLE
        }

        val rebate_copywriter = entity.list.rebate_copywriter
        // The rebate copy is rendered only for standard orders whose rebate_copywriter is neither
        // empty nor whitespace only; in every other case web_view is hidden and nothing is loaded.
        if (!TextUtils.isEmpty(rebate_copywriter) && rebate_copywriter.trim().length != 0 && orderEnum == ORDER.ORDER_HC) {
            web_view.visibility = View.VISIBLE
            val settingWeb = web_view.settings
            settingWeb.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            settingWeb.useWideViewPort = true
            settingWeb.javaScriptEnabled = true
            settingWeb.javaScriptCanOpenWindowsAutomatically = true
            settingWeb.domStorageEnabled = true
            settingWeb.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            settingWeb.allowFileAccess = true
            settingWeb.domStorageEnabled = true
            settingWeb.setMixedContentMode(0)
            settingWeb.setAppCacheEnabled(true)
            val cacheDirPath = MyApplication.context.cacheDir.absolutePath
            settingWeb.databasePath = cacheDirPath
            settingWeb.setAppCachePath(cacheDirPath)
            settingWeb.cacheMode = WebSettings.LOAD_DEFAULT//缓存模式
            settingWeb.setSupportZoom(true)
            settingWeb.savePassword = false
            settingWeb.saveFormData = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settingWeb.setMixedContentMode(1)
            }
            web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            web_view.isHorizontalScrollBarEnabled = false
            web_view.isVerticalScrollBarEnabled = false
            web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            web_view.requestFocus()
            web_view.isFocusable = true
            web_view?.setWebViewClient(object : WebViewClient() {})
            // Loads the rebate copy as an HTML string with no base URL, declared as text/html in
            // UTF-8.
            web_view.loadDataWithBaseURL(null, entity.list.rebate_copywriter, "text/html", "UTF-8", null)
        } else {
            web_view.visibility = View.GONE
        }

        // Only the name is coloured black; the two spaces and the phone number keep the view's own
        // colour. For example, people "AB" and uphone "123" give "AB  123" with the span over
        // indices 0 to 2.
        val name = entity.list.people
        val nameStr = SpannableString(name + "  " + entity.list.uphone)
        nameStr.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            name.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_name.text = nameStr
        tv_location.text = entity.list.detailed
        // setNewData replaces the whole goods list, so goods from a previous load are not kept.
        orderAdapter?.setNewData(entity.list.goodslist)
        // filter must run before hcOrder, because hcOrder writes the express name and tracking
        // number only when filter has left those views visible.
        filter(entity)
        hcOrder(entity)
    }

    // Sets the courier name and tracking number lines from the data alone. This can hide a line
    // that showView made visible, e.g. an order awaiting receipt with an empty express_code hides
    // tv_number.
    private fun filter(entity: MyOrderDeliteBean) {
        tv_express_name.visibility = if (TextUtils.isEmpty(entity.list.express_name)) View.GONE else View.VISIBLE
        tv_number.visibility = if (!TextUtils.isEmpty(entity.list.express_code)) View.VISIBLE else View.GONE
    }

    // Writes the text of each amount and info line, but only for lines currently visible. Each
    // string is a label, padding spaces and a value; the black span starts right after the label,
    // so the label keeps the view's colour and the value is black.
    private fun hcOrder(entity: MyOrderDeliteBean) {
        val color = ForegroundColorSpan(Color.BLACK)
        // Span start offsets: 5 is the length of a four-character label plus its colon (e.g.
        // "商品总价:"). 11 is the length of a two-character label padded with eight spaces plus the
        // colon (e.g. "价        值:").
        var width = 11
        if (ORDER.ORDER_HC == orderEnum) {
            width = 5
        }
        if (tv_price.visibility == View.VISIBLE) {
            // Standard orders show goods_amount. Other types show the first item's market_price,
            // falling back to goods_amount when goodslist is empty or that price is null.
            val s = if (ORDER.ORDER_HC == orderEnum)
                "商品总价:      ¥" + entity.list.goods_amount
            else
                "价        值:     ¥" + (entity.list.goodslist.firstOrNull()?.market_price ?: entity.list.goods_amount)

            val str = SpannableString(s)
            str.setSpan(
                color,
                width,
                str.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tv_price.text = str
        }
        // The freight line uses the same 11-character padded label, so its value span also starts
        // at 11. It is written only when tv_price is visible, and tv_fare's own visibility is not
        // checked.
        val fare = SpannableString("运        费:      ¥" + entity.list.mail_price)
        if (tv_price.visibility == View.VISIBLE) {
            fare.setSpan(
                color,
                11,
                fare.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tv_fare.text = fare
        }
        if (tv_envelope.visibility == View.VISIBLE) {
            // The red-packet and friend lines put a minus sign before the currency sign; the span
            // starting at 5 covers the spaces, the sign and the amount.
            val envelope = SpannableString("红包抵扣:      -¥" + entity.list.reduce_amount)
            envelope.setSpan(color, 5, envelope.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_envelope.text = envelope
        }
        if (layout_friend.visibility == View.VISIBLE) {
            val friend = SpannableString("好友抵扣:      -¥" + entity.list.deduction_mail_amount)
            friend.setSpan(color, 5, friend.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_friend.text = friend
            // Friend deduction detail: the number of invited friends and the freight amount they
            // offset, put in parentheses with no span.
            tv_friend_num.text = "(" + entity.list.deduction_invite_num + "好友数抵扣运费" + entity.list.deduction_mail_amount + "元)"
        }
        if (tv_buy.visibility == View.VISIBLE) {
            val buy = SpannableString("实付金额:      ¥" + entity.list.actual_amount)
            buy.setSpan(color, 5, buy.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_buy.text = buy
        }
        if (tv_retired.visibility == View.VISIBLE) {
            // The refunded amount reuses actual_amount and is written without a colour span.
            val retired = SpannableString("已退金额:      ¥" + entity.list.actual_amount)
            tv_retired.text = retired
        }
        if (tv_buy_type.visibility == View.VISIBLE) {
            val buyType = SpannableString("支付方式:      " + entity.list.pay_type)
            buyType.setSpan(color, 5, buyType.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_buy_type.text = buyType
        }
        if (tv_order.visibility == View.VISIBLE) {
            val order = SpannableString("订单编号:      " + entity.list.number)
            order.setSpan(color, 5, order.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_order.text = order
        }
        if (tv_create.visibility == View.VISIBLE) {
            val create = SpannableString("提交时间:      " + entity.list.ctime)
            create.setSpan(color, 5, create.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_create.text = create
        }
        if (tv_express_name.visibility == View.VISIBLE) {
            val expressName = SpannableString("配送企业:      " + entity.list.express_name)
            expressName.setSpan(color, 5, expressName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_express_name.text = expressName
        }
        if (tv_number.visibility == View.VISIBLE) {
            val number = SpannableString("快递单号:      " + entity.list.express_code)
            number.setSpan(color, 5, number.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_number.text = number
        }
    }

    // Counts down end_time seconds while an order awaits payment and reloads the order when the
    // count ends. An end_time of 0 or less only clears both time labels and starts no timer, and
    // the field disposable keeps its previous value.
    private fun downTime(end_time: Long) {
        if (end_time <= 0) {
            tv_time.text = ""
            tv_end_time.text = ""
            return
        }
        // Emits 0 up to end_time + 1 (end_time + 2 values), starting at once and one second apart;
        // values are handled on the main thread, so the labels can be set directly. For end_time 3
        // it emits 0 to 4, giving remaining times 3, 2, 1, 0 and -1.
        disposable = Flowable.intervalRange(
            0,
            end_time + 2,
            0, 1, TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong ->
                val time = end_time - aLong
                // The final emission gives -1 and is skipped, so the last value shown by a tick is
                // 0.
                if (time < 0) {
                    return@doOnNext
                }
                // The label is built from the two values that AppUtils.formatSingleTime returns
                // for selector 1 and selector 2, shown as the minute and second parts of the
                // remaining time.
                val minute = AppUtils.formatSingleTime(time, 1)
                val second = AppUtils.formatSingleTime(time, 2)
                tv_time.text = "剩余" + minute + "分" + second + "秒"
                tv_end_time.text = "剩余" + minute + "分" + second + "秒"
            }
            .doOnComplete {
                tv_time.text = "剩余0分0秒"
                tv_end_time.text = "剩余0分0秒"
                reqOrder()
            }
            .subscribe()
        addSubscription(disposable)
    }

    // Shows layout_state only when at least one slot is set, then shows and labels each set button
    // with its ORDER_BUTTON.value, and hides each empty one.
    private fun button() {
        layout_state.visibility = if (tvEnum0 == null && tvEnum1 == null &&
            tvEnum2 == null && tvEnum3 == null
        ) View.GONE else View.VISIBLE
        if (tvEnum0 == null) {
            tv_button0.visibility = View.GONE
        } else {
            tv_button0.visibility = View.VISIBLE
            tv_button0.setText(tvEnum0?.value)
            // The click handler reads the field when the button is tapped, not when it was bound,
            // so after a reload it acts on the slot's current value.
            tv_button0.setOnClickListener {
                buttonOnClick(tvEnum0)
            }
        }

        if (tvEnum1 == null) {
            tv_button1.visibility = View.GONE
        } else {
            tv_button1.visibility = View.VISIBLE
            tv_button1.setText(tvEnum1?.value)
            tv_button1.setOnClickListener {
                buttonOnClick(tvEnum1)
            }
        }

        if (tvEnum2 == null) {
            tv_button2.visibility = View.GONE
        } else {
            tv_button2.visibility = View.VISIBLE
            tv_button2.setText(tvEnum2?.value)
            tv_button2.setOnClickListener {
                buttonOnClick(tvEnum2)
            }
        }

        if (tvEnum3 == null) {
            tv_button3.visibility = View.GONE
        } else {
            tv_button3.visibility = View.VISIBLE
            tv_button3.setText(tvEnum3?.value)
            tv_button3.setOnClickListener {
                buttonOnClick(tvEnum3)
            }
        }
    }

    // Sets every given view to VISIBLE; a call with no views does nothing.
    private fun showView(vararg views: View) {
        for (info in views) {
            info.visibility = View.VISIBLE
        }
    }

    // Runs the action for a tapped button. Actions that open another screen either start it
    // plainly or use request code 1, which makes onActivityResult reload the order. The other
    // actions confirm in a dialog or call the network, and reload on success.
    private fun buttonOnClick(button: OrderInfoActivity.ORDER_BUTTON?) {
        when (button) {
            ORDER_BUTTON.BUTTON_ORDER_PAY -> {
                val paySelectDialog = PaySelectDialog(this)
                paySelectDialog.setOnPayListener(object : PaySelectDialog.onPayListener {
                    override fun onPay(payType: String?, dialog: DialogInterface?) {
                        dialog?.dismiss()
                        val orderId = intent.getStringExtra(ORDER_ID)
                        // Payment type "1" opens YuEPayActivity for this order with request code
                        // 1, so its return reloads the order; any other type goes through pay(),
                        // which starts the payment SDK.
                        if ("1" == payType) {
                            val intent = Intent(this@OrderInfoActivity, YuEPayActivity::class.java)
                            intent.putExtra("order", orderId)
                            intent.putExtra("type", "order")
                            startActivityForResult(intent, 1)
                        } else {
                            pay(payType, orderId)
                        }
                    }
                })
                paySelectDialog.show()
            }
            ORDER_BUTTON.BUTTON_ORDER_CONFIRM -> {
                // Confirm receipt only after the user presses the right-hand button; the left
                // button just closes the dialog.
                MyAlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("是否确认收货?")
                    .setLeftButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                        }
                    })
                    .setRightButton("确定",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog?.dismiss()
                            receiving()
                        }).show()
            }

            ORDER_BUTTON.BUTTON_ORDER_RESET_BUY -> {
                reqRePay()
            }

            ORDER_BUTTON.BUTTON_ORDER_LOGISTICS -> {
                val orderId = intent.getStringExtra(ORDER_ID)
                val intent = Intent(this, ShowWuLiuActivity::class.java)
                intent.putExtra("id", orderId)
                startActivity(intent)
            }

            ORDER_BUTTON.BUTTON_ORDER_SALE -> {
                val orderId = intent.getStringExtra(ORDER_ID)
                val intent = Intent(this, ApplySaleAfterActivity::class.java)
                // Passes the current state's ORDER_STATES.value label as the "statu" extra, or
                // null when no state has been set yet.
                intent.putExtra("statu", orderStatusEnum?.value)
                intent.putExtra("id", orderId)
                startActivityForResult(intent, 1)
            }

            ORDER_BUTTON.BUTTON_ORDER_RATE -> {
                val orderId = intent.getStringExtra(ORDER_ID)
                val intent = Intent(this, SelectEvelauteShopActivity::class.java)
                intent.putExtra("id", orderId)
                startActivityForResult(intent, 1)
            }

            ORDER_BUTTON.BUTTON_ORDER_CANCEL -> {
                // The first tap fetches the cancel reasons and shows the dialog when they arrive;
                // later taps reuse the cached dialog.
                if (cancelDialog == null) {
                    reqCancelList()
                    return
                }
                cancelDialog?.show()
            }

            ORDER_BUTTON.BUTTON_ORDER_OPEN -> {
                val orderId = intent.getStringExtra(ORDER_ID)
                val intent = Intent(this, EvelauteActivity::class.java)
                intent.putExtra("shopid", orderId)
                intent.putExtra("type", "order")
                startActivity(intent)
            }

            ORDER_BUTTON.BUTTON_ORDER_DEL -> {
                MyAlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("是否删除订单?")
                    .setLeftButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                        }
                    })
                    .setRightButton("确定",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog?.dismiss()
                            reqOrderDel()
                        }).show()
            }

            ORDER_BUTTON.BUTTON_SALE_CANCEL -> {
                MyAlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("是否取消售后服务?")
                    .setLeftButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                        }
                    })
                    .setRightButton("确定",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog?.dismiss()
                            reqServiceCancel()
                        }).show()
            }

            ORDER_BUTTON.BUTTON_SALE_INFO -> {
                val intent = Intent(this, AfterSaleDeliteActivity::class.java)
                // Uses the service id kept by the latest success, which is an empty string when
                // the order has none.
                intent.putExtra("id", serviceId.toString())
                startActivity(intent)
            }

            else -> {
            }
        }
    }

    /**
     * @Title 取消售后服务
     */
    private fun reqServiceCancel() {
        // Cancels the after-sale service identified by serviceId, using the stored token. On
        // success it marks the result and reloads; on failure showError dismisses the loading
        // indicator and shows the message.
        showLoading()
        val disposable = OrderDetailModel()
            .service_quxiao(
                SPUtils.getInstance().token,
                serviceId.toString()
            )
            .subscribe(Consumer { entity ->
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE == entity?.result) {
                    setResult(1)
                    reqOrder()
                } else {
                    showError(entity?.msg)
                }
            }, Consumer { throwable ->
                showError(ExceptionHandle.handleException(throwable))
            })
        addSubscription(disposable)
    }

    /**
     * @Title 取消订单理由
     */
    private fun reqCancelList() {
        // Fetches the cancel reasons, then builds, caches and shows the dialog. A failure leaves
        // cancelDialog null, so the next cancel tap fetches the reasons again.
        showLoading()

        val model = OrderDetailModel()
        val disposable = model.clean()
            .subscribe(Consumer { entity ->
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE == entity?.result) {
                    // Builds the dialog with the reasons list and attaches the selection listener
                    // chain built around this activity before showing it.
                    cancelDialog = OrderCancelDialog(this).apply { resetData(entity.data.list) }
                    cancelDialog?.setOnCancelClickListener(OrderInfoCancelSelectListener(OrderInfoReqCancelDisposable(this)))
                    cancelDialog?.show()
                } else {
                    showError(entity?.msg)
                }
            }, Consumer<Throwable> { throwable -> showError(ExceptionHandle.handleException(throwable)) })
        addSubscription(disposable)
    }

    /**
     * @Title 取消订单
     */
    internal fun reqOrderCancel(cancelId: Int) {
        // Cancels this order with the chosen reason id. It is internal, so code outside this class
        // in the module can call it. Success reloads the order and sets result 1; failure shows
        // the message.
        showLoading()
        val token = SPUtils.getInstance().token
        val model = OrderDetailModel()
        val orderId = intent.getStringExtra(ORDER_ID)

        val disposable = model.qu_order(token, orderId, cancelId)
            .subscribe(Consumer { entity ->
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE == entity.result) {
                    reqOrder()
                    setResult(1)
                } else {
                    showError(entity.msg)
                }
            }, Consumer { throwable ->
                showError(ExceptionHandle.handleException(throwable))
            })
        addSubscription(disposable)
    }

    /**
     * @Title 删除订单
     */
    private fun reqOrderDel() {
        // Deletes this order. Success sets result 1, shows a toast and closes the screen, because
        // the deleted order can no longer be shown.
        showLoading()

        val token = SPUtils.getInstance().token
        val model = HcOrderModel()
        val orderId = intent.getStringExtra(ORDER_ID)

        val body = model.reqOrderDel(token, orderId)
            .subscribe(Consumer { entity ->
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE == entity.result) {
                    setResult(1)
                    ToastUtils.getInstance().showToast("删除成功")
                    finish()
                } else {
                    showError(entity.msg)
                }
            }, Consumer { throwable ->
                showError(ExceptionHandle.handleException(throwable))
            })
        addSubscription(body)
    }

    // Asks the server to set up a reorder of this order. On success it opens SelectPayActivity
    // with the returned data, reloads this order and sets result 1; on failure it shows the
    // message.
    private fun reqRePay() {
        showLoading()

        val token = SPUtils.getInstance().token
        val model = HcOrderModel()
        val orderId = intent.getStringExtra(ORDER_ID)

        val body = model.reqRePay(token, orderId)
            .subscribe(Consumer { entity ->
                dismissLoading()
                if (HttpConstant.HTTP_REQUESET_CODE == entity.result) {
                    val intent = Intent(this@OrderInfoActivity, SelectPayActivity::class.java)
                    intent.putExtra("bean", entity.data)
                    startActivity(intent)
                    reqOrder()
                    setResult(1)
                } else {
                    showError(entity.msg)
                }
            }, Consumer { throwable ->
                showError(ExceptionHandle.handleException(throwable)) })
        addSubscription(body)
    }

    // Confirms receipt of this order with the stored token, creating the shared model if needed.
    // The success result is passed to OrderInfoReceivingDisposable together with this activity and
    // the order id.
    private fun receiving() {
        showLoading()

        val token = SPUtils.getInstance().token
        if (orderModel == null) {
            orderModel = OrderDetailModel()
        }
        val orderId = intent.getStringExtra(ORDER_ID)

        val disposable = orderModel?.receiving(token, orderId)
            ?.subscribe(OrderInfoReceivingDisposable(this, orderId),
                Consumer { throwable -> (showError(ExceptionHandle.handleException(throwable))) })
        addSubscription(disposable)
    }

    // Receives payment SDK results once pay() registers it. Success reloads the order, shows a
    // toast and sets result 1; error and cancel only show a toast.
    private val payPayListener = object : PayResultListener {
        override fun onPaySuccess() {
            reqOrder()
            ToastUtils.getInstance().showToast("支付成功")
            setResult(1)
        }

        override fun onPayError() {
            ToastUtils.getInstance().showToast("支付错误")
        }

        override fun onPayCancel() {
            ToastUtils.getInstance().showToast("取消")
        }
    }

    // Requests payment data for the order, then hands it to the payment SDK for the chosen type. A
    // failed request shows the server message as a toast.
    private fun pay(pay_type: String?, orderId: String) {
        val model = OrderDetailModel()
        val disposable = model.reqPay(orderId, pay_type, "1", "")
            .subscribe(Consumer<Base<YuePayBean>> { entity ->
                dismissLoading()
                if (entity != null && HttpConstant.HTTP_REQUESET_CODE == entity.result) {
                    // The result listener is registered before the SDK call starts, so a result
                    // reported by the SDK reaches payPayListener.
                    PayListenerUtils.getInstance(this@OrderInfoActivity)
                        .addListener(payPayListener)
                    // Type "2" passes wx_list to wxpay and type "3" passes alipay_list to alipay;
                    // any other type gets a successful response but starts no payment.
                    if ("2" == pay_type) {
                        PayUtils.getInstance(applicationContext).wxpay(
                            this,
                            1, entity.data?.wx_list
                        )
                    } else if ("3" == pay_type) {
                        PayUtils.getInstance(applicationContext).alipay(
                            this,
                            2, entity.data?.alipay_list
                        )
                    }
                } else {
                    ToastUtils.getInstance().showToast(entity?.msg)
                }
            }, Consumer { throwable ->
                showError(
                    ExceptionHandle.handleException(
                        throwable
                    )
                )
            })
        addSubscription(disposable)
    }

    // Any screen returning to request code 1 (balance payment, after-sale request or review)
    // reloads the order, whatever resultCode it returns.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            reqOrder()
        }
    }

    // Shared error path: it hides the loading indicator and then shows the message as a toast.
    fun showError(msg: String?) {
        dismissLoading()
        ToastUtils.getInstance().showToast(msg)
    }

    /**
     * 2兑换 3赠品 4秒杀 5大额订单
     */
    enum class ORDER private constructor(val value: String) {
        /**
         * Order type codes. Each value is the string matched against entity.list.type in success.
         */
        ORDER_HC("1"), ORDER_HC_EXCHANGE("2"), ORDER_HC_GIFT("3"), ORDER_HC_KILL("4"), ORDER_HC_BIG("5")
    }

    /**
     * 订单状态 1：待付款 2：待发货 3：待收货 4：待评价 5：交易已完成 6 已关闭 7：已退款 8 已评价
     */
    enum class ORDER_STATES private constructor(val key: Int, val value: String) {
        /**
         * key is the int matched against entity.list.state in success; value is the label passed
         * as the "statu" extra when applying for after-sale service.
         */
        STATES_PAY(1, "等待付款"), STATES_SHIP(2, "待发货"), STATES_RECEIVED(3, "待收货"), STATES_PRE_EVALUATION(4, "待评价"), STATES_COMPLETED(5, "交易已完成"), STATES_CLOSE(6, "已关闭"), STATES_REFUNDED(7, "已退款"), STATES_EVALUATION(8, "已评价"), STATES_SALE(9, "售货中")
    }

    // Actions the bottom buttons can carry. value is the text shown on the button, and
    // buttonOnClick chooses what each one does.
    enum class ORDER_BUTTON private constructor(val value: String) {
        BUTTON_ORDER_PAY("立即付款"),
        BUTTON_ORDER_CONFIRM("确认收货"),
        BUTTON_ORDER_RESET_BUY("再次购买"),
        BUTTON_ORDER_LOGISTICS("查看物流"),
        BUTTON_ORDER_SALE("申请售后"),
        BUTTON_ORDER_RATE("立即评价"),
        BUTTON_ORDER_CANCEL("取消订单"),
        BUTTON_ORDER_OPEN("查看评论"),
        BUTTON_ORDER_DEL("删除订单"),
        BUTTON_SALE_CANCEL("取消"),
        BUTTON_SALE_INFO("查看详情")
    }
}
