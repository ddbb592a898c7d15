/*
 * Shows one brand's header and a paged list of its goods for the brand id and title passed as
 * extras. Pull-to-refresh drives paging: refresh clears the adapter's min-id cursor and reloads,
 * while load-more reuses the current cursor. Each response replaces or extends the list before the
 * cursor advances. The top bar fades in on scroll, and tapping an item opens its goods detail.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.BrandInfoBean
import com.solnono.hicreate.ui.adapter.BrandInfoAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_tb_brand_shop.*

class TShopBrandHomeActivity : BaseActivity() {

    // Holds the goods list and the min-id paging cursor that req sends and onSuccess updates.
    private var adapter: BrandInfoAdapter? = null
    private var bId: String? = null

    // Intent extra keys for the brand id and the bar title.
    companion object {
        val BRAND_ID = "BRAND_ID"
        val BRAND_TITLE = "BRAND_TITLE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        createInit()
    }

    private fun createInit() {
        initLayout()
        fresh_layout.setOnRefreshListener {
            adapter?.clearMinId()
            req()
        }
        fresh_layout.setOnLoadMoreListener { req() }

        //长宽比243:375
        val scrollHeight =
            (DensityUtil.getWindowWidth(application) * 243 * 1.0 / 375).toInt()
        // Header height follows screen width at 243:375. A 1080 px screen gives 1080 × 243 / 375 =
        // 699.84, truncated to 699 px.
        val bgLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, scrollHeight
        )
        bg_layout.layoutParams = bgLayoutParams

        // On API 23 and up, pads the top bar by the status bar height so its content sits below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout_top.setPadding(0, StatusBarUtil.getStatusBarHeight(application), 0, 0)
        }

        // Below 3 px of scroll the bar is transparent. Beyond that, alpha grows linearly over 60
        // dp and caps at 255. With 60 dp = 180 px, a 90 px scroll gives 90 × 255 / 180 = 127.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < 3) {
                layout.setBackgroundColor(Color.argb((0), 239, 239, 239))
            } else {
                val scrollDistance = DensityUtil.dip2px(application, 60)
                val alpha =
                    (scrollY * 255 * 1.0 / scrollDistance).toInt()
                val targetAlpha = if (alpha <= 255) alpha else 255
                layout.setBackgroundColor(Color.argb((targetAlpha), 239, 239, 239))
            }
        })
        setTvTitle(intent.getStringExtra(BRAND_TITLE))
        setIvBack()
        bId = intent.getStringExtra(BRAND_ID)
        adapter = BrandInfoAdapter(this)
        adapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val data = adapter?.getItem(position)
                // Passes the item's type as a string, plus its goods_id.
                val intent = Intent(this@TShopBrandHomeActivity, GoodsDetailActivity::class.java)
                intent.putExtra("type", data?.type.toString())
                intent.putExtra("id", data?.goods_id)
                startActivity(intent)
            }
        })
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter
        req()
    }

    // Sends the adapter's current min id as the cursor, so an empty cursor asks for the first
    // page. On failure both animations stop and the cursor is untouched, so the next pull repeats
    // the same page.
    private fun req() {
        val model = TShopModel()
        val token = SPUtils.getInstance().getString("token")
        showLoading()
        addSubscription(
            model.reqSingleBrandShopList(token, bId, adapter?.minId(), "")
                .subscribe(Consumer {
                    dismissLoading()
                    onSuccess(it.data)
                }, Consumer {
                    dismissLoading()
                    fresh_layout.finishRefresh()
                    fresh_layout.finishLoadMore()
                    ToastUtils.getInstance()
                        .showToast(ExceptionHandle.handleException(it))
                })
        )
    }

    private fun onSuccess(entity : BrandInfoBean) {
        dismissLoading()
        entity.goods?.brand_logo?.let {
            GlideEngine.createGlideEngine()
                .loadCircleImage(this, it, iv_icon)
        }
        tv_name.text = entity.goods?.tb_brand_name
        tv_desc.text = entity.goods?.brand_info
        // An empty cursor means this response answers a first-page request, so it replaces the
        // list; otherwise it is appended. This check must run before resetMinId below stores the
        // next cursor.
        if (TextUtils.isEmpty(adapter?.minId())) {
            entity.goods?.let {
                adapter?.resetData(it.items)
            }
        } else {
            entity.goods?.let {
                adapter?.addAllData(it.items)
            }
        }
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // BrandInfoBean.isEmpty on this response decides whether load-more stays enabled.
        fresh_layout.setNoMoreData(entity.isEmpty())
        adapter?.resetMinId(entity.min_id)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tb_brand_shop
    }

}
