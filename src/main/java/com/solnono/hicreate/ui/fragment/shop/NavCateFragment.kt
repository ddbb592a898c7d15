/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list with the
 * selected category's details. createInit wires the views, pull-to-refresh, search and back
 * buttons, then shows a loader and starts the first fetch. reqNavCateList subscribes to the
 * model's all_cate("2") request and hands the response to onSuccess, which fills the left list and
 * selects its first item. Both a left-item tap and a fresh load go through the same pair of calls:
 * the left adapter's resetPos returns a list, and the right adapter's resetData displays it.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.mvp.model.ClassFicationModle
import com.solnono.hicreate.mvp.model.bean.ClassFicationBean
import com.solnono.hicreate.ui.activity.shop.ClassiFicationActivity
import com.solnono.hicreate.ui.activity.shop.PlatformSearchActivity
import com.solnono.hicreate.ui.adapter.NavCateLeftAdapter
import com.solnono.hicreate.ui.adapter.NavCateRightAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_nav_cate.*

class NavCateFragment : BaseNewFragment() {

    // Created on the first call to reqNavCateList and reused by every later refresh.
    private var navCateModel: ClassFicationModle? = null//model

    //左分类适配器
    private var navLeftAdapter: NavCateLeftAdapter? = null
    //右分类详细适配器
    private var navRightAdapter: NavCateRightAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_nav_cate
    }

    override fun createInit() {
        //顶部占位高度设为状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 this block is skipped, so the placeholder keeps the height set in the
            // layout.
            StatusBarUtil.getStatusBarHeight(MyApplication.context)
                .also { view_top.layoutParams =  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it) }
        }

        //初始化
        //下拉刷新开启
        refresh_layout.setEnableRefresh(true)//是否启用下拉刷新功能
        // Only a pull-down can trigger a reload, because load-more stays off.
        refresh_layout.setEnableLoadMore(false)
        // Each pull reruns the full request, and onSuccess then resets the selection to the first
        // category, so the user's earlier left-side choice is lost.
        refresh_layout.setOnRefreshListener {
            reqNavCateList()
        }

        //左分类adapter
        navLeftAdapter = NavCateLeftAdapter(R.layout.item_class_fication1)
        recycler_left.layoutManager = LinearLayoutManager(activity)
        recycler_left.adapter = navLeftAdapter
        navLeftAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                //选中左侧项，并用其数据刷新右侧
                val list = navLeftAdapter?.resetPos(position)
                // If the left adapter is null, the list is null and is still passed on to
                // resetData.
                navRightAdapter?.resetData(list)
            }
        }

        //右分类adapter
        navRightAdapter = NavCateRightAdapter(R.layout.item_class_fication2)
        recycler_main.layoutManager = LinearLayoutManager(activity)
        recycler_main.adapter = navRightAdapter
        // Shown when the right list has no items.
        navRightAdapter?.setEmptyView(GetView.getView(activity, "暂无内容~"))

        //点击搜索跳到平台搜索
        iv_search.setOnClickListener {
            val intent = Intent(activity,PlatformSearchActivity::class.java)
            startActivity(intent)
        }

        //点击返回关闭
        if(activity is ClassiFicationActivity) {
            iv_back.visibility = View.VISIBLE
            iv_back.setOnClickListener {
                (activity as ClassiFicationActivity).finish()
            }
        }

        // The full-screen loader only appears on the first load, and pull refreshes rely on the
        // refresh header. Both subscriber branches call finishRefresh and dismissLoading, so
        // either indicator ends on success or on error.
        showLoading()
        reqNavCateList()
    }

    //请求 nav cate list
    private fun reqNavCateList() {
        if (navCateModel == null) {
            navCateModel = ClassFicationModle()
        }

        var flowable = navCateModel?.all_cate("2")
        // The disposable is null only when the model or the request is null, and that null is
        // still handed to addSubscription.
        val disposable = if (navCateModel != null && flowable != null) {
            flowable
                .subscribe(
                    //消费者rsp为返回参
                    Consumer<Base<ClassFicationBean>> { rsp ->
                        refresh_layout.finishRefresh()
                        dismissLoading()
                        onSuccess(rsp.data)
                    },
                    //异常处理
                    Consumer<Throwable> { e ->
                        refresh_layout.finishRefresh()
                        dismissLoading()
                        // On failure only a toast is shown, so both lists keep whatever data they
                        // had before.
                        ToastUtils.getInstance().showToast(
                            ExceptionHandle.handleException(
                                e
                            )
                        )
                    }
                )
        } else null
        //把disposable添加至订阅管理
        addSubscription(disposable)
    }

    //成功回调
    private fun onSuccess(entity: ClassFicationBean)
    {
        //更新左分类
        navLeftAdapter?.run {setNewData(entity.list)}
        //默认选中第一项--并更新右分类
        val list = navLeftAdapter?.resetPos(0)
        // Selecting index 0 on every successful load keeps the right pane in step with the newly
        // loaded left list.
        navRightAdapter?.resetData(list)
    }

}
