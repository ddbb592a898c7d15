/*
 * Shows tourism line search results for one line type inside the search activity, with a fallback
 * recommendation list when the first page comes back empty. createInit wires pull-to-refresh,
 * load-more and two lists whose item clicks open the line detail screen, then may issue the first
 * search. reqData reads its filters from the host activity's intent and evKey, chooses the
 * destination type and keyword, and pages results into tourismAdapter, whose currentPage decides
 * replace versus append. Failures from either request go through onError, which stops the refresh
 * indicators and shows a toast.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.ui.activity.tourism.TourismInfoActivity
import com.solnono.hicreate.ui.activity.tourism.TourismSearchActivity
import com.solnono.hicreate.ui.adapter.TourismRecommendAdapter
import com.solnono.hicreate.ui.adapter.TourismSearchAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.db.SQLiteHelper

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_tourism_search.*

class TourismSearchFragment : BaseTitleFragment() {

    // Holds the paged search results; created in createInit, so it is null until then and all uses
    // go through safe calls.
    private var tourismAdapter: TourismSearchAdapter? = null
    private var recommendAdapter: TourismRecommendAdapter? = null
    // One model instance serves both the search and the recommendation requests.
    private val tourismModel = TourismModel()

    companion object {
        /**
         * 实例化fragment对象
         */
        fun getInstance(lineType: String?): TourismSearchFragment {
            val searchFragment = TourismSearchFragment()
            // A null line type becomes an empty string so titleId is never null; reqData sends
            // titleId as the line type filter.
            searchFragment.titleId = lineType ?: ""
            return searchFragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_tourism_search

    override fun createInit() {
        refresh_layout.run {
            // 刷新操作
            setOnRefreshListener {
                // reqData replaces the list only when currentPage is 1, so resetCurrent is called
                // before requesting; load-more skips it and sends the current page as is.
                tourismAdapter?.resetCurrent()
                reqData()
            }
            // 加载更多
            setOnLoadMoreListener { reqData() }
        }

        // 出发城市代码
        val departCityCode = activity?.intent?.getStringExtra(TourismSearchActivity.TOURISM_CITY_CODE)
        // 出发城市名称
        val departCityName = activity?.intent?.getStringExtra(TourismSearchActivity.TOURISM_CITY_NAME)
        val recycleView = recycle_view
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycleView.layoutManager = layoutManager
        tourismAdapter = TourismSearchAdapter(activity)
        // The departure city code and name are read from the intent once here and captured by the
        // listener, so each click passes those values with the clicked line's id.
        tourismAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val itemEntity = tourismAdapter?.getItem(position)
                val intent = Intent(this@TourismSearchFragment.activity, TourismInfoActivity::class.java)
                intent.putExtra(TourismInfoActivity.LINE_ID, itemEntity?.id)
                intent.putExtra(TourismInfoActivity.CITY_CODE, departCityCode)
                intent.putExtra(TourismInfoActivity.CITY_NAME, departCityName)
                startActivity(intent)
            }
        })
        // Both adapters get the departure city name through resetLocation.
        tourismAdapter?.resetLocation(departCityName)
        tourismAdapter?.setEmptyWrapView(R.layout.view_tourism_search_none)
        recycle_view.adapter = tourismAdapter

        val recommendManager = LinearLayoutManager(activity)
        recommendManager.orientation = LinearLayoutManager.VERTICAL
        recycle_recommend.layoutManager = recommendManager
        recommendAdapter = TourismRecommendAdapter(context)
        recommendAdapter?.resetLocation(departCityName)
        recommendAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val itemEntity = recommendAdapter?.getItem(position)
                val intent = Intent(this@TourismSearchFragment.activity, TourismInfoActivity::class.java)
                intent.putExtra(TourismInfoActivity.LINE_ID, itemEntity?.id)
                intent.putExtra(TourismInfoActivity.CITY_CODE, departCityCode)
                intent.putExtra(TourismInfoActivity.CITY_NAME, departCityName)
                startActivity(intent)
            }
        })
        recycle_recommend.adapter = recommendAdapter

        val tourismLineType = activity?.intent?.getStringExtra(TourismSearchActivity.TOURISM_LINE_TYPE)
        // With no line type in the intent the search starts at once; otherwise it starts here only
        // when this fragment's titleId equals that type, and any other fragment waits for
        // eventData.
        if (TextUtils.isEmpty(tourismLineType)) {
            reqData()
        } else {
            when (titleId) {
                tourismLineType -> reqData()
                tourismLineType -> {
                    reqData()
                }
            }
        }
    }

    // Reloads from the first page in the same way as a pull-to-refresh, without the gesture.
    fun eventData() {
        tourismAdapter?.resetCurrent()
        reqData()
    }

    private fun reqData() {
        // 出行天数
        val tourismDayCount = activity?.intent?.getStringExtra(TourismSearchActivity.TOURISM_DAY_COUNT)
        // 出行日期
        val tourismDay = activity?.intent?.getStringExtra(TourismSearchActivity.TOURISM_DAY)
        // 线路类型
        val tourismLineType = titleId
        // 出发城市代码
        val departCityCode = activity?.intent?.getStringExtra(TourismSearchActivity.TOURISM_CITY_CODE)
        // Requires the host to be a TourismSearchActivity; the cast throws for any other host or a
        // detached fragment.
        val evCode = (activity as TourismSearchActivity).evKey()
        val searchCode = SQLiteHelper.getInstance(activity).queryLocationCode(evCode)
        val tourismAimValue = activity?.intent?.getStringExtra(TourismSearchActivity.TOURISM_AIM_VALUE)
        // The city type is chosen only when both the aim value and the stored code for evCode are
        // non-empty; for example an aim value with no stored code gives the viewpoint type with
        // evCode as the keyword.
        val tourismAimType = if (!TextUtils.isEmpty(tourismAimValue) && !TextUtils.isEmpty(searchCode)) TourismSearchActivity.TOURISM_AIM_CITY else TourismSearchActivity.TOURISM_AIM_VIEWPOINT
        val buffer = StringBuffer()
        if (TourismSearchActivity.TOURISM_AIM_VIEWPOINT == tourismAimType) {
            buffer.append(evCode)
        } else if (!TextUtils.isEmpty(searchCode)) {
            buffer.append(searchCode)
        } else {
            buffer.append(tourismAimValue)
        }
        addSubscription(tourismModel
                .reqTourismLineSearchList(tourismAimType, buffer.toString(), departCityCode, "", tourismLineType, "", "",
                        "", "", "", tourismDayCount, tourismDay, tourismAdapter?.currentPage.toString())
                .subscribe(Consumer {
                    dismissLoading()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                        // On page 1 the list is replaced; an empty first page reveals the
                        // recommendation section and requests it, and a non-empty one hides it.
                        if (tourismAdapter != null && 1 == tourismAdapter?.currentPage) {
                            tourismAdapter?.resetData(it.data)
                            if (tourismAdapter != null && tourismAdapter?.count == 0) {
                                tv_recommend.visibility = View.VISIBLE
                                recycle_recommend.visibility = View.VISIBLE
                                reqTourismLineRecommendList()
                            } else {
                                tv_recommend.visibility = View.GONE
                                recycle_recommend.visibility = View.GONE
                            }
                        } else {
                            // Later pages are appended to the existing results.
                            tourismAdapter?.addAllData(it.data)
                        }
                        // An empty or null page tells the layout there is nothing more to load.
                        refresh_layout.setNoMoreData(it.data == null || it.data?.size == 0)
                    } else {
                        onError(it?.msg)
                    }
                }, Consumer { onError(ExceptionHandle.handleException(it)) }))
    }

    /**
     * 推荐未搜到跟团游，自由行
     */
    private fun reqTourismLineRecommendList() {
        // 出发城市代码
        val departCityCode = activity?.intent?.getStringExtra(TourismSearchActivity.TOURISM_CITY_CODE)
        addSubscription(tourismModel
                .reqTourismLineRecommendList(departCityCode)
                .subscribe(Consumer {
                    // Recommendation failures also go through onError, which shows a toast.
                    if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                        recommendAdapter?.resetData(it?.data)
                    } else {
                        onError(it?.msg)
                    }
                }, Consumer { onError(ExceptionHandle.handleException(it)) }))
    }

    // Dismisses the loading view and ends both refresh and load-more so neither indicator keeps
    // spinning, then toasts the message.
    private fun onError(msg: String?) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }
}
