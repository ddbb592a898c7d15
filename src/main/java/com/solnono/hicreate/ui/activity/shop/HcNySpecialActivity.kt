/*
 * Shows a pull-to-refresh vertical list of shop goods for one special category, picked by the
 * "type" intent extra, with the title bar and status bar tinted to match that category. createInit
 * styles the screen, wires the refresh and load-more listeners and the adapter, then makes the
 * first request. reqRecommendList asks HcModel for the page the adapter reports as current. The
 * reply goes to onSuccess or onError, and both stop the refresh and load-more animations. Tapping
 * an item opens ShopDeliteActivity with that item's good ID.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.HcNyBean
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_hc_ny_special.*

class HcNySpecialActivity : BaseNewActivity() {

    // Created on the first request and reused for every later page.
    private var hcModel: HcModel? = null
    private var hcNyAdapter: HcBaseShopPageAdapter? = null

    // SPECIAL_0 to SPECIAL_3 are the category values compared against the "type" extra;
    // SPECIAL_TYPE and SPECIAL_TITLE are the extra keys that callers set.
    companion object {
        val SPECIAL_0 = "0"
        val SPECIAL_1 = "1"
        val SPECIAL_2 = "2"
        val SPECIAL_3 = "3"

        val SPECIAL_TYPE = "type"
        val SPECIAL_TITLE = "title"
    }

    override fun createInit() {
        setIvBack()

        val type = intent.getStringExtra(SPECIAL_TYPE)
        val title = intent.getStringExtra(SPECIAL_TITLE)
        tv_title.text = title
        // A type matching none of the four values keeps the default bar colours, but the title is
        // still shown.
        if (type == SPECIAL_0) {
            immersionBar?.barColor(R.color.color_FCC225)?.statusBarDarkFont(false)?.init()
            layout_title.setBackgroundColor(resources.getColor(R.color.color_FCC225))
        }
        else if (type == SPECIAL_1) {
            immersionBar?.barColor(R.color.jd_bg)?.statusBarDarkFont(false)?.init()
            layout_title.setBackgroundColor(resources.getColor(R.color.jd_bg))
        }
        else if (type == SPECIAL_2) {
            immersionBar?.barColor(R.color.vph_recommend)?.statusBarDarkFont(false)?.init()
            layout_title.setBackgroundColor(resources.getColor(R.color.vph_recommend))
        }
        else if (type == SPECIAL_3) {
            immersionBar?.barColor(R.color.color_A7DA5D)?.statusBarDarkFont(false)?.init()
            layout_title.setBackgroundColor(resources.getColor(R.color.color_A7DA5D))
        }

        // Refresh resets the adapter's page before requesting, so the reply counts as page 1 and
        // replaces the list; load-more requests without a reset.
        refresh_layout.setOnRefreshListener { hcNyAdapter?.resetCurrent(); reqRecommendList() }
        refresh_layout.setOnLoadMoreListener { reqRecommendList() }

        hcNyAdapter = HcBaseShopPageAdapter(this)
        hcNyAdapter?.let {
            it.setShopType(HcBaseShopPageAdapter.HC_FAIMING)
            it.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val jdMolList = hcNyAdapter?.getItem(position)
                    val intent = Intent(this@HcNySpecialActivity, ShopDeliteActivity::class.java)
                    intent.putExtra(HcSearchActivity.HC_BRAND_TYPE, HcSearchActivity.TYPE_BRAND_NY)
                    intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, HcSearchActivity.TYPE_SEARCH_NY)
                    // The good ID goes under the key "id"; if the item is null, that extra is
                    // null.
                    intent.putExtra("id", jdMolList?.getGoodID())
                    startActivity(intent)
                }
            })
        }
        val spaceItem = SpacesItemDecoration(DensityUtil.dip2px(application, 5))
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = layoutManager
        recycler_view.addItemDecoration((spaceItem))
        recycler_view.adapter = hcNyAdapter

        // The loading indicator is shown only for this first request, not for pull-to-refresh or
        // load-more.
        showLoading()
        reqRecommendList()
    }

    private fun reqRecommendList() {
        if (hcModel == null)
            hcModel = HcModel()
        // The type is read from the intent again on each call, so every page uses the same
        // category that set the colours.
        val type = intent.getStringExtra(SPECIAL_TYPE)
        addSubscription(hcModel?.let {
            it.reqHcSpecialList(hcNyAdapter?.getCurrentPage().toString(), type)
                    ?.subscribe({
                        dismissLoading()
                        // Only a result equal to HttpConstant.HTTP_REQUESET_CODE counts as
                        // success; any other result shows the server's msg through onError.
                        if (HttpConstant.HTTP_REQUESET_CODE == it!!.result)
                            onSuccess(it.data)
                        else onError(it.msg)
                    }, { onError(ExceptionHandle.handleException(it)) })
        })
    }

    private fun onSuccess(entity: HcNyBean) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // Load-more stays disabled while HcNyBean.isEmpty() returns true for the latest reply.
        refresh_layout.setNoMoreData(entity.isEmpty())

        // On page 1 the goods replace the current list, for example after a refresh; on any other
        // page they are appended.
        if (hcNyAdapter?.getCurrentPage() == 1)
            hcNyAdapter?.resetData(entity.goods as MutableList<IShopMolList>)
        else hcNyAdapter?.addAllData(entity.goods as MutableList<IShopMolList>)
    }
    // A failure leaves the shown list unchanged; it only stops the animations and shows the
    // message as a toast.
    private fun onError(msg: String?) {
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }
    override fun getLayoutId() = R.layout.activity_hc_ny_special
}
