/*
 * Shows an exchangeable-goods list that pages through results, plus an HTML rule text, in one page
 * that scrolls as a whole. createInit wires the adapter, spacing, pull-to-refresh and load-more,
 * then starts both requests. The list request sends the adapter's current page. Each response
 * either replaces the list on page 1 or appends to it. Both models are created lazily on first
 * use, and every subscription is handed to addSubscription.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.MemberModle
import com.solnono.hicreate.mvp.model.TravelModel
import com.solnono.hicreate.mvp.model.bean.MemberBean
import com.solnono.hicreate.mvp.model.bean.TravelBean
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.activity.shop.HcSearchActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.TravelConvertAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment__travel_convert.*

class ConvertTravelFragment : BaseTitleFragment() {

    private var momberModel: MemberModle? = null

    // Besides holding the rows, its currentPage drives both what reqExchangeList requests and
    // whether shopSuccess replaces or appends.
    private var adapter: TravelConvertAdapter? = null
    private var travelModel: TravelModel? = null


    companion object {
        /**
         * A null title becomes an empty titleId, which reqTravel later sends to reqPacketList.
         */
        fun getInstance(title: String?): ConvertTravelFragment {
            val fragment = ConvertTravelFragment()
            fragment.titleId = title ?: ""
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment__travel_convert
    }

    override fun createInit() {

        adapter = TravelConvertAdapter(activity)
        adapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Either call can yield null, and the resulting id is still put into the intent
                // unchanged.
                val id = adapter?.getItem(position)?.id
                val intent = Intent(activity, ShopDeliteActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, HcSearchActivity.TYPE_SEARCH_LP)
                startActivity(intent)
            }
        })

        // The same 5 dp, converted to pixels, spaces all four sides of each item.
        val dpValue = AppUtils.dp2Px(activity, 5)
        recycler_view.addItemDecoration(
                SpacesItemDecoration(
                        dpValue,
                        dpValue,
                        dpValue, dpValue
                )
        )


        // The list does not scroll on its own; the page around it does.
        val linearLayoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = adapter


        refresh_layout.setOnRefreshListener {
            // Resets the adapter's paging first; shopSuccess only replaces the list when
            // currentPage is 1, otherwise a refresh would append.
            adapter?.resetCurrent()
            reqExchangeList()
        }

        refresh_layout.setOnLoadMoreListener {
            // No reset here, so the request uses whatever page the adapter currently reports.
            reqExchangeList()
        }
        layout_next.setOnClickListener {
            startActivity(Intent(activity, InviteFriendActivity::class.java))
        }

        // The two requests are independent; the rule text and the list fill in whichever order
        // their responses arrive.
        reqTravel()
        reqExchangeList()
    }


    private fun reqExchangeList() {
        if (momberModel == null) {
            momberModel = MemberModle()
        }
        val token = SPUtils.getInstance().token
        val subscription = momberModel?.reqTravelGoods(token, adapter?.currentPage)
                ?.subscribe(Consumer {
                    // Only result 1 counts as success; any other result stops both spinners and
                    // toasts the server's msg.
                    if (it?.result == 1) {
                        it?.let { it1 -> shopSuccess(it1.data) }
                    } else {
                        refresh_layout.finishRefresh()
                        refresh_layout.finishLoadMore()
                        ToastUtils.getInstance().showToast(it?.msg)
                    }
                }, Consumer {
                    // Failures are only logged, but both indicators are still finished so neither
                    // spinner stays running.
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    Log.e("TAG", it.toString())
                })
        addSubscription(subscription)
    }

    private fun shopSuccess(entity: MemberBean) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // An empty or missing goods list ends paging. For example, if page 3 returns [], load-more
        // is disabled until the next refresh.
        refresh_layout.setNoMoreData(entity.goods == null || entity.goods?.size == 0)
        // Page 1 replaces the rows, and any later page appends, e.g. page 2 adds its goods after
        // page 1's.
        if (1 == adapter?.currentPage) {
            adapter?.resetData(entity.goods)
        } else {
            adapter?.addAllData(entity.goods)
        }

    }


    private fun reqTravel() {
        if (travelModel == null) travelModel = TravelModel()

        val subscription = travelModel?.reqPacketList(titleId)?.subscribe(Consumer {
            // A null response also falls through to the else branch, toasting a null msg.
            if (it != null && it.result == 1) {
                onSuccess(it.data)
            } else {
                ToastUtils.getInstance().showToast(it?.msg)
            }
        }, Consumer { Log.e("TAG", it.toString()) })
        addSubscription(subscription)
    }

    private fun onSuccess(entity: TravelBean) {
        // Null base and history URLs; the wrapped text is loaded as UTF-8 HTML.
        tv_content.loadDataWithBaseURL(null, getHtmlData(entity.rule_text), "text/html", "UTF-8", null)
    }

    // Wraps the rule text in a page with a mobile viewport and a pink background.
    private fun getHtmlData(bodyHTML: String?): String {
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, user-scalable=no\"> </head><body  bgcolor='#FFDDDE'>"
        // A null body is treated as an empty page body.
        return head + (bodyHTML ?: "") + "</body></html>"
    }


}
