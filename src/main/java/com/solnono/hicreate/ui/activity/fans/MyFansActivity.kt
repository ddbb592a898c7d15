/*
 * Shows the signed-in user's fan summary and four fan lists (today, yesterday, direct, indirect)
 * in a ViewPager, kept in step with four tab rows through the shared type index. initData fetches
 * the summary, fills the header views and hands the returned user id to each list fragment. Tab
 * clicks and page swipes both write type and call changUI, which highlights the matching tab,
 * moves the pager and shows the search bar only on pages 2 and 3. A search sends the box text with
 * the direct or indirect key and pushes the matching users into that page's fragment, while the
 * recommend row opens a popup about the inviter held in data.
 */
package com.solnono.hicreate.ui.activity.fans

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.FansDataBean
import com.solnono.hicreate.mvp.model.bean.FansListDataBean
import com.solnono.hicreate.ui.fragment.fans.FansFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.ClipboardUtils
import com.solnono.hicreate.utils.util.Logger
import com.xuexiang.xui.utils.KeyboardUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MyFansActivity : BaseActivity() {

    /**
     * Selected page index, 0 to 3, in the same order as fragments: today, yesterday, direct,
     * indirect. Tab clicks and onPageSelected write it; changUI and reqFansKey read it.
     */
    private var type = 0
    /**
     * Keys passed to FansFragment.getInstance; DIRECT and INDIRECT are also sent as the search key
     * in reqFansKey.
     */
    val TODAY = "today"
    val YESTER = "yesterday"
    val DIRECT = "direct"
    val INDIRECT = "indirect"

    private var fragments = ArrayList<Fragment>()

    private val mContext = this
    /**
     * The four fragments are built with the activity, so the same instances go into the pager and
     * later receive the user id in initData and search results in reqFansKey.
     */
    private val todayFragment = FansFragment.getInstance(TODAY)
    private val yesterdayFragment = FansFragment.getInstance(YESTER)
    private val directFragment = FansFragment.getInstance(DIRECT)
    private val indirectFragment = FansFragment.getInstance(INDIRECT)

    /**
     * Last user summary from initData; until a request succeeds it is a freshly built UserBean,
     * and showRecommendPop reads its inviter.
     */
    private var data: FansDataBean.UserBean = FansDataBean.UserBean()

    private var mPage = 1

    /**
     * Kept so onDestroy can dispose the summary request and its callback no longer reaches this
     * activity's views.
     */
    private var userFansDisposable: Disposable? = null

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_my_fans2
    }

    override fun initData() {
        userFansDisposable = RetrofitManager.service.userFans(getToken())
            .compose(SchedulerUtils.ioToMain())
            .subscribe(object : Consumer<Base<FansDataBean>> {
                override fun accept(base: Base<FansDataBean>?) {
                    Logger.d("数据 = $base")
                    base?.let {
                        // Only result == 1 updates the screen; any other result, or a null base,
                        // leaves the header untouched and shows nothing to the user.
                        if (it.result == 1) {
                            data = base.data.user
                            findViewById<TextView>(R.id.name_tv).text = base.data.user.name
                            findViewById<TextView>(R.id.level_tv).text = base.data.user.grade_name
                            // A null and an empty WeChat id both show the not-set text instead of
                            // a bare label.
                            if (base.data.user.weChat_ID == null || base.data.user.weChat_ID == "") {
                                findViewById<TextView>(R.id.wechat_tv).text = "微信号: 用户暂未设置"
                            } else {
                                findViewById<TextView>(R.id.wechat_tv).text = "微信号:" + base.data.user.weChat_ID
                            }
                            findViewById<TextView>(R.id.fans_num_tv).text = "总粉丝:" + base.data.user.total_fans_num
                            findViewById<TextView>(R.id.order_num_tv).text = "自购订单:" + base.data.user.my_order_num
                            findViewById<TextView>(R.id.order_count).text = "粉丝订单:" + base.data.user.order_num
                            // The four counts follow pager order, so each count sits in the tab
                            // row that opens its list.
                            findViewById<TextView>(R.id.fans_today_tv).text = base.data.user.today_fans_num.toString()
                            findViewById<TextView>(R.id.fans_yesterday_tv).text = base.data.user.yesterday_fans_num.toString()
                            findViewById<TextView>(R.id.fans_direct_tv).text = base.data.user.one_fans_num.toString()
                            findViewById<TextView>(R.id.fans_indirect_tv).text = base.data.user.tow_fans_num.toString()
                            Glide.with(mContext)
                                    .load(base.data.user.image)
                                    .apply(RequestOptions().transform(CircleCrop()))
                                    .into(findViewById<ImageView>(R.id.head_pic_riv))
                            // The inviter avatar is loaded only when an inviter exists; otherwise
                            // recommend_riv keeps what the layout gives it.
                            if (base.data.user.inviter != null) {
                                Glide.with(mContext)
                                        .load(base.data.user.inviter.image)
                                        .apply(RequestOptions().transform(CircleCrop()))
                                        .into(findViewById<ImageView>(R.id.recommend_riv))
                            }
                            // Every list fragment gets the same user id from this one response.
                            val userId = base.data.user.id
                            todayFragment.resetUserIdLoadData(userId)
                            yesterdayFragment.resetUserIdLoadData(userId)
                            directFragment.resetUserIdLoadData(userId)
                            indirectFragment.resetUserIdLoadData(userId)
                        }
                    }
                }
            }, Consumer<Throwable> {
                // Failures are only logged; the header keeps its layout defaults and the fragments
                // get no user id from here.
                Logger.d("userFans error = ${it.message}")
            })

    }

    override fun onDestroy() {
        userFansDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Maps each tab row to its pager index; these numbers must match the order fragments are added
     * in initView.
     */
    private fun initListener() {
        findViewById<LinearLayout>(R.id.recommend_ll).setOnClickListener {
            showRecommendPop(it)
        }

        findViewById<LinearLayout>(R.id.fans_today_ll).setOnClickListener {
            type = 0
            changUI()
        }
        findViewById<LinearLayout>(R.id.fans_yesterday_ll).setOnClickListener {
            type = 1
            changUI()
        }
        findViewById<LinearLayout>(R.id.fans_direct_rl).setOnClickListener {
            type = 2
            changUI()
        }
        findViewById<LinearLayout>(R.id.fans_indirect_rl).setOnClickListener {
            type = 3
            changUI()
        }

    }

    override fun initView() {
        // Add order fixes page indexes 0 to 3, which type, changUI and the search switch all rely
        // on.
        fragments.add(todayFragment)
        fragments.add(yesterdayFragment)
        fragments.add(directFragment)
        fragments.add(indirectFragment)
        findViewById<ViewPager>(R.id.viewpager).adapter = MyPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        // With four pages, a limit of 4 keeps every other page alive from any position, so all
        // four fragments keep their views while switching.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 4
        findViewById<ViewPager>(R.id.viewpager)
                .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // Swipes take the same path as tab clicks. When changUI then sets currentItem
                    // to the page already shown, ViewPager does not report a new selection, so
                    // this does not loop.
                    override fun onPageSelected(position: Int) {
                        type = position
                        changUI()
                    }
                })

        // Initial sync with type 0 highlights the today tab, shows page 0 and hides the search
        // bar.
        changUI()
        initListener()
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.recommend_ll).setOnClickListener {
            showRecommendPop(it)
        }

        // Search key on the soft keyboard searches the fans of the current direct/indirect page
        findViewById<EditText>(R.id.fans_search_et).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val editTextContext = findViewById<EditText>(R.id.fans_search_et).text.toString()
                if (editTextContext == "") {
                    ToastUtils.getInstance().showToast("请输入搜索内容")
                }
                // Only pages 2 and 3 send a search; on other pages the key just clears the box.
                // reqFansKey reads the box text itself, so it must run before the box is cleared
                // below.
                when (findViewById<ViewPager>(R.id.viewpager).currentItem) {
                    2 -> {
                        reqFansKey(DIRECT)
                    }
                    3 -> {
                        reqFansKey(INDIRECT)
                    }
                }
                // Safe to clear here because reqFansKey already read the text while building the
                // request.
                findViewById<EditText>(R.id.fans_search_et).setText("")
                findViewById<EditText>(R.id.fans_search_et).clearFocus()
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.fans_search_et))
                // Returning true consumes the search action; other actions return false and keep
                // their default handling.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Selects exactly one tab row for type 0 to 3, moves the pager to the same index and shows
     * layout_search only on direct or indirect. Example: type 2 selects fans_direct_rl, shows page
     * 2 and makes the search bar visible.
     */
    fun changUI() {
        findViewById<LinearLayout>(R.id.fans_today_ll).isSelected = type == 0
        findViewById<LinearLayout>(R.id.fans_yesterday_ll).isSelected = type == 1
        findViewById<LinearLayout>(R.id.fans_direct_rl).isSelected = type == 2
        findViewById<LinearLayout>(R.id.fans_indirect_rl).isSelected = type == 3
        if (type == 0) {
            findViewById<LinearLayout>(R.id.fans_today_ll).isSelected = type == 0
        }
        findViewById<ViewPager>(R.id.viewpager).currentItem = type

        findViewById<LinearLayout>(R.id.layout_search).visibility =
            if (findViewById<ViewPager>(R.id.viewpager).currentItem == 2 ||
                    findViewById<ViewPager>(R.id.viewpager).currentItem == 3)
                View.VISIBLE
            else
                View.GONE

    }

    /**
     * Returns the prebuilt fragments by index; fm must be non-null or the !! throws.
     */
    class MyPagerAdapter(fm: FragmentManager?, fragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm!!) {
        /**
         * Holds the activity's own list, so count and order follow what initView added.
         */
        var mFragments: List<Fragment> = fragments
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

    }

    /**
     * key is DIRECT or INDIRECT from the search listener; the query is the current text of the
     * search box.
     */
    fun reqFansKey(key: String) {
        RetrofitManager.service.fansSearch(getToken(),
                findViewById<EditText>(R.id.fans_search_et).text.toString(),
                key)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(object : Consumer<Base<FansListDataBean>> {
                override fun accept(base: Base<FansListDataBean>?) {
                    if (base != null && base.result == 1) {
                        // A successful result carrying this msg counts as no match and shows a
                        // toast instead of replacing the list.
                        if (base.msg == "未找到该粉丝") {
                            ToastUtils.getInstance().showToast("未找到该粉丝")
                        } else
                            if (type == 2) {
                                directFragment.changeData(base.data.users)
                            } else {
                                indirectFragment.changeData(base.data.users)
                            }
                    } else {
                        // Any result other than 1 shows the server's msg; with a null base the
                        // toast receives null.
                        ToastUtils.getInstance().showToast(base?.msg)
                    }

                }
            }, Consumer<Throwable> {
                Logger.d("fansSearch error = ${it.message}")
            })
    }


    /**
     * Builds a new popup on each click, anchored below the clicked view, fills it from
     * data.inviter and dims the window until it is dismissed.
     */
    private fun showRecommendPop(it: View) {
        val popView = LayoutInflater.from(this).inflate(R.layout.pop_recommend, null)
        val popupWindow = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.contentView = popView
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With the transparent background, a tap outside dismisses the popup, which runs the
        // dismiss listener that restores the window alpha.
        popupWindow.isOutsideTouchable = true
        popupWindow.isClippingEnabled = true
        // Restores the full alpha set to 0.7 when shown; without this the activity would stay
        // dimmed after the popup closes.
        popupWindow.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        // Without an inviter the popup keeps the layout's name and avatar and hides the WeChat
        // line.
        if (data.inviter != null) {
            val name = popView.findViewById<TextView>(R.id.name_tv)
            val wechat = popView.findViewById<TextView>(R.id.wechat_tv)
            val headPic = popView.findViewById<RoundedImageView>(R.id.head_iv)
            Glide.with(mContext)
                    .load(data.inviter.image)
                    .apply(RequestOptions().transform(CircleCrop()))
                    .into(headPic)
            name.text = data.inviter.name
            if (data.inviter.weChat_ID == null || data.inviter.weChat_ID == "") {
                wechat.visibility = View.VISIBLE
                wechat.text = "微信号: 用户暂未设置"
            } else {
                wechat.visibility = View.VISIBLE
                wechat.text = "微信号: ${data.inviter.weChat_ID}"
                // The copy icon appears only when there is an id to copy. setBounds is needed
                // because setCompoundDrawables does not size the drawable itself.
                val drawable = mContext.resources.getDrawable(R.mipmap.fans_copy_gray_icon)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                wechat.setCompoundDrawables(null, null, drawable, null)
                wechat.setOnClickListener {
                    // Reads the inviter's id from data when tapped and copies it to the clipboard.
                    ClipboardUtils.copyText(data.inviter.weChat_ID.toString(), this@MyFansActivity)
                    ToastUtils.getInstance().showToast("复制成功")
                }
            }
        } else {
            popView.findViewById<TextView>(R.id.wechat_tv).visibility = View.GONE
        }

        // Tapping the card closes the popup, which also runs the alpha restore.
        popView.findViewById<CardView>(R.id.recomend_cv).setOnClickListener {
            Logger.d("124321")
            popupWindow.dismiss()
        }
        // Dim the activity while the popup is shown
        val lp = window.attributes
        // 0.7 dims the activity behind the popup; the dismiss listener sets it back to 1.0.
        lp.alpha = 0.7f
        window.attributes = lp
        popupWindow.showAsDropDown(it)
    }

}
