/*
 * Shows the user's collected tourism entries in a swipeable, paged list and lets each one be
 * removed. createInit wires pull-to-refresh and load-more to reqCollect, adds a right-side swipe
 * menu whose item opens a confirmation dialog, and starts the first load. Confirming calls
 * reqCancelCollect, which removes the row only after the server returns the success code. Both
 * requests share collectListAdapter, whose page number decides whether results replace or extend
 * the list. Both also send failures through onError, which clears the loading and refresh
 * indicators.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.DialogInterface
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.dialog.MyAlertDialog
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.ui.adapter.CollectTourismAdapter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SizeUtils
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_collect_list.*

class CollectListActivity : BaseNewActivity() {

    private var collectListAdapter: CollectTourismAdapter?=null
    private val tourismModel=TourismModel()

    // Only the right menu gets an item, so rows swipe from the right. Its size is given in dp (65
    // by 120) and converted to pixels.
    internal var mSwipeMenuCreator:SwipeMenuCreator=SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
        val deleteItem=SwipeMenuItem(this@CollectListActivity)
        deleteItem.text="删除"
        deleteItem.setTextColor(resources.getColor(R.color.white))
        deleteItem.setBackground(R.color.btn_color)
        deleteItem.width=SizeUtils.dip2px(this,65f)
        deleteItem.height=SizeUtils.dip2px(this,120f)
        swipeRightMenu.addMenuItem(deleteItem)
    }


    // The adapter position is read when the item is clicked and later passed to the cancel
    // request. The left button only closes the menu; the right one starts removal.
    internal var mMenuItemClickListener:SwipeMenuItemClickListener=SwipeMenuItemClickListener { menuBridge ->
        val position=menuBridge.adapterPosition

        MyAlertDialog.Builder(this@CollectListActivity).setTitle("温馨提示")
            .setMessage("确认取消收藏?")
            .setLeftButton("取消",DialogInterface.OnClickListener { dialog, which ->
                menuBridge.closeMenu()
                dialog?.dismiss()
            })
            .setRightButton("确定",DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                reqCancelCollect(position,menuBridge)
            }).show()
    }

    override fun createInit() {
      setIvBack()
        // Refresh resets the adapter's paging before loading so the response can reach the replace
        // branch of reqCollect. Load-more reuses whatever page the adapter holds.
        refresh_layout.setOnRefreshListener {
            collectListAdapter?.resetCurrent()
            reqCollect()
        }
        refresh_layout.setOnLoadMoreListener {
            reqCollect()
        }
        recycle_view.setSwipeMenuCreator(mSwipeMenuCreator)
        recycle_view.setSwipeMenuItemClickListener(mMenuItemClickListener)
        val layoutManager= LinearLayoutManager(this)
        layoutManager.orientation=LinearLayoutManager.VERTICAL
        recycle_view.layoutManager=layoutManager
        collectListAdapter=CollectTourismAdapter(this)
        collectListAdapter?.setEmptyView(R.layout.view_collect_empty)
        // The empty view's back button restarts the main screen with NEW_TASK and CLEAR_TASK,
        // which clears the existing task stack.
        collectListAdapter?.setEmptyOnclickListener(R.id.tv_back,object : BaseRecyclePagerAdapter.OnEmptyListener{
            override fun onClick() {
                var  intent= Intent(this@CollectListActivity, MainNewActivity::class.java)
                intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        })
        recycle_view.adapter=collectListAdapter
        // This spinner is dismissed in reqCollect's success consumer or in onError.
        showLoading()
        reqCollect()


    }

    private fun reqCollect() {
        addSubscription(tourismModel.reqCollectList(collectListAdapter?.currentPage.toString()).subscribe(Consumer {
            // The indicators finish before the result code is checked, so they stop even when the
            // server reports an error.
            refresh_layout.finishRefresh()
            refresh_layout.finishLoadMore()
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE==it?.result){
                // Page 1 replaces the list, as after a refresh; any other page appends to it.
                if (collectListAdapter!=null &&1==collectListAdapter!!.currentPage){
                    collectListAdapter?.resetData(it!!.data)
                }else{
                    collectListAdapter?.addAllData(it.data)
                }

                // An empty page means the list has been fully loaded
                refresh_layout.setNoMoreData(it!!.data==null || it.data?.size==0)
            }else{
                ToastUtils.getInstance().showToast(it?.msg)
            }

        }, Consumer {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    fun reqCancelCollect(position:Int,menuBridge:SwipeMenuBridge){
        showLoading()
        var item= collectListAdapter?.getItem(position)
        // The menu closes whenever a response arrives. The row at the stored position is removed
        // only on the success code; otherwise the server message goes through onError.
        addSubscription(tourismModel.reqCancelCollect(item?.line_id).subscribe(Consumer {
            dismissLoading()
            menuBridge.closeMenu()
            if (HttpConstant.HTTP_REQUESET_CODE==it?.result){
                collectListAdapter?.removeNotifyData(position)
            }else{
                onError(it?.msg)
            }
        },Consumer {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    // A null message skips the toast but still stops every indicator.
    private fun onError(msg: String?) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        if (msg!=null){
            ToastUtils.getInstance().showToast(msg)
        }

    }

    override fun getLayoutId(): Int {
      return R.layout.activity_collect_list
    }
}
