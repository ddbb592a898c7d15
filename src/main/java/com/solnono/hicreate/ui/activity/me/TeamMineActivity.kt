/*
 * Shows the user's team page: their profile, earnings figures, fan counts, upgrade entry and
 * referrer, plus a three-tab pager of team lists. createInit sets up the direct/indirect toggle
 * and starts reqTeamMine, which fetches the data through MineModel. Each successful reply goes to
 * onSuccess, which refills the views and rebuilds the pager through initFragment. The same rebuild
 * runs when the toggle changes, and the pages read the current filter back through fanType(). The
 * withdraw screen is opened with request code 1, and when it returns result code 1 the data is
 * fetched again.
 */
package com.solnono.hicreate.ui.activity.me

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.zhouwei.library.CustomPopWindow
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.dialog.SeekDialog
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.mvp.model.bean.TeamRootBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.fragment.me.TeamMineFragment
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.ClipboardUtils
import com.xuexiang.xui.adapter.FragmentAdapter
import com.solnono.hicreate.view.ScaleTransitionPagerTitleView

import kotlinx.android.synthetic.main.activity_team.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TeamMineActivity : BaseNewActivity() {

    /**
     * Tab type keys passed with each tab's index to TeamMineFragment.getInstance. The private
     * setters leave them readable but not reassignable from outside.
     */
    companion object {
        var TEAM_THIRD = "third"
            private set
        var TEAM_HC = "hc"
            private set
        var TEAM_REWARD = "reward"
            private set
    }

    /**
     * Copy icon placed beside the WeChat ID in the referrer popup. setCompoundDrawables draws it
     * only with bounds set, so createInit sizes it to its intrinsic width and height.
     */
    private var drawable: Drawable? = null
    /**
     * Cleared and refilled on each successful load, so gradeIdText() and gradeUrl() return an
     * empty string until data arrives or when the reply omits the value.
     */
    private val gradeIdText = StringBuffer()
    private val gradeUpUrl = StringBuffer()
    private var mineModel: MineModel? = null
    private var seekDialog: SeekDialog? = null

    /**
     * Marks direct fans as selected before the first request, so fanType() returns "direct" until
     * the user picks the other toggle.
     */
    override fun createInit() {
        setIvBack()
        drawable = resources.getDrawable(R.mipmap.copy_icon)
        drawable?.setBounds(0, 0, drawable!!.intrinsicWidth, drawable!!.intrinsicHeight)
        refresh_layout.setOnRefreshListener { reqTeamMine() }
        // The two toggles act as a pair: each click selects one and clears the other, then
        // rebuilds the tabs so the lists can reload with the new fanType().
        tv_direct_fans_num.setOnClickListener {
            tv_direct_fans_num.isSelected = true
            tv_indirect_fans_num.isSelected = false
            initFragment()
        }
        tv_indirect_fans_num.setOnClickListener {
            tv_direct_fans_num.isSelected = false
            tv_indirect_fans_num.isSelected = true
            initFragment()
        }
        tv_direct_fans_num.isSelected = true
        tv_indirect_fans_num.isSelected = false
        reqTeamMine()
    }

    /**
     * Runs on every toggle click and after every successful load, so each call builds a new
     * fragment list and adapter.
     */
    private fun initFragment() {
        val fragments = listOf(
                TeamMineFragment.getInstance(TEAM_THIRD, 0),//电商订单
                TeamMineFragment.getInstance(TEAM_HC, 1),//嗨创订单
                TeamMineFragment.getInstance(TEAM_REWARD, 2)// 平台奖励
        )
        val titles = listOf("电商订单", "嗨创订单", "平台奖励")

        val adapter = FragmentAdapter<Fragment>(supportFragmentManager, fragments)
        // The pager keeps showing the first pages (FragmentPagerAdapter finds them again by tag, so
        // later lists are never attached): only their listener is added.
        if (view_pager.adapter == null) view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // fanType() is read when the page is selected, not when the listener is made, so a
            // later toggle change applies to the next page switch.
            override fun onPageSelected(position: Int) {
                fragments[position].run {
                    this.reqTeamList(this@TeamMineActivity.fanType())
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
        view_pager.adapter = adapter
        // With three tabs, a limit of 2 keeps every page alive on either side of the current one.
        view_pager.offscreenPageLimit = 2


        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the three titles across the full indicator width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.BLACK
                simplePagerTitleView.selectedColor = resources.getColor(R.color.price_color)
                simplePagerTitleView.enterSize = 15f
                simplePagerTitleView.leaveSize = 15f
                simplePagerTitleView.minScale = 1f
                simplePagerTitleView.text = titles[index]
                // Setting currentItem on click moves the pager, and that page change reaches the
                // listener added above.
                simplePagerTitleView.setOnClickListener { view_pager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.setColors(resources.getColor(R.color.price_color))
                return linePagerIndicator
            }
        }
        title_indicator.navigator = commonNavigator
        // Links the indicator to the pager's scroll and selection, so the line and title scaling
        // follow swipes.
        ViewPagerHelper.bind(title_indicator, view_pager)
    }

    /**
     * Creates the model on first use only. A reply counts as success only when its result equals
     * HTTP_REQUESET_CODE, and onSuccess runs only if data is non-null. Any other result shows the
     * reply's msg, and a thrown error is first turned into a message by
     * ExceptionHandle.handleException. The subscription is handed to addSubscription.
     */
    private fun reqTeamMine() {
        if (mineModel == null) {
            mineModel = MineModel()
        }
        val subscription = mineModel?.reqTeam()?.subscribe({
            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                it.data?.run {
                    onSuccess(this)
                }
            } else {
                onError(it?.msg)
            }
        }, {
            val create = ExceptionHandle.handleException(it)
            onError(create)
        })
        this.addSubscription(subscription)
    }

    private fun onSuccess(entity: TeamRootBean) {
        // Ends the pull-to-refresh spinner that a swipe started.
        refresh_layout.finishRefresh()
        gradeIdText.setLength(0)
        entity.grade_id?.let {
            gradeIdText.append(it)
        }
        gradeUpUrl.setLength(0)
        entity.upgrade_info?.url?.let {
            gradeUpUrl.append(it)
        }

        entity.image?.run {
            GlideEngine.createGlideEngine().loadCircleImage(applicationContext, this, mine_image)
        }
        tv_name.text = entity.name
        entity.grade_icon?.let {
            GlideEngine.createGlideEngine().loadImage(applicationContext, it, iv_grade)
        }
        entity.top_user?.image?.let {
            GlideEngine.createGlideEngine().loadCircleImage(applicationContext, it, iv_head)
        }

        // A null account prints as 0, for example "可提现¥0".
        val string = SpannableString("可提现¥${entity.account ?: 0}")
        tv_return?.text = string

        tv_lj_price.text = "${entity.addup_account}\n累计收益(元)"
        tv_jr_yg.text = "${entity.today_estimate}\n今日预估(元)"
        tv_by_price.text = "${entity.this_month_estimate}\n本月预估(元)"
        tv_sy_price.text = "${entity.last_month_estimate}\n上月预估(元)"

        tv_upgrade_label.text = entity.upgrade_info?.text

        tv_total_fans_num.text = "${entity.total_fans_num}\n我的团队(人)"
        tv_day_reg_num.text = "${entity.day_reg_num}\n今日新增(人)"
        tv_month_reg_num.text = "${entity.month_reg_num}\n本月新增(人)"
        tv_direct_fans_num.text = "${entity.direct_fans_num}\n直属粉丝"
        tv_indirect_fans_num.text = "${entity.indirect_fans_num}\n非直属粉丝"

        // The referrer block is hidden when the reply has no top_user. Its click opens showPop
        // with that user.
        group_recommend?.visibility = if (entity.top_user == null) View.GONE else View.VISIBLE
        group_recommend?.setOnClickListener {
            showPop(group_recommend, entity.top_user)
        }
        tv_withdraw.setOnClickListener {
            val intent = Intent(this@TeamMineActivity, GoTiXianActivity::class.java)
            intent.putExtra("money", entity.account)
            intent.putExtra("gradle", "gradle")
            // Request code 1 is the one onActivityResult checks before reloading.
            startActivityForResult(intent, 1)
        }
        tv_upgrade.setOnClickListener {
            // TextUtils.isEmpty treats null as empty, so a missing upgrade_info or url does
            // nothing on click.
            if (TextUtils.isEmpty(entity.upgrade_info?.url)) {
                return@setOnClickListener
            }
            val intent = Intent(this@TeamMineActivity, XHtmlActivity::class.java)
            intent.putExtra(XHtmlActivity.HTML_URL, entity.upgrade_info?.url)
            this@TeamMineActivity.startActivity(intent)
        }
        tv_label.setOnClickListener {
            val intent = Intent(this@TeamMineActivity, XHtmlActivity::class.java)
            intent.putExtra(XHtmlActivity.HTML_URL, entity.pusher_rule)
            this@TeamMineActivity.startActivity(intent)
        }
        // Shown only when grade_id is exactly the string "3". A null or any other value hides it.
        layout_gradle.visibility = if ("3" != entity.grade_id) View.GONE else View.VISIBLE

        // seekDialog stays set after the first show, so the notice appears at most once for each
        // activity instance, even across refreshes.
        if (seekDialog == null && entity.openNotice()) {
            entity.notice?.run {
                seekDialog = SeekDialog.Builder(this@TeamMineActivity)
                        .setTitle("公告")
                        .setMessage(this)
                        .setApplyButton("确定", DialogInterface.OnClickListener { dialog, which -> dialog?.dismiss() })
                        .show()
            }

        }
        initFragment()
    }

    /**
     * Builds a popup below the anchor with the referrer's name, avatar and WeChat ID. The entity
     * may be null, and each field is then left unset.
     */
    private fun showPop(anchor: View, entity: TeamRootBean.TopUserEntity?) {
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent because the view becomes the popup's own content.
        @SuppressLint("InflateParams")
        val popView: View = inflater.inflate(R.layout.pop_team_chat, null)
        val tvName = popView.findViewById<TextView>(R.id.tv_name)
        val imgHead = popView.findViewById<ImageView>(R.id.img_head)
        val tvWeChat = popView.findViewById<TextView>(R.id.tv_wechat)

        tvName?.text = entity?.name


        // With no WeChat ID, the copy icon is removed and a placeholder shown. Otherwise the icon
        // goes in the bottom slot and a tap copies the ID and shows a toast.
        if (TextUtils.isEmpty(entity?.WeChat_ID)) {
            tvWeChat?.setCompoundDrawables(null, null, null, null)
            tvWeChat?.text = "微信号:用户暂未设置"
        } else {
            tvWeChat?.setCompoundDrawables(null, null, null, drawable)
            tvWeChat?.text = "微信号:${entity?.WeChat_ID}"
            tvWeChat?.setOnClickListener {
                if (!TextUtils.isEmpty(entity?.WeChat_ID)) {
                    ClipboardUtils.copyText(entity?.WeChat_ID, this@TeamMineActivity)
                    ToastUtils.getInstance().showToast("复制成功")
                }
            }
        }

        entity?.image?.let {
            GlideEngine.createGlideEngine().loadCircleImage(this.applicationContext, it, imgHead)
        }


        // The popup is placed 10 pixels below the anchor's left edge.
        CustomPopWindow.PopupWindowBuilder(this)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setView(popView).create()
                .showAsDropDown(anchor, 0, 10)
    }

    /**
     * Also ends the refresh spinner, so a failed pull-to-refresh stops spinning.
     */
    private fun onError(errorMsg: String?) {
        refresh_layout.finishRefresh()
        ToastUtils.getInstance().showToast(errorMsg)
    }

    override fun getLayoutId() = R.layout.activity_team

    /**
     * Maps the selected toggle to the filter string used by the tab lists.
     */
    fun fanType(): String {
        return if (tv_direct_fans_num.isSelected) "direct" else "indirect"
    }

    fun gradeIdText(): String {
        return gradeIdText.toString()
    }

    fun gradeUrl(): String {
        return gradeUpUrl.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 1: 1 is the request code used for the withdraw screen, and 1 is the
        // result code that triggers a fresh load.
        if (requestCode == 1 && resultCode == 1) {
            reqTeamMine()
        }
    }
}
