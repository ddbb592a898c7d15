/*
 * Builds a list page for flash-sale items. It sizes the top background and banner to the window
 * width, then runs two separate requests: one for the banner image and rule link, and one for a
 * page of items fed into a KillShopAdapter. Refresh and load-more both go through reqKill, and the
 * page sent comes from the adapter's currentPage. ruleUrl is filled by the banner response and
 * read whenever the rule label is tapped. Tapping an item opens ShopDeliteActivity with that
 * item's id.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.adapter.KillShopAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

class KillListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_kill_list
    }


    private var hcModel: HcModel? = null
    private var killAdapter: KillShopAdapter? = null
    /**
     * Kept as one StringBuffer that is cleared and refilled in place, so the click listener
     * created in createInit reads whatever link the latest banner response stored.
     */
    private val ruleUrl=StringBuffer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化页面
        createInit()
    }

    private fun createInit() {
        initLayout()
        // From API 23 the view_top spacer is given the exact status bar height; on older versions
        // it keeps its layout-defined height.
        if (Build.VERSION.SDK_INT >= 23) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(application)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            findViewById<View>(R.id.view_top).layoutParams = params
        }
        setIvBack()

        // 设置图片的比例
        val windowWidth = DensityUtil.getWindowWidth(application)
        val padding = DensityUtil.dip2px(application, 10)
        // Background height keeps a 375:172 width-to-height ratio, e.g. a 1080 px window gives
        // 1080*172/375 = 495.36, truncated to 495 px.
        findViewById<ImageView>(R.id.iv_bg).setLayoutParams(
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(windowWidth * 172 *1.0/375).toInt()))
        // The banner spans the width minus a 10 dp margin on each side, with height at 125/357 of
        // that width, e.g. 1080 px and 30 px padding give 1020*125/357 = 357.14, so 357 px.
        findViewById<ImageView>(R.id.iv_head).setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ((windowWidth-padding*2) * 125 *1.0/357).toInt()).apply {
                leftMargin=padding
                rightMargin=padding
            })

        // 设置刷新
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener{
            // resetCurrent runs before reqKill so the request goes out with the reset page, and
            // reqKill then replaces the rows instead of appending when currentPage is 1.
            killAdapter?.resetCurrent()
            reqKill()

        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // Load more reuses reqKill unchanged; the page fetched is whatever
            // killAdapter.currentPage holds, which this class never sets itself.
            reqKill()

        }
        val decoration = SpacesItemDecoration(DensityUtil.dip2px(application, 5))
        killAdapter = KillShopAdapter(this)
        killAdapter?.setOnItemClickListener{
            val entity = killAdapter?.getItem(it)
            val intent = Intent(this@KillListActivity, ShopDeliteActivity::class.java)
            intent.putExtra(ShopDeliteActivity.SHOP_ID, entity?.id)
            // The kill-id extra carries the fixed KILL_SHOP value, not an id taken from the item.
            intent.putExtra(ShopDeliteActivity.SHOP_KILL_ID, KILL_SHOP)
            startActivity(intent)
        }
        val manager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager=manager
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recycler_view).adapter=killAdapter
        // 秒杀规则
        findViewById<TextView>(R.id.tv_label).setOnClickListener {
            startActivity(Intent(this,XHtmlActivity::class.java).apply {
                putExtra(XHtmlActivity.HTML_URL,ruleUrl.toString())
            })
        }

        // 请求头部广告
        reqHeadKill()
        // 请求秒杀列表
        reqKill()
    }


    /**
     * 请求头部广告
     */
    private fun reqHeadKill(){
        // Created lazily and shared by both request methods.
        if (hcModel==null)hcModel= HcModel()
        addSubscription(
            hcModel?.reqBandHeadKill()?.subscribe({
                if (HttpConstant.HTTP_REQUESET_CODE==it?.result){
                    var radius=DensityUtil.dip2px(application,6)
                    // Clearing first makes a repeated banner response replace the link instead of
                    // concatenating onto the old one.
                    ruleUrl.setLength(0)
                    ruleUrl.append(it?.data?.rule?.url)

                    it?.data?.banner?.let { banner ->
                        banner.image?.let{

                            GlideEngine.createGlideEngine().loadRoundImage(application,radius,it,findViewById(R.id.iv_head))
                        }
                    }

                }else{
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            },{
                ToastUtils.getInstance().showToast( ExceptionHandle.handleException(it))

            })
        )
    }

    /**
     * 请求秒杀列表
     */
    private fun reqKill(){
        if (hcModel==null)hcModel= HcModel()
        addSubscription(
            hcModel?.reqKillList(killAdapter?.currentPage.toString())?.subscribe({
                if (HttpConstant.HTTP_REQUESET_CODE==it?.result){
                    // Both spinners are stopped because one handler serves refresh and load-more
                    // and cannot tell which gesture started it.
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

                    // 添加数据
                    if (killAdapter != null && 1 == killAdapter!!.currentPage) {
                        killAdapter?.resetData(it?.data?.list)
                    } else {
                        killAdapter?.addAllData(it?.data?.list)
                    }
                    // Further loading is turned off when the response data reports empty and
                    // turned back on otherwise.
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(it.data.isEmpty())


                }else{
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            },{
                // The error path also stops both spinners, so the layout does not stay stuck
                // refreshing.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                ToastUtils.getInstance().showToast( ExceptionHandle.handleException(it))

            })
        )
    }

    companion object{
        val KILL_SHOP="-100"
    }
}
