/*
 * Shows a paged, pull-to-refresh list of brands for the category id passed in under BRAND_CID, and
 * opens a brand's home screen when a row is tapped. Paging runs on a cursor held by the adapter:
 * each request sends minId(), and each successful reply either replaces the list (when that cursor
 * was empty) or appends to it, then stores the reply's min_id as the next cursor. Refresh clears
 * the cursor first, while load-more reuses it.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.BrandItemBean
import com.solnono.hicreate.ui.adapter.BrandListAdapter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_tb_brand_list.*

class TShopBrandListActivity : BaseNewActivity() {

    private var brandListAdapter: BrandListAdapter? = null
    // Category id read from the launching intent and passed unchanged to every brand request; it
    // is null if the extra is absent.
    private var cId: String? = null

    override fun getLayoutId() = R.layout.activity_tb_brand_list

    override fun createInit() {
        setTvTitle(R.string.brand_title)
        setIvBack()
        cId = intent.getStringExtra(BRAND_CID)
        fresh_layout.setOnRefreshListener {
            // Clearing the cursor before the request makes onSuccess treat the reply as a first
            // page and replace the list instead of appending.
            brandListAdapter?.clearMinId()
            reqBrandCateList()
        }
        fresh_layout.setOnLoadMoreListener {
            reqBrandCateList()
        }
        brandListAdapter = BrandListAdapter(this)
        brandListAdapter?.setOnItemClickListener {
            val itemEntity = brandListAdapter?.getItem(it)
            val intent = Intent(this, TShopBrandHomeActivity::class.java)
            intent.putExtra(TShopBrandHomeActivity.BRAND_ID, itemEntity?.id)
            intent.putExtra(TShopBrandHomeActivity.BRAND_TITLE, itemEntity?.tb_brand_name)
            startActivity(intent)
        }
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = brandListAdapter
        reqBrandCateList()
    }

    // On failure this only stops both refresh and load-more indicators and toasts the handled
    // error; the cursor is left as it was, so the next pull asks for the same page again.
    private fun reqBrandCateList() {
        val shopModel = TShopModel()
        val token: String = SPUtils.getInstance().getString("token")
        showLoading()
        addSubscription(shopModel.reqBrandList(token, cId, brandListAdapter?.minId())
            .subscribe(Consumer<Base<BrandItemBean>> {
                dismissLoading()
                onSuccess(it!!.data)
            }, Consumer<Throwable> {
                dismissLoading()
                fresh_layout.finishRefresh()
                fresh_layout.finishLoadMore()
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
            })
        )
    }

    private fun onSuccess(brandListItemEntity: BrandItemBean) {
        fresh_layout.finishRefresh()
        // This test must run before resetMinId below, because the old cursor is what tells a first
        // page from a later one.
        if (TextUtils.isEmpty(brandListAdapter?.minId())) {
            brandListAdapter?.resetData(brandListItemEntity?.cate)
        } else {
            brandListAdapter?.addAllData(brandListItemEntity.cate)
        }
        fresh_layout.finishLoadMore()
        // Load-more is switched off when the returned bean reports itself empty.
        fresh_layout.setNoMoreData(brandListItemEntity.isEmpty())
        brandListAdapter?.resetMinId(brandListItemEntity.min_id)
    }

    companion object {

        var BRAND_CID: String = "BRAND_CID"
            private set
    }
}
