/*
 * Builds a brand storefront screen with a sized banner, a five-column category grid, a horizontal
 * brand strip and a two-column recommended-goods grid, and opens detail, web, search or list
 * screens on taps. createInit wires the views and adapters, then starts two requests through a
 * shared, lazily created MakeModel. req loads the paged home list, and onSuccess either replaces
 * the banner, categories and goods or appends goods, depending on the goods adapter's current
 * page. reqMake loads the brand strip and always replaces its contents. The MAKE_TYPE extra this
 * screen was started with is forwarded to both requests and to every list or search screen it
 * opens.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.bgabanner.BGABanner
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.MakeModel
import com.solnono.hicreate.mvp.model.bean.MakeHomeRootBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.adapter.MakeCateAdapter
import com.solnono.hicreate.ui.adapter.MakeItemAdapter
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_make_shop.*

/**
 * 打造品牌
 */
class MakeShopActivity : BaseNewActivity() {
    // Its currentPage is sent as the page parameter by req, and onSuccess tests it to decide
    // between replacing and appending.
    private var hcStuffAdapter: HcBaseShopAdapter? = null
    private var makeItemAdapter: MakeItemAdapter? = null
    private var hcCateAdapter: MakeCateAdapter? = null
    // Mirror of the latest first-page type_list, handed whole to the category list screen; it
    // stays empty until the first page arrives.
    private val cateList = ArrayList<MakeHomeRootBean.TypeCateEntity>()

    override fun getLayoutId(): Int {
        return R.layout.activity_make_shop
    }

    override fun createInit() {
        setIvBack()

        val title = intent.getStringExtra(MAKE_TITLE)
        setTvTitle(title)
        tv_label.text =
            if (MAKE_RANGE_IN == intent.getStringExtra(MAKE_TYPE)) {
                "国内品牌"
            } else {
                "国际品牌"
            }


        // Pull-to-refresh calls resetCurrent on both paged adapters and then re-requests both
        // lists, so the banner, categories, goods and brands all reload.
        fresh_layout.setOnRefreshListener {
            hcStuffAdapter?.resetCurrent()
            makeItemAdapter?.resetCurrent()
            req()
            reqMake()
        }

        fresh_layout.setEnableLoadMore(true)
        // Load-more only re-requests the goods list; the brand strip is not paged here.
        fresh_layout.setOnLoadMoreListener {
            req()
        }

        layout_search.setOnClickListener {
            val intent = Intent(this@MakeShopActivity, PlatformSearchActivity::class.java)
            intent.putExtra(MAKE_TYPE, this@MakeShopActivity.intent.getStringExtra(MAKE_TYPE))
            intent.putExtra(HcSearchActivity.TYPE_MAKE, "1")
            startActivity(intent)
        }

        //banner
        val margin = DensityUtil.dip2px(this, 10)
        // Keeps a 357:111 aspect ratio on the window width minus one margin, e.g. a 1080 px window
        // with a 30 px margin gives 1050 * 111 / 357 ≈ 326.47, truncated to 326 px.
        val height = (DensityUtil.getWindowWidth(application) - margin) * 111 * 1.0 / 357
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height.toInt())
        params.leftMargin = margin
        params.rightMargin = margin
        banner.layoutParams = params
        banner.setAdapter(BGABanner.Adapter<View, Any> { _, convertView, model, _ ->
            val entity = model as MakeHomeRootBean.MakeHomeBannerEntity

            val bannersView = convertView as ImageView
            bannersView.scaleType = ImageView.ScaleType.CENTER_CROP

            val radius = DensityUtil.dip2px(this, 6)
            entity.image?.let {
                GlideEngine.createGlideEngine().loadRoundImage(this, radius, it, bannersView)
            }

            // Type "1" does nothing, "2" opens goods detail by goods_id, "3" opens WebActivity by
            // zx_id, "4" opens XHtmlActivity with url, and any other value is ignored.
            convertView.setOnClickListener {
                val type = entity.type
                if ("1" == type) {
                    return@setOnClickListener
                } else if ("2" == type) {
                    val intent = Intent(this@MakeShopActivity, ShopDeliteActivity::class.java)
                    intent.putExtra("id", entity.goods_id)
                    startActivity(intent)
                } else if ("3" == entity.type) {
                    startActivity(Intent(this@MakeShopActivity, WebActivity::class.java).putExtra("id", entity.zx_id))
                } else if ("4" == entity.type) {
                    val intent = Intent(this@MakeShopActivity, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_URL, entity.url)
                    startActivity(intent)
                }
            }
        })

        //分割间距
        val dip = DensityUtil.dip2px(this, 10)
        // One decoration instance, half of 10 dp (e.g. 30 px / 2 = 15 px at density 3), is shared
        // by all three recycler views.
        val item = SpacesItemDecoration(dip / 2)

        //分区列表
        hcCateAdapter = MakeCateAdapter(this)

        hcCateAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                val type = hcCateAdapter?.getItemViewType(pos)
                // A view type of 1 sends position 0; otherwise, or if the adapter is gone, the
                // tapped position is sent as is, so tapping position 7 of type 0 sends 7.
                val realPost = if (type != null) {
                    if (1 == type) {
                        0
                    } else {
                        pos
                    }
                } else {
                    pos
                }

