/*
 * Shows a two-column grid of tourism lines for one channel, and opens the detail screen for a
 * tapped line. Each request in reqData is built from three things: the channel id that getInstance
 * stores in titleId, the city code saved in SPUtils, and the adapter's current page.
 * Pull-to-refresh resets the adapter's page before it calls reqData. Both the success path and the
 * error path close the refresh and load-more indicators.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.NavTourismItemEntity
import com.solnono.hicreate.ui.activity.tourism.TourismInfoActivity
import com.solnono.hicreate.ui.adapter.NavTourismPageAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_home_tourism_other.*

class HomeTourismOtherFragment : BaseTitleFragment() {

    companion object {
        /**
         * A null channelID becomes an empty titleId, so reqData never sends a null channel.
         */
        fun getInstance(channelID:String?) : HomeTourismOtherFragment{
            val homeTourismOtherFragment = HomeTourismOtherFragment()
            homeTourismOtherFragment.titleId = channelID ?: ""
            return homeTourismOtherFragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_tourism_other
    }

    private var navTourismPageAdapter : NavTourismPageAdapter? = null
    private val tourismModel = TourismModel()


    override fun createInit() {
        refresh_layout.setOnRefreshListener {
            // Resetting first makes the next request go out as page 1, which reqData treats as a
            // full replacement of the list.
            navTourismPageAdapter?.resetCurrent()
            reqData()
        }
        // Converts 5 dp to pixels for the current screen density; the result is the gap between
        // grid cells.
        val margin = DensityUtil.dip2px(activity, 5)

        navTourismPageAdapter = NavTourismPageAdapter(activity).apply {
            setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener{
                override fun onItemClick(pos: Int) {
                    // City code and name are read when the item is tapped, so the detail screen
                    // gets the city saved now, not the one saved when the list loaded.
                    val cityCode = SPUtils.getInstance().cityCodeDefault
                    val cityName = SPUtils.getInstance().cityNameDefault
                    val navTourismItemEntity = navTourismPageAdapter?.getItem(pos)
                    val intent = Intent(activity, TourismInfoActivity::class.java)
                    intent.putExtra(TourismInfoActivity.CITY_CODE, cityCode)
                    intent.putExtra(TourismInfoActivity.CITY_NAME, cityName)
                    // Id of the tapped line; it is null when the adapter is null.
                    intent.putExtra(TourismInfoActivity.LINE_ID, navTourismItemEntity?.id)
                    startActivity(intent)
                }
            })
        }

        val gridLayoutManager = GridLayoutManager(activity, 2)
        val itemDecoration = SpacesItemDecoration(margin)
        recycle_view.addItemDecoration(itemDecoration)
        gridLayoutManager.orientation= OrientationHelper.VERTICAL
        recycle_view.layoutManager = gridLayoutManager
        recycle_view.adapter = navTourismPageAdapter

    }

    fun reqData() {
        val cityCode = SPUtils.getInstance().cityCodeDefault
        // The page number is read from the adapter when the request is built and is sent as text.
        addSubscription(tourismModel.reqTourismLineSearchList("2",titleId,cityCode,navTourismPageAdapter?.currentPage.toString())
                .subscribe(Consumer<Base<List<NavTourismItemEntity>>>(){
                    // Both indicators are closed on every response, whichever one started the
                    // request.
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    // Only a result equal to HTTP_REQUESET_CODE counts as success; any other code
                    // leaves the list unchanged and shows the server's msg.
                    if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                        // first page replaces the list, later pages append
                        if (1 == navTourismPageAdapter?.currentPage) {
                            navTourismPageAdapter?.resetData(it.data)
                        } else {
                            navTourismPageAdapter?.addAllData(it.data)
                        }
                    } else {
                        ToastUtils.getInstance().showToast(it?.msg)
                    }

                },Consumer<Throwable>{
                    onError(ExceptionHandle.handleException(it))
                }))
    }


    // Closes both indicators like the success path does, and shows a toast only when a message
    // exists.
    private fun onError(msg : String?) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        msg?.let {
            ToastUtils.getInstance().showToast(msg)
        }
    }
}
