/*
 * Shows the rules text for a title together with a paged list of exchangeable items, and falls
 * back to a two-column recommendation grid when the exchange list comes back empty. createInit
 * builds both adapters (each opens ShopDeliteActivity with the tapped item's id) and wires
 * refresh, load-more and the invite button, then starts reqTravel and reqExchangeList. Each
 * adapter keeps its own currentPage: page 1 replaces its data and later pages are appended.
 * Whether iv_special is visible records which list is active, and load-more extends that list.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.model.TravelModel
import com.solnono.hicreate.mvp.model.bean.ConvertRootBean
import com.solnono.hicreate.mvp.model.bean.TravelBean
import com.solnono.hicreate.ui.activity.me.InviteFriendActivity
import com.solnono.hicreate.ui.activity.shop.HcSearchActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.TravelExchangeAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_convert.*

class ConvertFragment : BaseTitleFragment() {

    // Created by whichever request runs first and shared by all three requests.
    private var travelModel: TravelModel? = null

    private var adapter: TravelExchangeAdapter? = null
    private var recommendAdapter: HcBaseShopAdapter? = null


    companion object {
        /**
         * The title is stored in titleId with null turned into "", and reqTravel later sends it to
         * reqPacketList.
         */
        fun getInstance(title: String?): ConvertFragment {
            val convertFragment = ConvertFragment()
            convertFragment.titleId = title ?: ""
            return convertFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_convert
    }

    override fun createInit() {
        // Item taps pass the item's id with search type TYPE_SEARCH_LP.
        adapter = TravelExchangeAdapter(activity)
        adapter?.setOnItemClickListener { position ->
            val shopDetailsId = adapter?.getItem(position)?.id
            val intent =
                    Intent(activity, ShopDeliteActivity::class.java)
            intent.putExtra("id", shopDetailsId)
            intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, HcSearchActivity.TYPE_SEARCH_LP)
            startActivity(intent)
        }
        // A single 5dp spacing decoration, converted to pixels, is used by both lists.
        val spacingDecoration = SpacesItemDecoration(AppUtils.dp2Px(activity, 5))
        recycler_view.addItemDecoration(spacingDecoration)
        // With vertical scrolling disabled, neither list scrolls by itself.
        recycler_view.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter


        recommendAdapter = HcBaseShopAdapter(activity)
        recommendAdapter?.setOnItemClickListener { position ->
            val shopDetailsId = recommendAdapter?.getItem(position)?.getGoodID()

            val intent =
                Intent(activity, ShopDeliteActivity::class.java)
            intent.putExtra("id", shopDetailsId)
            intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, HcSearchActivity.TYPE_SEARCH_LP)
            startActivity(intent)
        }
        recommendAdapter?.setItemType(HcBaseShopAdapter.VERTICAL)
        recycler_special.addItemDecoration(spacingDecoration)
        // Two columns, laid out vertically, with its own scrolling disabled.
        recycler_special.layoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }.apply { orientation = OrientationHelper.VERTICAL }
        recycler_special.adapter = recommendAdapter


        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A refresh resets only the exchange adapter's paging and clears the no-more-data
                // flag, then reloads the exchange list; the recommendation grid is reloaded only
                // if that list comes back empty.
                adapter?.resetCurrent()
                refresh_layout.setNoMoreData(false)
                reqExchangeList()
            }
        })
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // A visible iv_special means the recommendation grid is active, so load-more pages
                // the grid; otherwise it pages the exchange list.
                if (iv_special.visibility == View.VISIBLE) {
                    reqSpecialList()
                } else {
                    reqExchangeList()
                }
            }
        })

        // layout_next opens InviteFriendActivity.
        layout_next.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(activity,InviteFriendActivity::class.java))
            }

        })


        // Both requests run at the same time and can finish in either order.
        reqTravel()
        reqExchangeList()
    }

    private fun reqExchangeList() {
        if (travelModel == null) {
            travelModel = TravelModel()
        }
        addSubscription(
                travelModel?.reqExchangeList(adapter?.currentPage.toString())
                        ?.subscribe(Consumer {
                            // Both the success and error paths stop the loading indicator, the
                            // refresh and the load-more animations, so neither gesture stays
                            // stuck.
                            dismissLoading()
                            refresh_layout.finishRefresh()
                            refresh_layout.finishLoadMore()
                            // Success is judged against HttpConstant.HTTP_REQUESET_CODE here,
                            // while reqTravel checks for result 1.
                            if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                                shopSuccess(it.data)
                            } else {
                                ToastUtils.getInstance().showToast(it?.msg)
                            }
                        }, Consumer {
                            dismissLoading()
                            refresh_layout.finishRefresh()
                            refresh_layout.finishLoadMore()
                            onError(ExceptionHandle.handleException(it))
                        })
        )
    }

    private fun shopSuccess(entity: ConvertRootBean) {
        // Page 1 replaces the list and leaves the no-more-data flag as it was; later pages append,
        // and an empty or null page marks the end.
        if (null != adapter && 1 == adapter?.currentPage) {
            adapter?.resetData(entity.list)
        } else {
            adapter?.addAllData(entity.list)
            refresh_layout.setNoMoreData(entity.list == null || entity.list!!.isEmpty())
        }
        // When ConvertRootBean reports itself empty, the grid's paging is reset and the
        // recommendations are loaded; otherwise iv_special is hidden so load-more stays on the
        // exchange list.
        if (entity.isEmpty()) {
            recommendAdapter?.resetCurrent()
            reqSpecialList()
        } else {
            iv_special.visibility = View.GONE
        }


    }

    private fun reqSpecialList() {
        if (travelModel == null) {
            travelModel = TravelModel()
        }
        addSubscription(
            travelModel?.reqExchangeRecommend(recommendAdapter?.currentPage.toString())
                ?.subscribe(Consumer {
                    dismissLoading()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                        val data = it.data
                        // On the grid's first page, iv_special is shown only if data came back,
                        // which also routes later load-more calls to this list.
                        if (null != recommendAdapter && 1 == recommendAdapter?.currentPage) {

                            iv_special.visibility =
                                if (data == null || data.isEmpty()) View.GONE else View.VISIBLE
                            recommendAdapter?.resetData(data)
                        } else {
                            recommendAdapter?.addAllData(data)
                        }
                        // An empty or null page ends load-more for the grid.
                        refresh_layout.setNoMoreData(data==null || data.isEmpty())
                    } else {
                        ToastUtils.getInstance().showToast(it?.msg)
                    }
                }, Consumer {
                    dismissLoading()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    onError(ExceptionHandle.handleException(it))
                })
        )
    }

    private fun reqTravel() {
        if (travelModel == null) {
            travelModel = TravelModel()
        }
        addSubscription(
                travelModel?.reqPacketList(titleId)
                        ?.subscribe(Consumer {
                            if (it != null && it.result == 1) {
                                onSuccess(it.data)
                            } else {
                                ToastUtils.getInstance().showToast(it?.msg)
                            }
                        }, Consumer { Log.e("TAG", it.toString()) })
        )
    }

    private fun onSuccess(entity: TravelBean) {
        // A missing rule_text is shown as an empty body.
        val strsHtml: String = entity.rule_text ?: ""
        // The wrapped HTML is loaded with no base URL or history URL and decoded as UTF-8.
        tv_content.loadDataWithBaseURL(null, getHtmlData(strsHtml), "text/html", "UTF-8", null)
    }

    // The wrapper also turns off user scaling and gives the body a fixed pink background.
    private fun getHtmlData(bodyHTML: String): String {
        //加meta 强制webview宽带为屏宽
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, user-scalable=no\"> </head><body  bgcolor='#FFDDDE'>$bodyHTML</body></html>"
    }

    // Shows the message produced by ExceptionHandle as a toast.
    private fun onError(msg: String?) {
        ToastUtils.getInstance().showToast(msg)
    }


}