                val intent = Intent(this@MakeShopActivity, MakeCateListActivity::class.java)
                // The category screen receives this screen's title, the full cateList and the
                // chosen index, and must be able to index into that list.
                intent.putExtra(MakeCateListActivity.MAKE_CATE_TITLE, tv_title.text.toString())
                intent.putExtra(MakeCateListActivity.MAKE_CATE_LIST, cateList)
                intent.putExtra(MakeCateListActivity.MAKE_CATE_POS, realPost)
                intent.putExtra(MakeCateListActivity.MAKE_AREA_TYPE, this@MakeShopActivity.intent.getStringExtra(MAKE_TYPE))
                startActivity(intent)
            }
        })
        val gridLayoutManager = GridLayoutManager(this, 5)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recycler_cate_view.layoutManager = gridLayoutManager
        recycler_cate_view?.addItemDecoration(item)
        recycler_cate_view.adapter = hcCateAdapter


        //底部物品item
        hcStuffAdapter = HcBaseShopAdapter(this)
        hcStuffAdapter?.setItemType(HcBaseShopAdapter.VERTICAL)
        hcStuffAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                val bean = hcStuffAdapter?.getItem(pos)
                val intent = Intent(this@MakeShopActivity, ShopDeliteActivity::class.java)
                intent.putExtra("id", bean?.getGoodID())
                startActivity(intent)
            }
        })

        val gridLayout = object : GridLayoutManager(this, 2) {
            // The goods grid never scrolls on its own.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        gridLayout.orientation = GridLayoutManager.VERTICAL
        recycler_view?.addItemDecoration(item)
        recycler_view.layoutManager = gridLayout
        recycler_view.adapter = hcStuffAdapter

        //打造品牌
        makeItemAdapter = MakeItemAdapter(this)
        makeItemAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                val entity = makeItemAdapter?.getItem(pos)
                val intent = Intent(this@MakeShopActivity, MakeGoodsListActivity::class.java)
                intent.putExtra(MakeGoodsListActivity.BRAND_ENTITY, entity)
                startActivity(intent)
            }
        })

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_make.addItemDecoration(item)
        recycler_make?.layoutManager = layoutManager
        recycler_make?.adapter = makeItemAdapter

        // The loading indicator shown here is cleared by whichever of the two requests succeeds
        // first, or by onError.
        showLoading()
        req()

        reqMake()
    }

    private fun req(){
        if (hcModel == null) {
            hcModel = MakeModel()
        }

        val type = intent.getStringExtra(MAKE_TYPE)

        // The page sent is the goods adapter's currentPage as a string, and the result is passed
        // to onSuccess only after dismissing the loader.
        addSubscription(hcModel?.reqMakeHomeList(type, hcStuffAdapter?.currentPage.toString())
                ?.subscribe(Consumer {
                    dismissLoading()
                    onSuccess(it.data)
                }, Consumer { error ->
                    onError(ExceptionHandle.handleException(error))
                }))
    }

    private fun reqMake(){
        if (hcModel == null) {
            hcModel = MakeModel()
        }

        val type = intent.getStringExtra(MAKE_TYPE)
        addSubscription(hcModel?.reqMakeDomesticList(type, makeItemAdapter?.currentPage.toString())
                ?.subscribe(Consumer {
                    dismissLoading()
                    // Brand results always replace the strip's data, whatever page was sent.
                    makeItemAdapter?.resetData(it?.data?.list)
                }, Consumer { error ->
                    onError(ExceptionHandle.handleException(error))
                }))
    }

    private fun onSuccess(entity: MakeHomeRootBean) {
        dismissLoading()
        // On page 1 everything is rebuilt from the response; on any later page only recommend.list
        // is appended, and the banner and categories keep their earlier data.
        if (hcStuffAdapter != null && hcStuffAdapter!!.currentPage == 1) {
            banner.setData(entity.banner, null)

            hcCateAdapter?.resetData(entity.type_list)
            hcStuffAdapter?.resetData(entity.recommend?.list)

            cateList.clear()
            // cateList is cleared first so a refresh never doubles entries; a null or empty
            // type_list leaves it empty.
            if (entity.type_list != null && entity.type_list!!.isNotEmpty()) {
                cateList.addAll(entity.type_list!!)
            }

        } else {
            hcStuffAdapter?.addAllData(entity.recommend?.list)
        }

        fresh_layout?.finishRefresh()
        fresh_layout?.finishLoadMore()

        // Both refresh and load-more spinners are stopped, then further loading is turned off when
        // the bean's own isEmpty check reports true.
        fresh_layout?.setNoMoreData(entity.isEmpty())
    }

    // Stops both spinners so a failed refresh or load-more does not leave the layout stuck, then
    // shows the handled error message.
    private fun onError(msg:String) {
        dismissLoading()
        fresh_layout?.finishRefresh()
        fresh_layout?.finishLoadMore()
        ToastUtils.getInstance().showToast(msg)
    }

    // Created by whichever of req or reqMake runs first and then reused by both.
    private var hcModel: MakeModel? = null

    // MAKE_TYPE is compared with MAKE_RANGE_IN to pick the domestic label; any other value,
    // including a missing extra, shows the international label.
    companion object {
        // 国内
        val MAKE_RANGE_IN = "1"
        //国外
        val MAKE_RANGE_OUT = "2"

        val MAKE_TITLE = "make_title"
        val MAKE_TYPE = "make_type"
    }
}
