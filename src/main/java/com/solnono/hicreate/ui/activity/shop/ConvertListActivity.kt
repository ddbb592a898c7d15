/*
 * Shows a three-tab exchange screen: a ViewPager holds three fragments, and a row of tab labels
 * with underline indicators tracks the current page. createInit builds the pager and highlights
 * the first tab. It also fetches the red-packet balance into the right-hand title, and starts a
 * sign-in request when the MINE_SIGN extra is present. Tab taps and page swipes both go through
 * replaceFragment, which only updates the tab highlight and returns the position it was given. A
 * successful sign-in reloads the balance and shows a dialog, which onDestroy disposes.
 */
package com.solnono.hicreate.ui.activity.shop

import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.dialog.SignSuccessDialog
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.mvp.model.TravelModel
import com.solnono.hicreate.mvp.model.bean.TravelBean
import com.solnono.hicreate.ui.fragment.shop.ConvertCenterFragment
import com.solnono.hicreate.ui.fragment.shop.ConvertFragment
import com.solnono.hicreate.ui.fragment.shop.ConvertTravelFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.adapter.FragmentAdapter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_convert.*

class ConvertListActivity : BaseNewActivity() {
    // Created on the first reqTravel call and reused afterwards, so the reload after sign-in uses
    // the same model.
    private var travelModel: TravelModel? = null

    companion object {
        /**
         * Intent extra key: any non-empty value makes createInit also call reqSign.
         */
        val MINE_SIGN = "sign"


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_convert
    }


    override fun createInit() {
        getImmersionBar()?.barColor(R.color.text_E6222A)?.statusBarDarkFont(false)?.init()
        setIvBack()
        setOnclickListener()
        reqTravel()
        initFragment()
        // Highlights tab 0 directly instead of waiting for the page listener, since the pager
        // already starts on page 0.
        replaceFragment(0)
        view_pager.currentItem = 0
        if (!TextUtils.isEmpty(intent.getStringExtra(MINE_SIGN))) {
            reqSign()
        }
    }

    /**
     * 获取红包余额
     */
    private fun reqTravel() {
        if (travelModel == null) {
            travelModel = TravelModel()
        }
        // Only result == 1 updates the balance; any other result toasts the server message, and
        // stream errors are only logged.
        addSubscription(travelModel?.reqPacketList("0")?.subscribe(Consumer {
            if (it != null && it.result == 1) {
                onSuccess(it.data)
            } else {
                ToastUtils.getInstance().showToast(it?.msg)
            }

        }, Consumer { Log.e("TAG", it.toString()) }))
    }

    private var dialog: SignSuccessDialog? = null
    /**
     * 请求签到
     */
    private fun reqSign() {
        var model = MineModel()
        val mToken = SPUtils.getInstance().token
        // Without a stored token the method returns before any request, so no dialog appears.
        if (TextUtils.isEmpty(mToken)) return
        addSubscription(model.reqSign(mToken)?.subscribe(Consumer {
            if (it != null && it.result == 1) {
                // Reloads the balance so the title reflects the state after signing in.
                reqTravel()
                dialog = SignSuccessDialog(this)
                dialog?.show()
            } else {
                ToastUtils.getInstance().showToast(it?.msg)
            }
        }, Consumer { Log.e("TAG", it.toString()) }))
    }

    /**
     * 获取红包余额网络请求成功
     */
    private fun onSuccess(entity: TravelBean) {
        // Writes the formatted `part` value into the right-hand title.
        tv_right_title.text = "红包余额:${AppUtils.formatToPrice(entity.part)}元"
    }

    /**
     * 设置点击事件
     */
    private fun setOnclickListener() {
        tv_left.setOnClickListener(this)
        tv_center.setOnClickListener(this)
        tv_right.setOnClickListener(this)
    }


    // replaceFragment returns its argument, so each branch highlights the tab and moves the pager
    // in one step; the move then fires onPageSelected, which reapplies the same highlight.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_left -> {
                view_pager.currentItem = replaceFragment(0)
            }
            R.id.tv_center -> {
                view_pager.currentItem = replaceFragment(1)
            }
            R.id.tv_right -> {
                view_pager.currentItem = replaceFragment(2)
            }
        }
    }


    private fun initFragment() {
        var list = ArrayList<Fragment>()
        list.add(ConvertFragment.getInstance("0"))
        list.add(ConvertCenterFragment())
        list.add(ConvertTravelFragment.getInstance("1"))
        var fragmentAdapter = FragmentAdapter(supportFragmentManager, list)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the tab highlight in step when the user swipes between pages.
            override fun onPageSelected(position: Int) {
                replaceFragment(position)
            }

        })

        view_pager.adapter = fragmentAdapter
        // With three pages, a limit of 2 keeps every page retained whichever one is shown.
        view_pager.offscreenPageLimit = 2


    }

    /**
     * 切换状态
     */
    private fun replaceFragment(position: Int): Int {
        // For 0–2 exactly one label is selected and one indicator visible; any other value clears
        // them all, and INVISIBLE keeps the indicators' layout space.
        tv_left.isSelected = position == 0
        tv_center.isSelected = (1 == position)
        tv_right.isSelected = (2 == position)

        iv_indicator0.visibility = if (position == 0) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        iv_indicator1.visibility = if (1 == position) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        iv_indicator2.visibility = if (2 == position) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        return position
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the sign-in dialog if one was created.
        dialog?.dispose()
    }
}
