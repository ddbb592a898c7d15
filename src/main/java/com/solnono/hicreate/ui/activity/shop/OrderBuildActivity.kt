/*
 * Hosts the order-confirmation screen. It adds one of four fragments to R.id.layout_fragment,
 * chosen by the ORDER_TYPE intent extra. The companion's string constants are the extra keys and
 * type values that callers put into the intent. For ORDER_SHOP_KILL orders, the toolbar back arrow
 * and the hardware back key both go through killBackDialog, which finishes the activity only after
 * the user confirms. Other types keep the base class's default back button. A missing or unknown
 * type adds no fragment, so the container stays empty.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.dialog.MyAlertDialog
import com.solnono.hicreate.ui.fragment.shop.OrderBuildExchangeFragment
import com.solnono.hicreate.ui.fragment.shop.OrderBuildShopFragment
import com.solnono.hicreate.ui.fragment.shop.OrderBuildTravelFragment
import com.solnono.hicreate.ui.fragment.shop.OrderKillShopFragment

/**
 * 页面名称:OrderBuildActivity
 * 页面功能:订单确认 页面
 */
class OrderBuildActivity:BaseNewActivity() {

    override fun createInit() {
        setTvTitle("确认订单")
        // getStringExtra returns null when the extra is absent, and null matches none of the
        // branches below.
        val orderType = intent.getStringExtra(ORDER_TYPE)
        if (orderType == ORDER_SHOP_KILL){
            // Replaces the default back action so that leaving a kill order needs confirmation;
            // onKeyDown does the same for the hardware back key.
            setIvBack(R.mipmap.back, View.OnClickListener {
                killBackDialog()
            })
            val fragment = OrderKillShopFragment()
            supportFragmentManager.beginTransaction().run {
                add(R.id.layout_fragment,fragment)
                // commitAllowingStateLoss still runs the add after state has been saved, but the
                // transaction may then be missing when the activity is restored.
                commitAllowingStateLoss()
            }
        }else if (orderType == ORDER_SHOP){
            setIvBack()
            val fragment = OrderBuildShopFragment()
            supportFragmentManager.beginTransaction().run {
                add(R.id.layout_fragment,fragment)
                commitAllowingStateLoss()
            }
        }else if (orderType == ORDER_EXCHANGE_SHOP){
            setIvBack()
            val fragment = OrderBuildExchangeFragment()
            supportFragmentManager.beginTransaction().run {
                add(R.id.layout_fragment,fragment)
                commitAllowingStateLoss()
            }
        }else if (orderType == ORDER_TRAVEL){
            setIvBack()
            val fragment = OrderBuildTravelFragment()
            supportFragmentManager.beginTransaction().run {
                add(R.id.layout_fragment,fragment)
                commitAllowingStateLoss()
            }
        }

    }

    override fun getLayoutId()= R.layout.activity_order_build

    /**
     * The type is read from the intent again on each key press. For kill orders every key is
     * consumed here only when it is the back key and opens the dialog, so the default back handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // No field keeps the type from createInit, so it is read from the intent again on each key
        // event.
        val orderType = intent.getStringExtra(ORDER_TYPE)
        if (ORDER_SHOP_KILL == orderType && keyCode == KeyEvent.KEYCODE_BACK){
            killBackDialog()
            return true
        }
        // Every other key, and back on a non-kill order, falls through to the default handling,
        // which finishes the activity for back.
        return super.onKeyDown(keyCode, event)
    }

    private fun killBackDialog() {
        MyAlertDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage("是否放弃秒杀资格？\n如果误点请选择取消。")
            .setLeftButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss() })
            .setRightButton("确定放弃", DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                // Only the confirming button closes this activity; the cancel button just
                // dismisses the dialog and leaves the user on the order.
                finish()
            }).show()
    }

    /**
     * A caller must put one of these type values under ORDER_TYPE exactly as written, because
     * createInit compares them with plain string equality.
     */
    companion object {
        //页面传过来的 订单号
        val ORDER_NO = "order_no"
        val ORDER_TYPE = "order_type"
        val ORDER_SHOP_KILL = "order_KILL"//商品秒杀
        val ORDER_SHOP_KILL_ID = "order_KILL_ID"
        val ORDER_SHOP = "order_shop"//商品
        val ORDER_EXCHANGE_SHOP = "order_exchange"
        val ORDER_TRAVEL = "order_travel"
    }
}
