/*
 * Searches for an order by the number typed into order_name_edt and, if the server reports it
 * found, opens ChanelOrderActivity for that channel. A TextWatcher keeps the clear icon visible
 * only while the field holds text. Tapping the clear icon empties the field, and the same watcher
 * then hides the icon. The search button validates the input locally before findOrder sends the
 * request.
 */
package com.solnono.hicreate.ui.activity.me

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.ui.activity.shop.ChanelOrderActivity
import com.solnono.hicreate.ui.fragment.shop.ChanelOrderMainFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Logger

import android.content.Intent

class FindOrderActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_find_order
    }

    override fun initView() {
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.clear_iv).setOnClickListener {
            findViewById<EditText>(R.id.order_name_edt).text = Editable.Factory.getInstance().newEditable("")
        }

        findViewById<EditText>(R.id.order_name_edt).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Visibility follows the current field text: any character shows clear_iv, and an
            // empty field hides it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.order_name_edt).text.toString() != "") {
                    findViewById<ImageView>(R.id.clear_iv).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.clear_iv).visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Local checks run before any request. Empty input shows one toast, and fewer than 8
        // characters shows another; for example, 7 characters is rejected, while 8 or more go to
        // findOrder.
        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            //执行查询淘宝申请的订单
            if (findViewById<EditText>(R.id.order_name_edt).text.toString() == "") {
                ToastUtils.getInstance().showToast("请输入淘宝订单编号!")
            }else {
                if (findViewById<EditText>(R.id.order_name_edt).text.toString().length >= 8) {
                    //请求服务器 判断是否存在此订单
                    findOrder()
                }else {
                    ToastUtils.getInstance().showToast("请输入正确的淘宝订单编号!")
                }
            }
        }
    }

    override fun start() {
    }

    override fun initData() {
    }

    /**
     * Sends the token and the current field text. The subscriber either navigates or switches the
     * page to its not-found look. Errors are only logged, so the screen stays as it was.
     */
    private fun findOrder() {
        addSubscription(
            RetrofitManager.service.findOrder(
                getToken(),
                findViewById<EditText>(R.id.order_name_edt).text.toString()
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    Logger.d("数据 = $it")
                    // A null response counts as not found. A result of 1 opens ChanelOrderActivity
                    // with SHOP_CHANEL_TM as the order type and its title; any other value hides
                    // tip_tv and sets bottom_iv to the not-found image.
                    if (it?.result == 1) {
                        val intent1 = Intent(this,ChanelOrderActivity::class.java)
                        intent1.putExtra(ChanelOrderMainFragment.ORDER_TYPE,Constant.SHOP_CHANEL_TM)
                        intent1.putExtra(ChanelOrderActivity.ORDER_TITLE,"淘宝/天猫")
                        startActivity(intent1)
                    }else{
                        findViewById<TextView>(R.id.tip_tv).visibility = View.GONE
                        findViewById<ImageView>(R.id.bottom_iv).background = getDrawable(R.mipmap.find_order_no)
                    }
                }, { e ->
                    Logger.d("error = ${e.message}")
                })
        )
    }
}
