/*
 * Shows one tourism order, loaded by the order id in the starting intent, and offers the action
 * that fits its state. createInit wires the buttons and requests the detail, and onSuccess fills
 * the views. onSuccess also maps the numeric state to NVA_CATE in tourismEnum, which the bottom
 * button's click handler reads. Pay, cancel and refund-check requests go through tourismModel and
 * addSubscription, and a successful cancel sets RESULT_OK and reloads the detail. The countdown
 * subscription is held on its own so it can be disposed before each redraw and in onDestroy.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.dialog.CommAlertDialog
import com.solnono.hicreate.dialog.PaySelectDialog
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.TourismOrderEntity
import com.solnono.hicreate.pay.PayUtils
import com.solnono.hicreate.ui.activity.shop.YuEPayActivity
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.ClipboardUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity__tourism_order_info.*
import java.util.concurrent.TimeUnit

class TourismOrderInfoActivity : BaseNewActivity() {

    /**
     * Countdown subscription only. It is kept apart from addSubscription so onSuccess can stop the
     * previous timer before a reload starts a new one.
     */
    private var disposable: Disposable? = null
    /**
     * Last loaded order, null until the first detail response. The refund dialog reads its
     * actual_amount.
     */
    private var tourismEntity: TourismOrderEntity? = null
    /**
     * Set in onSuccess from entity.state. If a reloaded state matches no entry, the previous value
     * stays, because the mapping has no else branch.
     */
    private var tourismEnum: NVA_CATE? = null
    override fun getLayoutId(): Int {
        return R.layout.activity__tourism_order_info
    }

    private val tourismModel = TourismModel()

    override fun createInit() {
        setIvBack()
        setTvTitle("订单详情")
        // This button is only visible in state ITEM_0, which onSuccess sets. Confirming with the
        // left button runs reqCancelOrder.
        tv_cancel.setOnClickListener {
            CommAlertDialog.Builder(this)
                    .setMessage("是否取消该订单?取消后将无法继续支付?")
                    .setLeftButton("确定取消") { dialog, which ->
                        dialog?.dismiss()
                        reqCancelOrder()
                    }
                    .setRightButton("返回") { dialog, which -> dialog?.dismiss() }
                    .show()
        }
        // Does nothing until a detail response has set both the entity and the mapped state; the
        // action then depends on the state.
        tv_edit.setOnClickListener {
            if (tourismEntity != null && tourismEnum != null) {
                when (tourismEnum) {
                    NVA_CATE.ITEM_0 -> {
                        //支付
                        var dialog = PaySelectDialog(this@TourismOrderInfoActivity)
                        dialog.setOnPayListener(object : PaySelectDialog.onPayListener {
                            override fun onPay(payType: String?, dialogInterface: DialogInterface?) {
                                dialogInterface?.dismiss()

                                // payType "2" goes to reqPayChatParams and "3" goes to
                                // reqPayAliParams. Any other value, including null, opens
                                // YuEPayActivity.
                                if ("2".equals(payType)) {
                                    reqPayChatParams()
                                } else if ("3".equals(payType)) {
                                    reqPayAliParams()
                                } else {
                                    // Here `intent` is still the activity's intent, because the
                                    // local `intent` declared on the next line shadows it only
                                    // from then on.
                                    var orderId = intent.getStringExtra(ORDER_ID)
                                    var intent = Intent(this@TourismOrderInfoActivity, YuEPayActivity::class.java)
                                    intent.putExtra("order", orderId)
                                    intent.putExtra("type", "order")
                                    intent.putExtra("pay_type", "tourism")
                                    // Request code 100 is matched in onActivityResult, where
                                    // RESULT_OK closes this screen.
                                    startActivityForResult(intent, 100)

                                }


                            }
                        })
                        dialog.show()

                    }
                    NVA_CATE.ITEM_1 -> {
                        // Asks the server for the penalty ratio and refund amount before any
                        // cancel confirmation is shown.
                        reqCheckOrderCancel()
                    }
                    NVA_CATE.ITEM_6 -> {
                        // Both buttons only dismiss the dialog; no request is made from this
                        // state.
                        CommAlertDialog.Builder(this@TourismOrderInfoActivity)
                                .setTitle("退款申请中")
                                .setMessage("预计24小时内自动退回")
                                .setLeftButton("确定") { dialog, which -> dialog?.dismiss() }
                                .setRightButton("取消售后") { dialog, which -> dialog?.dismiss() }
                                .show()
                    }
                    else -> {}

                }
            }
        }


        // Loaded once at creation, and again after a successful cancel.
        reqTourismDetail()
    }


    /**
     * On a success code it shows the penalty ratio, the loaded actual_amount and the refund, then
     * asks a second confirmation before reqCancelOrder. Other codes toast the server message.
     */
    fun reqCheckOrderCancel() {
        var orderId = intent.getStringExtra(ORDER_ID)
        showLoading()
        addSubscription(tourismModel.reqCheckOrderCancel(orderId).subscribe({
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                CommAlertDialog.Builder(this@TourismOrderInfoActivity)
                        .setMessageGravity(Gravity.LEFT)
                        .setMessage("是否取消该订单?\n旅游者违约本单需扣除${it?.data?.ratio}%违约金,\n共${tourismEntity?.actual_amount}元\n实际退款：${it?.data?.refund}元")
                        .setLeftButton("确定申请退款") { dialog, which ->
                            dialog?.dismiss()
                            CommAlertDialog.Builder(this@TourismOrderInfoActivity)
                                    .setMessage("是否取消该订单?取消后将无法继续支付?")
                                    .setLeftButton("确定取消") { dialog, which ->
                                        dialog?.dismiss()
                                        reqCancelOrder()
                                    }
                                    .setRightButton("返回") { dialog, which -> dialog?.dismiss() }
                                    .show()
                        }
                        .setRightButton("返回") { dialog, which -> dialog?.dismiss() }
                        .show()
            } else {
                onError(it?.msg)

            }

        }, {
            // onError also dismisses the loading indicator, so this path does not leave it
            // showing.
            onError(ExceptionHandle.handleException(it))

        }))
    }

    /**
     * Fetches the order by the intent's id. Success passes data to onSuccess, and any other result
     * code or failure goes to onError.
     */
    private fun reqTourismDetail() {
        showLoading()
        var orderId = intent.getStringExtra(ORDER_ID)

        addSubscription(tourismModel.reqTourismDetail(orderId).subscribe({
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                onSuccess(it?.data)
            } else {
                onError(it?.msg)

            }

        }, {
            onError(ExceptionHandle.handleException(it))

        }))
    }

    /**
     * entity may be null. String templates with safe calls then print "null", for example
     * "订单号:null".
     */
    private fun onSuccess(entity: TourismOrderEntity?) {
        tourismEntity = entity
        // js_state 1 and 2 have their own labels. Any other value, including a missing settlement,
        // shows 已失效.
        if (entity?.settlement?.js_state == 1) {
            //待结算
            tv_state.setText("待结算")
        } else if (entity?.settlement?.js_state == 2) {
            //已结算
            tv_state.setText("已结算")

        } else {
            tv_state.setText("已失效")

        }
        tv_return.setText("预估返现¥${entity?.settlement?.js_amount}")
        tv_state_text.setText(entity?.state_txt)
        // Stops a running countdown so two timers never write tv_time after a reload.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        // Only state 1 (ITEM_0) counts down. ctime is handed to downTime, which treats it as the
        // number of seconds left.
        if (entity != null && entity.state == 1) {
            downTime(entity.ctime)
        } else {
            tv_time.setText(entity?.state_content)
        }
        tv_order_no.setText("订单号:${entity?.number}")
        // The listener is replaced on each reload and copies the number of the latest entity.
        tv_order_no.setOnClickListener {
            ClipboardUtils.copyText(entity?.number, this@TourismOrderInfoActivity)
            ToastUtils.getInstance().showToast("复制成功")
        }
        var priceStr = SpannableString("¥${entity?.actual_amount}")
        // The span starts at index 1, so the ¥ keeps the default size. For "¥99.00", only "99.00"
        // becomes 15dp, because `true` means dip units.
        priceStr.setSpan(AbsoluteSizeSpan(15, true), 1, priceStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_price.setText(priceStr)
        // Without a flight object the whole flight block is hidden and none of its fields are set.
        if (entity?.flight == null) {
            layout_flight.visibility = View.GONE
        } else {
            layout_flight.visibility = View.VISIBLE
            tv_start_day.setText("${entity?.product?.go_date}(${entity?.flight?.flight_go_week})")
            tv_start_location.setText(entity?.flight?.go_city)
            tv_end_location.setText(entity?.flight?.back_city)
            tv_start_distance.setText(entity?.flight?.go_time_consuming)
            tv_start_time.setText(entity?.flight?.flight_go_stime)
            tv_end_time.setText(entity?.flight?.flight_go_etime)
            tv_start_text.setText(entity?.flight?.flight_go_up_name)
            tv_end_text.setText(entity?.flight?.flight_go_under_name)
            tv_back_day.setText("${entity?.flight?.flight_back_day}(${entity?.flight?.flight_back_week})")
            // The return leg reuses the same two cities swapped: it starts at back_city and ends
            // at go_city.
            tv_back_start.setText(entity?.flight?.back_city)
            tv_back_end.setText(entity?.flight?.go_city)
            tv_back_distance.setText(entity?.flight?.back_time_consuming)
            tv_back_start_time.setText(entity?.flight?.flight_back_stime)
            tv_back_end_time.setText(entity?.flight?.flight_back_etime)
            tv_back_start_label.setText(entity?.flight?.flight_back_up_name)
            tv_back_end_label.setText(entity?.flight?.flight_back_under_name)
        }
        tv_name.setText(entity?.product?.line_sub_name)
        tv_line.setText("${entity?.product?.line_name}  ${entity?.product?.line_item_sub_name}")
        tv_day.setText("预定日期:${entity?.product?.ctime}")
        tv_travel_day.setText("行程日期:${entity?.product?.go_date} ${entity?.product?.go_week_date} - ${entity?.product?.back_date} ${entity?.product?.back_week_date}返程")

        // A null children_num counts as 0. With 2 adults and 1 child this shows "(2成人、1儿童)"; with
        // no children it shows "2成人" without parentheses.
        tv_information.setText(if ((entity?.reserve?.children_num ?: 0) > 0) "(${entity?.reserve?.adult_num}成人、${entity?.reserve?.children_num}儿童)" else "${entity?.reserve?.adult_num}成人")
        tv_expected.setOnClickListener {
            // The travelers are copied into an ArrayList for the extra. A null traveler list
            // yields an empty list.
            val childrenList = ArrayList<TourismOrderEntity.ReserveEntity>()
            entity?.reserve?.traveler?.let { it1 ->
                childrenList.addAll(it1)
            }
            startActivity(Intent(this@TourismOrderInfoActivity, TourismCxListActivity::class.java).putExtra(TourismCxListActivity.CX_LIST, childrenList))
        }

        tv_nick_name.setText("${entity?.reserve?.contact}  手机号  ${entity?.reserve?.contact_phone}")
        // Matches the server state against each entry's state field: 1 maps to ITEM_0 and so on up
        // to 9 for ITEM_8.
        when {
            entity?.state == NVA_CATE.ITEM_0.state -> tourismEnum = NVA_CATE.ITEM_0
            entity?.state == NVA_CATE.ITEM_1.state -> tourismEnum = NVA_CATE.ITEM_1
            entity?.state == NVA_CATE.ITEM_2.state -> tourismEnum = NVA_CATE.ITEM_2
            entity?.state == NVA_CATE.ITEM_3.state -> tourismEnum = NVA_CATE.ITEM_3
            entity?.state == NVA_CATE.ITEM_4.state -> tourismEnum = NVA_CATE.ITEM_4
            entity?.state == NVA_CATE.ITEM_5.state -> tourismEnum = NVA_CATE.ITEM_5
            entity?.state == NVA_CATE.ITEM_6.state -> tourismEnum = NVA_CATE.ITEM_6
            entity?.state == NVA_CATE.ITEM_7.state -> tourismEnum = NVA_CATE.ITEM_7
            entity?.state == NVA_CATE.ITEM_8.state -> tourismEnum = NVA_CATE.ITEM_8


        }

        // ITEM_4, ITEM_5, ITEM_7 and ITEM_8 have an empty label, and their bottom bar is hidden
        // below.
        tv_edit.setText(tourismEnum?.value)
        tv_cancel.visibility = if (tourismEnum == NVA_CATE.ITEM_0) View.VISIBLE else View.GONE
        if (tourismEnum == NVA_CATE.ITEM_0) {
            tv_cancel.text = "取消订单"
        }
        // The bar is hidden for server states 5, 6, 8 and 9 and shown for the rest, including when
        // tourismEnum is still null.
        layout_bottom.visibility = if (tourismEnum == NVA_CATE.ITEM_4 || tourismEnum == NVA_CATE.ITEM_5 || tourismEnum == NVA_CATE.ITEM_7 || tourismEnum == NVA_CATE.ITEM_8) View.GONE else View.VISIBLE
    }

    /**
     * Zero or negative time is formatted once and no timer starts, so tv_time shows that fixed
     * value.
     */
    private fun downTime(currentTime: Long) {
        if (currentTime <= 0) {
            var minute = AppUtils.formatSingleTime(currentTime, 1)
            var seconds = AppUtils.formatSingleTime(currentTime, 2)
            tv_time.setText("剩余${minute}分${seconds}秒")
            return
        }
        // intervalRange emits 0..currentTime, one per second, starting at once. With currentTime =
        // 3 it emits 0, 1, 2, 3, so 3, 2, 1 and the final 0 are shown.
        disposable = Flowable.intervalRange(0, currentTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // With currentTime = 90, the first emission 0 shows 90 seconds left and the
                    // last emission 90 gives 0.
                    var countTime = currentTime - it
                    if (countTime <= 0) {
                        tv_time.setText("剩余00分00秒")
                        return@doOnNext
                    }
                    var minute = AppUtils.formatSingleTime(countTime, 1)
                    var seconds = AppUtils.formatSingleTime(countTime, 2)
                    tv_time.setText("剩余${minute}分${seconds}秒")
                }
                .doOnComplete { }
                .subscribe()
    }

    /**
     * Sends "2" to the model and 2 to PayUtils.alipay. If pay_data is null, the loading indicator
     * is dismissed and nothing else happens.
     */
    fun reqPayAliParams() {
        showLoading()
        var orderId = intent.getStringExtra(ORDER_ID)

        addSubscription(tourismModel.reqPayAliOrder("2", orderId).subscribe({
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                var url = it?.data?.pay_data;
                if (url != null) {
                    PayUtils.getInstance(this@TourismOrderInfoActivity).alipay(this@TourismOrderInfoActivity, 2, url)
                }
            } else {
                onError(it?.msg)

            }

        }, {
            dismissLoading()
            onError(ExceptionHandle.handleException(it))

        }))
    }

    /**
     * Sends "1" to the model and 1 to PayUtils.wxpay. A null pay_data ends with only the loading
     * indicator dismissed.
     */
    fun reqPayChatParams() {
        showLoading()
        var orderId = intent.getStringExtra(ORDER_ID)

        addSubscription(tourismModel.reqPayChatOrder("1", orderId).subscribe({
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                var url = it?.data?.pay_data;
                if (url != null) {
                    PayUtils.getInstance(this@TourismOrderInfoActivity).wxpay(this@TourismOrderInfoActivity, 1, url)
                }
            } else {
                onError(it?.msg)

            }

        }, {
            dismissLoading()
            onError(ExceptionHandle.handleException(it))

        }))
    }

    /**
     * On success, RESULT_OK lets the caller know the order changed, and the reload refreshes the
     * state, buttons and countdown.
     */
    fun reqCancelOrder() {
        showLoading()
        var orderId = intent.getStringExtra(ORDER_ID)
        addSubscription(tourismModel.reqCancelTourism(orderId).subscribe({
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                setResult(Activity.RESULT_OK)
                reqTourismDetail()

            } else {
                onError(it?.msg)

            }

        }, {
            onError(ExceptionHandle.handleException(it))

        }))
    }

    /**
     * Shared failure path: it always dismisses loading and toasts only a non-null message.
     */
    fun onError(msg: String?) {
        dismissLoading()
        if (msg != null)
            ToastUtils.getInstance().showToast(msg)
    }

    /**
     * Only request 100 (the balance payment page) returning RESULT_OK closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            finish()
        }


    }

    /**
     * The countdown is not tracked by addSubscription, so it has to be disposed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    /**
     * key is the status name, value is the bottom button label, and state is the server code that
     * onSuccess matches.
     */
    enum class NVA_CATE(val key: String, val value: String, var state: Int) {
        ITEM_0("待付款", "立即付款", 1),
        ITEM_1("未出行", "取消订单", 2),
        ITEM_2("待评价", "立即评价", 3),
        ITEM_3("已完成", "查看评价", 4),
        ITEM_4("已取消", "", 5),
        ITEM_5("已取消", "", 6),
        ITEM_6("售后中", "查看退款进度", 7),
        ITEM_7("已退款", "", 8),
        ITEM_8("商家关闭", "", 9)
    }

    /**
     * Intent extra key that callers must use for the order id. Its setter is private, so only this
     * class can change it.
     */
    companion object {
        var ORDER_ID = "order_id"
            private set

    }
}
