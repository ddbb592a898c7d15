/*
 * Shows the detail screen for one shop order and offers the actions allowed in its current state.
 * initView asks the presenter for the order using the "id" and "isnews" values. success() then
 * rebuilds the status line, goods list, price rows and up to four action buttons from the order's
 * numeric state and its type string. onClick picks an action for btn_1 by state and for btn_2 to
 * btn_4 by their current labels; each action opens another screen, shows a popup or calls a
 * presenter method. The presenter answers through the contract callbacks, and most of them set a
 * result code and finish. While the order is unpaid, a handler counts end_time down once per
 * second and reloads the order when it reaches zero.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.dialog.MyAlertDialog
import com.solnono.hicreate.dialog.ReceiptDialog
import com.solnono.hicreate.mvp.contract.MyOrderDeliteContract
import com.solnono.hicreate.mvp.model.bean.CleanOrderBean
import com.solnono.hicreate.mvp.model.bean.CleanOrderX
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteBean
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteGoodslist
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteList
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import com.solnono.hicreate.mvp.presenter.MyOrderDelitePresenter
import com.solnono.hicreate.pay.PayResultListener
import com.solnono.hicreate.pay.PayUtils
import com.solnono.hicreate.ui.adapter.CleanOrderAdapter
import com.solnono.hicreate.ui.adapter.MyOrderDeliteAdapter
import com.solnono.hicreate.utils.MyHandler
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.logd
import com.solnono.hicreate.view.PopWindowMananger
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

import kotlinx.android.synthetic.main.activity_my_order_delite.*

class MyOrderDeliteActivity : BaseActivity(), View.OnClickListener, MyOrderDeliteContract.View, PayResultListener {
    companion object {
        var ORDER_ID = "id"
            private set
    }

    // Called after order_delete succeeds from the delete popup. It returns result code 5 rather
    // than the 1 used by the other callbacks, so the caller can tell a deletion apart from other
    // changes.
    override fun delsuccess(bean: Any) {
        setResult(5);
        finish()

    }

    // Called after service_quxiao succeeds from the state 9 popup; result 1 tells the caller the
    // order changed.
    override fun cleanservicesuccess(bean: Any) {
        showToast("取消成功")
        setResult(1)
        finish()

    }

    // Continues a WeChat or Alipay payment once pay_money has returned the payment data. It reads
    // mSelectType at the moment the response arrives. Balance payment (1) never reaches this
    // point, because popPay opens YuEPayActivity instead of calling pay_money. Any other value
    // does nothing.
    override fun pausuccess(bean: YuePayBean) {
        if (mSelectType == 2) {
            PayUtils.getInstance(applicationContext).wxpay(this, 1, bean.wx_list)
        } else if (mSelectType == 3) {
            PayUtils.getInstance(applicationContext).alipay(this, 2, bean.alipay_list)
        }
    }

    // Reloads the order so success() redraws it in its new state. Result 1 is set, but this screen
    // stays open, unlike most other callbacks.
    override fun onPaySuccess() {
        showToast("支付成功")
        mPresenter.order_dateils(token, getStringInt("id"), getStringInt("isnews"))
        setResult(1)
    }

    override fun onPayCancel() {
    }

    override fun onPayError() {
    }

    // Called after the receiving request made from the "确认收货" dialog. btn_1 is disabled so it
    // cannot be pressed again while the dialog is up. The dialog message depends on the type: "2"
    // and "3" leave it empty, and every other type shows the cashback note. For example, type "1"
    // gets the note and type "3" gets "". Both dialog buttons end with result 1 and finish. The
    // evaluate button passes on the id it received from the presenter, not the launch extra.
    override fun receivingsuccess(bean: Any, id: String) {
        val send = findViewById<SuperButton>(R.id.btn_1)
        send.isEnabled = false
        showToast("收货成功")
        var string = "";
        if ("2".equals(orderEntity?.list?.type)) {
            string = "";
        } else {
            if (!"3".equals(orderEntity?.list?.type)) {
                string = "评价后返现立即到账";
            }
        }
        mPresenter.order_dateils(token, getStringInt("id"), getStringInt("isnews"))
        ReceiptDialog.Builder(this)
                .setTitle("收货成功")
                .setMessage(string)
                .setApplyButton("前往评价商品", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        val intent = Intent(this@MyOrderDeliteActivity, SelectEvelauteShopActivity::class.java)
                        intent.putExtra("id", id)
                        startActivityForResult(intent, 1)
                        setResult(1)
                        finish()
                    }
                })
                .setCancelButton("暂不评价", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        setResult(1)
                        finish()
                    }
                }).show()
    }

    // The reorder request returns an OrderBean, which is handed to SelectPayActivity; this screen
    // stays open behind it.
    override fun zaicipaysuccess(bean: OrderBean) {
        val intent = Intent(this@MyOrderDeliteActivity, SelectPayActivity::class.java)
        intent.putExtra("bean", bean)
        startActivity(intent)
    }

    // Called after qu_order succeeds from the cancel-reason popup.
    override fun qusuccess(bean: Any) {
        setResult(1)
        finish()
    }

    // Fills the cancel-reason list shared with the popup. popcleanorder only requests reasons
    // while the list is empty, so they are normally loaded once and reused.
    override fun cleanordersuccess(bean: CleanOrderBean) {
        mCleanList.addAll(bean.list)
        mCleanAdapter.notifyDataSetChanged()
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    // state stays -1 until the first success() call, so every click is ignored until the order has
    // loaded. btn_1 is dispatched by numeric state, while btn_2 to btn_4 are dispatched by their
    // label text, because success() gives those buttons different jobs in different states. For
    // example, in state 3, btn_4 reads "确认收货" and opens the receipt dialog.
    override fun onClick(v: View) {
        if (state == -1) {
            return
        }
        when (v.id) {
            // Copies whatever tv_order_number currently shows; if it is empty, nothing is copied
            // and no toast appears.
            R.id.copy_tv -> {
                logd("121233333333231213321")
                if (!TextUtils.isEmpty(tv_order_number.getText().toString())) {
                    logd("121233333333231213321")
                    // 获取剪贴板服务
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将 数据 放入剪贴板
                    val clip = ClipData.newPlainText("Label", tv_order_number.text)
                    cm.setPrimaryClip(clip)
                    showToast("${tv_order_number.text}已复制")
                }
            }
            R.id.btn_1 -> {
                // State 1 opens the payment popup; states 2 and 3 open after-sale; state 4 opens
                // evaluation with request code 4; states 5 and 8 view the evaluation; state 6
                // reorders; state 9 cancels the service request. States 7 and 10 match no branch,
                // and success() hides btn_1 for both.
                if (state == 1) {
                    popPay()
                } else if (state == 2 || state == 3) {
                    // mOrderId and mStatuVal are set only by success(); their starting values -1
                    // and "" stop the after-sale screen from opening without them.
                    if (mOrderId == -1 || isNull(mStatuVal)) {
                        return
                    }
                    val intent = Intent(this@MyOrderDeliteActivity, ApplySaleAfterActivity::class.java)
                    intent.putExtra("statu", mStatuVal)
                    intent.putExtra("id", mOrderId.toString())
                    // Request code 1; onActivityResult finishes this screen with result 1 when the
                    // after-sale screen returns result code 1.
                    startActivityForResult(intent, 1)
                } else if (state == 4) {
                    val intent = Intent(this@MyOrderDeliteActivity, SelectEvelauteShopActivity::class.java)
                    intent.putExtra("id", getStringInt("id"))
                    startActivityForResult(intent, 4)

                } else if (state == 5 || state == 8) {
                    val intent = Intent(this@MyOrderDeliteActivity, EvelauteActivity::class.java)
                    intent.putExtra("shopid", getStringInt("id"))
                    intent.putExtra("type", "order")
                    startActivity(intent)
                } else if (state == 6) {
                    mPresenter.zaici_pay(token, getStringInt("id"))
                } else if (state == 9) {
                    // Confirm sends service_quxiao and dismisses the popup only when
                    // isNull(service_id) is false; otherwise the popup stays open. Cancel just
                    // dismisses it.
                    PopWindowMananger.getInstance().setContext(this).setLayou(R.layout.pop_celan_service).Builder(tv_6).setOnClickListerId(R.id.tv_quxiao, R.id.tv_queding).setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
                        override fun OnClick(view: View, instance: PopupWindow) {
                            when (view.id) {
                                R.id.tv_queding -> {
                                    if (!isNull(service_id)) {
                                        mPresenter.service_quxiao(token, service_id)
                                        instance.dismiss()
                                    }
                                }
                                R.id.tv_quxiao -> {
                                    instance.dismiss()
                                }
                            }
                        }
                    })
                }
            }
            R.id.btn_2 -> {
                // success() sets btn_2's label per state, for example "取消订单" in state 1 and "删除订单"
                // in state 6; a label that matches none of these does nothing.
                val text = btn_2.text
                if (text == "取消订单") {
                    popcleanorder()
                } else if (text == "查看物流") {
                    val intent = Intent(this@MyOrderDeliteActivity, ShowWuLiuActivity::class.java)
                    intent.putExtra("id", getStringInt("id"))
                    startActivity(intent)
                } else if (text == "再次购买") {
                    mPresenter.zaici_pay(token, getStringInt("id"))
                } else if (text == "申请售后") {
                    if (mOrderId == -1 || isNull(mStatuVal)) {
                        return
                    }
                    val intent = Intent(this@MyOrderDeliteActivity, ApplySaleAfterActivity::class.java)
                    intent.putExtra("statu", mStatuVal)
                    intent.putExtra("id", mOrderId.toString())
                    startActivityForResult(intent, 1)
                } else if (text == "删除订单") {
                    // Confirm deletes the order by mOrderId, the id taken from the loaded order;
                    // delsuccess then closes the screen with result 5.
                    PopWindowMananger.getInstance().setContext(this).setLayou(R.layout.pop_del_order).Builder(rv).setOnClickListerId(R.id.tv_quxiao, R.id.tv_queding).setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
                        override fun OnClick(view: View, instance: PopupWindow) {
                            when (view.id) {
                                R.id.tv_quxiao -> {
                                    instance.dismiss()
                                }
                                R.id.tv_queding -> {
                                    mPresenter.order_delete(token, mOrderId.toString())
                                    instance.dismiss()
                                }
                            }

                        }
                    })
                }
            }
            // The two checks are separate ifs, not else-if, but the labels differ, so at most one
            // runs.
            R.id.btn_3 -> {
                val btn = btn_3
                if ("再次购买".equals(btn.text.toString())) {
                    mPresenter.zaici_pay(token, getStringInt("id"))
                }
                if ("查看物流".equals(btn_3.text.toString())) {
                    val intent = Intent(this@MyOrderDeliteActivity, ShowWuLiuActivity::class.java)
                    intent.putExtra("id", getStringInt("id"))
                    startActivity(intent)
                }
            }
            // Any label other than "申请售后" and "确认收货" falls through to opening the order's
            // evaluation screen.
            R.id.btn_4 -> {
                val btn = btn_4
                if ("申请售后".equals(btn.text.toString())) {
                    if (mOrderId == -1 || isNull(mStatuVal)) {
                        return
                    }
                    val intent = Intent(this@MyOrderDeliteActivity, ApplySaleAfterActivity::class.java)
                    intent.putExtra("statu", mStatuVal)
                    intent.putExtra("id", mOrderId.toString())
                    startActivityForResult(intent, 1)
                } else if ("确认收货".equals(btn_4.text.toString())) {
                    // Confirming sends receiving with the launch "id"; receivingsuccess handles
                    // the reply.
                    MyAlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否确认收货?").setLeftButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                        }
                    }).setRightButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                            mPresenter.receiving(token, getStringInt("id"))
                        }

                    }).show()
                } else {
                    val intent = Intent(this@MyOrderDeliteActivity, EvelauteActivity::class.java)
                    intent.putExtra("shopid", getStringInt("id"))
                    intent.putExtra("type", "order")
                    startActivity(intent)
                }
            }
        }
    }

    override fun initData() {
    }

    // mAdapter is built over mList, the same list object that success() clears and refills.
    // Calling notifyDataSetChanged after the refill is enough to show new goods.
    private val mPresenter by lazy { MyOrderDelitePresenter() }
    private var mList = ArrayList<MyOrderDeliteGoodslist>()
    private var mAdapter = MyOrderDeliteAdapter(R.layout.item_order_item, mList)
    // Order state from the last load; -1 means not loaded and makes onClick return early.
    private var state: Int = -1
    private var orderEntity: MyOrderDeliteBean? = null;
    private var shopId = 0;
    private var mOrderId: Int = -1
    private var mStatuVal: String = ""
    // Seconds left to pay, taken from end_time. The handler decrements it; a value below zero
    // stops the countdown and hides the pay button in state 1.
    private var mEndTime: Int = -1

    private var name = ""
    private var number = ""
    // Service request id used only by the state 9 cancel popup.
    private var service_id = ""

    // On API 23 and above, view_top's top margin is set to the status bar height so the header
    // sits below the translucent status bar. Click listeners are attached before the detail
    // request is sent. Until that request returns, every click meets state -1 and is ignored.
    override fun initView() {
        //android 6.0以上版本设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusHeight = StatusBarUtil.getStatusBarHeight(MyApplication.context)
            val params = view_top.getLayoutParams() as RelativeLayout.LayoutParams; //取控件当前的布局参数
            params.topMargin = statusHeight
            view_top.setLayoutParams(params);
        }
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // A goods row with goods_valid 0 only shows a toast. For order types "4" and "5", tapping
        // a row does nothing. Every other type opens the goods page by goods_id.
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                var bean = mList[position]
                if (bean.goods_valid == 0) {
                    ToastUtils.getInstance().showToast("该商品已下架或已失效");
                    return;
                }
                if ("4".equals(orderEntity?.list?.type) || "5".equals(orderEntity?.list?.type)) {
                } else {
                    var intent = Intent(this@MyOrderDeliteActivity, ShopDeliteActivity::class.java)
                    intent.putExtra("id", bean.goods_id.toString())
                    startActivity(intent)
                }
            }

        })
        btn_1.setOnClickListener(this)
        btn_2.setOnClickListener(this)
        btn_3.setOnClickListener(this)
        btn_4.setOnClickListener(this)
        copy_tv.setOnClickListener(this)

        StatusBarUtils.translucent(this)
        mPresenter.attachView(this)
        mPresenter.order_dateils(token, getStringInt("id"), getStringInt("isnews"))

        rv.setLayoutManager(LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_order_delite;
    }


    // The loading dialog can be dismissed by back or by tapping outside, so it never blocks the
    // screen.
    override fun showLoading() {
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show();
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss();
    }

    // Stores the values that onClick and the popups read later, then redraws the screen. States 1
    // to 4 get "等" prepended to state_val, and others show state_val as is. Each branch below sets
    // only the views it names. A view shown, hidden or relabelled by an earlier load keeps that
    // setting after a reload unless the new branch changes it.
    override fun success(bean: MyOrderDeliteBean) {
        orderEntity = bean;
        mStatuVal = bean.list.state_val
        state = bean.list.state.toInt()
        mOrderId = bean.list.id
        name = bean.list.express_name
        number = bean.list.express_code
        service_id = bean.list.service_id
        if (bean.list.state == 1 || bean.list.state == 2 || bean.list.state == 3 || bean.list.state == 4) {
            tv_statu.text = "等" + bean.list.state_val
        } else {
            tv_statu.text = bean.list.state_val
        }
        tv_name.text = bean.list.people
        tv_mobile.text = bean.list.uphone
        tv_address.text = bean.list.detailed
        mList.clear()
        mList.addAll(bean.list.goodslist);
        mAdapter.notifyDataSetChanged()
        // Example: state 1 with end_time -3 hides btn_1 here, and the state 1 branch below
        // relabels it but leaves it hidden. gettime(-3) shows "00分00秒". The first tick finds
        // mEndTime below zero and neither continues the countdown nor reloads.
        mEndTime = bean.list.end_time.toInt()

        if (mEndTime < 0) {
            if (1 == state) {
                val payBtn = findViewById<SuperButton>(R.id.btn_1)
                payBtn.visibility = View.GONE;
            }
        }
        // For type "1" only, states 2 to 4 show the estimated cashback and days until it arrives;
        // other states of that type hide both lines.
        if ("1".equals(bean.list.type)) {
            if (2 == bean.list.state || 3 == bean.list.state || 4 == bean.list.state) {
                findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE;
                findViewById<TextView>(R.id.tv_label_order).visibility = View.VISIBLE;
                findViewById<TextView>(R.id.tv_info).text = "预估返现:¥" + bean.list.buy_return_commission + "       预估到账时间:" + bean.list.estimate_day + "天"

            } else {
                findViewById<TextView>(R.id.tv_info).visibility = View.GONE;
                findViewById<TextView>(R.id.tv_label_order).visibility = View.GONE;
            }
        }
        // Type "2" shows the row for the shipping deduction earned by invited friends, with the
        // friend count and amount; all other types hide it.
        if ("2".equals(bean.list.type)) {
            findViewById<RelativeLayout>(R.id.layout_friend).visibility = View.VISIBLE;
            findViewById<TextView>(R.id.tv_friend_price).text = "-" + bean.list.deduction_mail_amount
            findViewById<TextView>(R.id.tv_friend_num).text = "(" + bean.list.deduction_invite_num + "好友数抵扣运费" + bean.list.deduction_mail_amount + "元)"
        } else {
            findViewById<RelativeLayout>(R.id.layout_friend).visibility = View.GONE;

        }
        // Unpaid: the remaining time is drawn at once and the first countdown tick is posted one
        // second later. Each reload in state 1 posts another tick.
        if (bean.list.state == 1) {
            findViewById<TextView>(R.id.end_time).visibility = View.VISIBLE;
            gettime(bean.list.end_time.toInt())
            myHandler.sendEmptyMessageDelayed(0, 1000)
            loadImage(R.mipmap.icon_tixing, findViewById<ImageView>(R.id.im_statu))
            findViewById<SuperButton>(R.id.btn_1).text = "立即支付"
            // Types "4" and "5" get no cancel button while unpaid.
            findViewById<SuperButton>(R.id.btn_2).visibility = if ("4".equals(bean.list.type) || "5".equals(bean.list.type)) View.GONE else View.VISIBLE
            findViewById<SuperButton>(R.id.btn_2).text = "取消订单"
            findViewById<TextView>(R.id.pay_type).visibility = View.GONE;
            setTextdiapay(bean.list, "1")
        } else if (bean.list.state == 2) {
            loadImage(R.mipmap.icon_fahuo, findViewById<ImageView>(R.id.im_statu))
            findViewById<SuperButton>(R.id.btn_1).text = "申请售后"
            findViewById<SuperButton>(R.id.btn_1).visibility = View.VISIBLE;
            findViewById<SuperButton>(R.id.btn_2).visibility = View.GONE;
            setTextfahuo(bean.list)

        } else if (bean.list.state == 3) {
            // Shipped and awaiting receipt: after-sale stays on btn_1 only for types outside "2"
            // to "5"; receipt confirmation is on btn_4.
            findViewById<SuperButton>(R.id.btn_2).visibility = View.VISIBLE;
            findViewById<SuperButton>(R.id.btn_3).visibility = View.VISIBLE;
            findViewById<SuperButton>(R.id.btn_4).visibility = View.VISIBLE;
            if ("2".equals(bean.list.type) || "3".equals(bean.list.type) || "4".equals(bean.list.type) || "5".equals(bean.list.type)) {
                findViewById<SuperButton>(R.id.btn_1).visibility = View.GONE;
            } else {
                findViewById<SuperButton>(R.id.btn_1).text = "申请售后"
                findViewById<SuperButton>(R.id.btn_1).visibility = View.VISIBLE;
            }
            findViewById<SuperButton>(R.id.btn_2).text = "再次购买"
            findViewById<SuperButton>(R.id.btn_3).text = "查看物流"
            findViewById<SuperButton>(R.id.btn_4).text = "确认收货"
            findViewById<TextView>(R.id.tv_label).text = "提示:确定收货后并评价商品,返现立即到账。"
            findViewById<TextView>(R.id.tv_label).visibility = if ("1".equals(bean.list.type)) View.VISIBLE else View.GONE;
            loadImage(R.mipmap.icon_shouhuo, findViewById<ImageView>(R.id.im_statu))
            setTextshouhuo(bean.list)

        } else if (bean.list.state == 4) {
            // Completed and awaiting evaluation: btn_1 evaluates, btn_2 tracks the shipment, btn_3
            // reorders. btn_4 ends up showing "申请售后" for types outside "2" to "5" and hidden for
            // those types.
            findViewById<SuperButton>(R.id.btn_2).visibility = View.VISIBLE;
            findViewById<SuperButton>(R.id.btn_3).visibility = View.VISIBLE;
            if (bean.list.goodslist.size != 0 && bean.list.goodslist[0] != null && bean.list.goodslist[0].type == 1) {
                findViewById<SuperButton>(R.id.btn_4).visibility = View.VISIBLE;
            }
            if ("2".equals(bean.list.type) || "3".equals(bean.list.type) || "4".equals(bean.list.type) || "5".equals(bean.list.type)) {
                findViewById<SuperButton>(R.id.btn_4).visibility = View.GONE;
            } else {
                findViewById<SuperButton>(R.id.btn_4).text = "申请售后"
                findViewById<SuperButton>(R.id.btn_4).visibility = View.VISIBLE;
            }
            findViewById<SuperButton>(R.id.btn_1).text = "立即评价"
            findViewById<SuperButton>(R.id.btn_2).text = "查看物流"
            findViewById<SuperButton>(R.id.btn_3).text = "再次购买"
            loadImage(R.mipmap.icon_jiaoyisuccess, findViewById<ImageView>(R.id.im_statu))
            setTextshouhuo(bean.list)
            findViewById<TextView>(R.id.tv_label).visibility = if ("1".equals(bean.list.type)) View.VISIBLE else View.GONE;
            findViewById<TextView>(R.id.tv_label).text = "提示:评价商品后,返现立即到账。"
        } else if (bean.list.state == 5) {
            findViewById<SuperButton>(R.id.btn_2).visibility = View.VISIBLE;
            findViewById<SuperButton>(R.id.btn_3).visibility = View.VISIBLE;
            findViewById<SuperButton>(R.id.btn_1).text = "查看评价"
            findViewById<SuperButton>(R.id.btn_2).text = "查看物流"
            findViewById<SuperButton>(R.id.btn_3).text = "再次购买"
            loadImage(R.mipmap.icon_jiaoyisuccess, findViewById<ImageView>(R.id.im_statu))
            setTextwancheng(bean.list)
        } else if (bean.list.state == 6) {
            findViewById<SuperButton>(R.id.btn_1).text = "再次购买"
            findViewById<SuperButton>(R.id.btn_2).text = "删除订单"
            findViewById<SuperButton>(R.id.btn_2).visibility = View.VISIBLE;
            loadImage(R.mipmap.icon_jiaoyisuccess, findViewById<ImageView>(R.id.im_statu))
            setTextdiapay(bean.list, "2")
        } else if (bean.list.state == 7) {
            findViewById<SuperButton>(R.id.btn_1).visibility = View.GONE;
            loadImage(R.mipmap.icon_jiaoyisuccess, findViewById<ImageView>(R.id.im_statu))
            setTextdiapay(bean.list, "7")
            findViewById<TextView>(R.id.tv_pay_type).text = bean.list.pay_type;
        } else if (bean.list.state == 8) {
            findViewById<SuperButton>(R.id.btn_2).visibility = View.VISIBLE;
            findViewById<SuperButton>(R.id.btn_3).visibility = View.VISIBLE;
            findViewById<SuperButton>(R.id.btn_1).text = "查看评价"
            findViewById<SuperButton>(R.id.btn_2).text = "查看物流"
            findViewById<SuperButton>(R.id.btn_3).text = "再次购买"
            loadImage(R.mipmap.icon_jiaoyisuccess, findViewById<ImageView>(R.id.im_statu))
            setTextwancheng(bean.list)
        } else if (bean.list.state == 9) {
            findViewById<SuperButton>(R.id.btn_1).text = "取消"
            setTextfahuo(bean.list)
            loadImage(R.mipmap.icon_jiaoyisuccess, findViewById<ImageView>(R.id.im_statu))
        } else if (bean.list.state == 10) {
            findViewById<SuperButton>(R.id.btn_1).visibility = View.GONE;
            setTextfahuo(bean.list)
            loadImage(R.mipmap.icon_jiaoyisuccess, findViewById<ImageView>(R.id.im_statu))
        }


        // For types "2" to "5", the total shows the first goods item's formatted market_price, or
        // the formatted goods_amount when the goods list is empty. Every other type shows
        // goods_amount without formatting. For example, type "1" always prints "¥" plus the raw
        // goods_amount.
        findViewById<TextView>(R.id.tv_label_price).text = if ("1".equals(bean.list.type)) "商品总价" else "价        值:"
        val sumprice = if (bean.list.goodslist != null && bean.list.goodslist.size != 0) {
            "¥" + AppUtils.formatToPrice(bean.list.goodslist[0].market_price)
        } else {
            "¥" + AppUtils.formatToPrice(bean.list.goods_amount)
        }
        findViewById<TextView>(R.id.tv_count_price).text = if ("2".equals(bean.list.type) || "3".equals(bean.list.type) || "4".equals(bean.list.type) || "5".equals(bean.list.type)) sumprice else "¥" + bean.list.goods_amount
        findViewById<RelativeLayout>(R.id.layout_point).visibility = if ("1".equals(bean.list.type) || "2".equals(bean.list.type)) View.VISIBLE else View.GONE

    }

    // Only requests 1 and 4 returning result 1 close this screen, passing result 1 on; any other
    // result leaves it open without a reload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4 && resultCode == 1) {
            setResult(1);
            finish()
        }
        if (requestCode == 1 && resultCode == 1) {
            setResult(1)
            finish()
        }


    }

    // Fills the rows shared by the unpaid and closed states. Any type other than "7" hides rl_5;
    // the "1" and "2" passed by success() are only compared against "7".
    private fun setTextdiapay(bean: MyOrderDeliteList, type: String) {
        findViewById<TextView>(R.id.tv_ynfei).text = "¥" + bean.mail_price
        findViewById<TextView>(R.id.tv_order_number).text = bean.number
        findViewById<TextView>(R.id.tv_tijiao_time).text = bean.ctime
        findViewById<TextView>(R.id.tv_pay_type).text = bean.pay_type
        findViewById<TextView>(R.id.tv_youhui).text = "-¥" + AppUtils.formatToPrice(bean.reduce_amount)
        if (!"7".equals(type)) {
            findViewById<RelativeLayout>(R.id.rl_5).visibility = View.GONE;
        }
    }

    // Used for states 2, 9 and 10. It reveals rows rl_6 and rl_7 and adds the paid amount and
    // payment time to the basic fields.
    private fun setTextfahuo(bean: MyOrderDeliteList) {
        findViewById<RelativeLayout>(R.id.rl_6).visibility = View.VISIBLE;
        findViewById<RelativeLayout>(R.id.rl_7).visibility = View.VISIBLE;
        findViewById<TextView>(R.id.tv_ynfei).text = "¥" + bean.mail_price
        findViewById<TextView>(R.id.tv_order_number).text = bean.number
        findViewById<TextView>(R.id.tv_tijiao_time).text = bean.ctime
        findViewById<TextView>(R.id.tv_pay_type).text = bean.pay_type
        findViewById<TextView>(R.id.tv_money).text = "¥" + bean.actual_amount
        findViewById<TextView>(R.id.tv_youhui).text = "-¥" + AppUtils.formatToPrice(bean.reduce_amount)
        findViewById<TextView>(R.id.tv_pay_time).text = bean.pay_time
    }

    // Used for states 3 and 4. Shipping company and tracking number are filled in both states, but
    // rows rl_8 and rl_9 are made visible only when the order's own state is not 4.
    private fun setTextshouhuo(bean: MyOrderDeliteList) {
        findViewById<RelativeLayout>(R.id.rl_6).visibility = View.VISIBLE;
        findViewById<RelativeLayout>(R.id.rl_7).visibility = View.VISIBLE;
        if (bean.state != 4) {
            findViewById<RelativeLayout>(R.id.rl_8).visibility = View.VISIBLE;
            findViewById<RelativeLayout>(R.id.rl_9).visibility = View.VISIBLE;
        }

        findViewById<TextView>(R.id.tv_ynfei).text = "¥" + bean.mail_price
        findViewById<TextView>(R.id.tv_order_number).text = bean.number
        findViewById<TextView>(R.id.tv_tijiao_time).text = bean.ctime
        findViewById<TextView>(R.id.tv_pay_type).text = bean.pay_type
        findViewById<TextView>(R.id.tv_money).text = "¥" + bean.actual_amount
        findViewById<TextView>(R.id.tv_youhui).text = "-¥" + AppUtils.formatToPrice(bean.reduce_amount)
        findViewById<TextView>(R.id.tv_pay_time).text = bean.pay_time
        findViewById<TextView>(R.id.tv_peisong_qiye).text = bean.express_name
        findViewById<TextView>(R.id.tv_kuaidi_number).text = bean.express_code
    }

    // Relabels the tv_6 to tv_8 captions so that tv_pay_time carries the paid amount and
    // tv_peisong_qiye carries the payment time. It hides rl_1 and rl_2 and does not set the
    // shipping fee.
    private fun setTextwancheng(bean: MyOrderDeliteList) {
        findViewById<TextView>(R.id.tv_6).text = "商品合计"
        findViewById<TextView>(R.id.tv_7).text = "实付金额"
        findViewById<TextView>(R.id.tv_8).text = "付款时间"
        findViewById<RelativeLayout>(R.id.rl_1).visibility = View.GONE;
        findViewById<RelativeLayout>(R.id.rl_2).visibility = View.GONE;
        findViewById<RelativeLayout>(R.id.rl_6).visibility = View.VISIBLE;
        findViewById<RelativeLayout>(R.id.rl_7).visibility = View.VISIBLE;
        findViewById<TextView>(R.id.tv_order_number).text = bean.number
        findViewById<TextView>(R.id.tv_tijiao_time).text = bean.ctime
        findViewById<TextView>(R.id.tv_pay_type).text = bean.pay_type
        findViewById<TextView>(R.id.tv_money).text = "¥" + bean.goods_amount
        findViewById<TextView>(R.id.tv_pay_time).text = "¥" + bean.actual_amount
        findViewById<TextView>(R.id.tv_peisong_qiye).text = bean.pay_time
        findViewById<TextView>(R.id.tv_youhui).text = "-¥" + AppUtils.formatToPrice(bean.reduce_amount)

    }

    // Each tick decrements mEndTime, redraws it and posts the next tick. At zero, it sets
    // RESULT_OK and reloads the order instead of posting. Example: starting at 2, the first tick
    // shows 1, the second shows 0 and posts once more, and the third finds 0 and reloads.
    private val myHandler = object : MyHandler(this) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mEndTime > 0) {
                mEndTime--;
                gettime(mEndTime)
                sendEmptyMessageDelayed(0, 1000)
            } else if (mEndTime == 0) {
                setResult(RESULT_OK)
                mPresenter.order_dateils(token, getStringInt("id"), getStringInt("isnews"))
            }

        }
    }

    // The presenter is detached and every pending countdown message is removed, so no tick or
    // reload runs after the screen is destroyed.
    override fun onDestroy() {
        mPresenter.detachView()
        myHandler.removeCallbacksAndMessages(null)
        myHandler.removeMessages(0)
        myHandler.removeCallbacks(null)
        super.onDestroy()
    }

    // The value is seconds, split into whole minutes and the leftover seconds. For example, 125
    // gives "剩余:2分5秒", 60 gives "剩余:1分00秒" and 0 gives "剩余:00分00秒". Values below 10 are not
    // zero-padded, so 65 shows "1分5秒".
    private fun gettime(time: Int) {
        // Negative values fail both "> 0" checks, so any time below zero shows "剩余:00分00秒".
        val minutes = time / 60;
        val seconds = time % 60;
        var minuteText = if (minutes > 0) minutes else "00"
        var secondText = if (seconds > 0) seconds else "00"
        findViewById<TextView>(R.id.end_time).text = "剩余:" + minuteText + "分" + secondText + "秒"
    }

    // Cancel reasons stay in memory for the life of the screen and are reused each time the popup
    // opens; mApplyId 0 means no reason has been chosen.
    var mCleanList: ArrayList<CleanOrderX> = ArrayList<CleanOrderX>()
    var mApplyId = 0
    var mCleanAdapter = CleanOrderAdapter(R.layout.item_clean_order, mCleanList);
    // A new popup is built on every call but reuses mCleanAdapter and mCleanList. If the list is
    // empty, reasons are requested here and appear through cleanordersuccess. Tapping a reason
    // clears every isSelect and then marks one, so only one is selected at a time. Closing resets
    // mApplyId but not the highlight. On reopening, the old reason still looks selected, but
    // submit shows "请选择取消原因" until a reason is tapped again.
    private fun popcleanorder() {
        if (mCleanList.size == 0) {
            mPresenter.cleanorder()
        }

        val mManager = PopWindowMananger.getInstance().setContext(this).setLayou(R.layout.pop_clean_order).Builder();
        var rv = mManager.getView(R.id.rv) as RecyclerView;
        rv.setLayoutManager(LinearLayoutManager(this))
        rv.setAdapter(mCleanAdapter)
        mCleanAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                for (x in mCleanList) {
                    x.isSelect = false;
                }
                mCleanList[position].isSelect = true;
                mApplyId = (mCleanAdapter.getItem(position))?.id!!;
                mCleanAdapter.notifyDataSetChanged()
            }

        })
        (mManager.getView(R.id.btn_submit) as AppCompatButton).setText("确定")
        mManager.setOnClickListerId(R.id.im_clone, R.id.btn_submit).setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
            override fun OnClick(view: View, instance: PopupWindow) {
                when (view.id) {
                    R.id.im_clone -> {
                        instance?.dismiss()
                        mApplyId = 0
                    }
                    R.id.btn_submit -> {
                        if (mApplyId != 0) {
                            mPresenter.qu_order(token, getStringInt("id"), mApplyId)
                        } else {
                            showToast("请选择取消原因")
                        }
                    }

                }
            }
        })

    }

    // Chosen payment method: 1 balance, 2 WeChat, 3 Alipay. It starts at 1 and keeps its last
    // value across popup openings.
    var mSelectType = 1;
    // Tapping an option row moves the selected icon to that row and records the choice. Submit
    // with balance opens YuEPayActivity and then finishes this screen. WeChat or Alipay sends
    // pay_money, and pausuccess continues from there. The close icon only dismisses the popup.
    private fun popPay() {
        val mManager = PopWindowMananger.getInstance().setContext(this).setLayou(R.layout.pop_select_pay).Builder();
        (mManager.getView(R.id.btn_submit) as AppCompatButton).setText("确定")
        mManager.setOnClickListerId(R.id.llayout_yue, R.id.llayout_wx, R.id.llayout_zhi, R.id.btn_submit, R.id.im_clone).setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
            override fun OnClick(view: View, instance: PopupWindow) {
                when (view.id) {
                    R.id.llayout_yue -> {
                        mManager.getView(R.id.iv_yue_select).setBackgroundResource(R.mipmap.select_car)
                        mManager.getView(R.id.iv_wx_select).setBackgroundResource(R.mipmap.select_un)
                        mManager.getView(R.id.iv_zhi_select).setBackgroundResource(R.mipmap.select_un)
                        mSelectType = 1;
                    }
                    R.id.llayout_wx -> {
                        mManager.getView(R.id.iv_yue_select).setBackgroundResource(R.mipmap.select_un)
                        mManager.getView(R.id.iv_wx_select).setBackgroundResource(R.mipmap.select_car)
                        mManager.getView(R.id.iv_zhi_select).setBackgroundResource(R.mipmap.select_un)
                        mSelectType = 2;
                    }
                    R.id.llayout_zhi -> {
                        mManager.getView(R.id.iv_yue_select).setBackgroundResource(R.mipmap.select_un)
                        mManager.getView(R.id.iv_wx_select).setBackgroundResource(R.mipmap.select_un)
                        mManager.getView(R.id.iv_zhi_select).setBackgroundResource(R.mipmap.select_car)
                        mSelectType = 3;
                    }
                    R.id.btn_submit -> {

                        if (mSelectType == 1) {
//                            余额支付
                            val intent = Intent(this@MyOrderDeliteActivity, YuEPayActivity::class.java)
                            intent.putExtra("order", getStringInt("id"))
                            intent.putExtra("type", "order")
                            startActivityForResult(intent, 1)
                            finish()
                            instance?.dismiss()
                        } else if (mSelectType == 2) {
                            mPresenter.pay_money(token, getStringInt("id"), "2", "1", "")
//                            微信支付
                        } else if (mSelectType == 3) {
//                            支付宝支付
                            mPresenter.pay_money(token, getStringInt("id"), "3", "1", "")
                        }
                    }
                    R.id.im_clone -> {
                        mManager.dismiss();
                    }
                }
            }
        })
    }

    override fun start() {
    }

}
