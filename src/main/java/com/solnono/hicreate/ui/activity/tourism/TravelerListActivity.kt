/*
 * Shows a paged, pull-to-refresh list of travelers loaded through TourismModel. A swipe on a row
 * leads to a confirm dialog that deletes it, and a tap on the add view opens TravelerEditActivity.
 * Paging state lives in the adapter's currentPage: refresh and a successful return from the add
 * screen reset it before reloading, and the loader replaces the data on page 1 and appends on
 * later pages. When launched with a non-empty CHECK_TRAVELER extra, the screen becomes a picker.
 * Travelers chosen earlier arrive under CHECK_SELECT, and the checked ones go back under
 * CHECK_LIST with RESULT_OK.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.dialog.MyAlertDialog
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.TravelerListRootEntity
import com.solnono.hicreate.ui.adapter.TravelerListAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SizeUtils
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import kotlinx.android.synthetic.main.activity_traveler_list.*

class TravelerListActivity : BaseNewActivity() {
    // Created in createInit and null before that, so every access goes through a safe call.
    private var travelerListAdapter: TravelerListAdapter? = null
    // Created lazily by whichever of reqTravelerList or reqDel runs first, then reused.
    private var travelerModel: TourismModel? = null

    // Intent extra keys: CHECK_TRAVELER turns on picker mode, CHECK_SELECT carries the preselected
    // travelers in, and CHECK_LIST carries the checked travelers back out.
    companion object {
        val CHECK_TRAVELER = "check_traveler"
        val CHECK_LIST = "check_list"
        val CHECK_SELECT = "check_select"
    }

    @SuppressLint("CheckResult")
    override fun createInit() {
        setIvBack()
        setTvTitle("选择出行人")
        // Refresh resets the adapter's page first so the response is treated as page 1 and
        // replaces the list. Load-more keeps the page, so its response is appended.
        refresh_layout.setOnRefreshListener {
            travelerListAdapter?.resetCurrent()
            reqTravelerList()
        }
        refresh_layout?.setOnLoadMoreListener {
            reqTravelerList()
        }
        // The swipe creator and listener are property initializers, so they already exist when
        // createInit runs.
        recycle_view.setSwipeMenuCreator(mSwipeMenuCreator)
        recycle_view.setSwipeMenuItemClickListener(mMenuItemClickListener)
        val spacesItemDecoration: SpacesItemDecoration
        // Only the last argument is non-zero: 10dp converted to pixels for the current screen
        // density.
        spacesItemDecoration = SpacesItemDecoration(
            0,
            0,
            0,
            DensityUtil.dip2px(
                applicationContext, 10
            )
        )
        recycle_view.addItemDecoration(spacesItemDecoration)
        travelerListAdapter = TravelerListAdapter(this)
        travelerListAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                travelerListAdapter?.let {
                    // Only rows of view type 0 can be checked; taps on other view types do
                    // nothing.
                    if (it.getItemViewType(position) == 0) {
                        it.checkItem(position)
                    }
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycle_view.layoutManager = linearLayoutManager
        recycle_view.adapter = travelerListAdapter
        // May be null when the caller passed no selection; resetSelectMap receives it unchanged.
        val list = intent.getParcelableArrayListExtra<TravelerListRootEntity.TravelerListEntity>(CHECK_SELECT)
        travelerListAdapter?.resetSelectMap(list)
        // In picker mode, the right-hand Done button collects the checked travelers, returns them
        // as the result and closes the screen.
        if (!TextUtils.isEmpty(intent.getStringExtra(CHECK_TRAVELER))) {
            setRightText("完成", View.OnClickListener {
                val checkList = travelerListAdapter?.checkSuccess()
                val intent = Intent()
                intent.putParcelableArrayListExtra(CHECK_LIST, checkList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
            travelerListAdapter?.resetDrawable(true)
        }
        // Request code 100 is matched in onActivityResult to reload after a traveler is added.
        tv_append.setOnClickListener {
            val intent = Intent(this@TravelerListActivity, TravelerEditActivity::class.java)
            startActivityForResult(intent, 100)
        }
        // The loading indicator is shown only for the first request; refresh and load-more use the
        // layout's own indicators.
        showLoading()
        reqTravelerList()
    }

    // Sends the adapter's current page as a string, or null if there is no adapter. Both the
    // success and error paths dismiss loading and finish refresh and load-more, so the layout
    // never keeps spinning.
    private fun reqTravelerList() {
        if (travelerModel == null) {
            travelerModel = TourismModel()
        }
        travelerModel?.reqTravelerList(travelerListAdapter?.currentPage?.toString())
            ?.subscribe({ entity ->
                dismissLoading()
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
                // Success requires a non-null entity whose result equals HTTP_REQUESET_CODE;
                // anything else toasts its msg, if there is one.
                if (entity != null && HttpConstant.HTTP_REQUESET_CODE == entity.result) {
                    if (travelerListAdapter != null && 1 == travelerListAdapter!!.currentPage) {
                        travelerListAdapter?.resetData(entity.data?.list)
                    } else {
                        travelerListAdapter?.addAllData(entity.data?.list)
                    }
                    // A missing data block or an empty list ends paging, so an empty page 1 also
                    // turns off load-more.
                    refresh_layout.setNoMoreData(
                        entity.data == null || entity.data?.list?.size == 0
                    )
                } else {
                    onError(entity?.msg)
                }
            }, { t ->
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
                dismissLoading()
                onError(ExceptionHandle.handleException(t))
            }).let { addSubscription(it) }
    }


    // Every row gets one right-side delete item, 50dp wide and 60dp tall, whatever its view type.
    internal var mSwipeMenuCreator: SwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
        val closeItem: SwipeMenuItem
        closeItem = SwipeMenuItem(this@TravelerListActivity).setText("删除")
            .setTextColor(resources.getColor(R.color.white))
            .setBackground(R.color.btn_color)
            .setWidth(SizeUtils.dip2px(this@TravelerListActivity, 50f)).setHeight(
                SizeUtils.dip2px(this@TravelerListActivity, 60f)
            )
        rightMenu.addMenuItem(closeItem)
    }
    // The position is read before the dialog opens, so confirming deletes the swiped row. Cancel
    // closes the swipe menu, while confirm leaves it open until reqDel succeeds.
    internal var mMenuItemClickListener: SwipeMenuItemClickListener =
        SwipeMenuItemClickListener { menuBridge ->
            val adapterPosition = menuBridge.adapterPosition
            MyAlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确认删除?")
                .setLeftButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                    menuBridge.closeMenu()
                    dialog?.dismiss()
                }).setRightButton("确定", DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss()
                    reqDel(adapterPosition, menuBridge)
                }).show()
        }

    // Deletes the traveler at pos by its id on the server. Only on success does it close the menu
    // and remove the row locally; on failure both stay as they are. The id is null if pos maps to
    // no item.
    fun reqDel(pos: Int, menuBridge: SwipeMenuBridge) {
        showLoading()
        if (travelerModel == null) {
            travelerModel = TourismModel()
        }
        val id: String? = travelerListAdapter?.getItem(pos)?.id
        travelerModel?.reqTravelDel(id)?.subscribe({ entity ->
            dismissLoading()
            if (entity != null && HttpConstant.HTTP_REQUESET_CODE == entity.result) {
                menuBridge.closeMenu()
                travelerListAdapter?.removeNotifyData(pos)
            } else {
                onError(entity?.msg)
            }
        }, { t ->
            dismissLoading()
            onError(ExceptionHandle.handleException(t))
        }).let { addSubscription(it) }
    }

    // A null message is dropped, so a failed response without msg shows no toast.
    private fun onError(msg: String?) {
        if (msg != null) {
            ToastUtils.getInstance().showToast(msg)
        }
    }

    // Only a successful return from the add screen (request 100) reloads the list from page 1.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                100 -> {
                    travelerListAdapter?.resetCurrent()
                    reqTravelerList()
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_traveler_list
    }
}
