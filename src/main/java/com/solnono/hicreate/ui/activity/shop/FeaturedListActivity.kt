/*
 * Shows a theme's goods with a banner on top, sortable by default order, sales volume or price,
 * and paged through pull-to-refresh and load-more. createInit reads the theme id, title and page
 * type from the launching intent, then sets up the list, the listeners and the banner request, and
 * finally calls req for the first page. The shared order field drives two things: upLayout mirrors
 * it on two duplicate sort bars, and req sends its key and value to the server. A sort tap or a
 * refresh resets the adapter's page before req, while load-more calls req as it is; onSuccess
 * replaces the list on page 1 and appends on later pages.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.FeaturedBean
import com.solnono.hicreate.mvp.model.bean.ThemeGoodsBean
import com.solnono.hicreate.ui.adapter.ex.HcBaseShopPageAdapter
import com.solnono.hicreate.ui.adapter.ex.IShopMolList
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_featured.*

/**
 * 专题
 */
class FeaturedListActivity:BaseNewActivity(){

    /**
     * 无箭头图标
     */
    private var noneDrawable: Drawable? = null
    /**
     * 上箭头图标
     */
    private var upDrawable: Drawable? = null
    /**
     * 下箭头图标
     */
    private var downDrawable: Drawable? = null

    /**
     * 当前排序
     */
    private var order = ORDER.ALL_SELECTED

    /**
     * 专题adapter
     */
    private var featuredAdapter : HcBaseShopPageAdapter?=null


    private var hcModel : HcModel? = null

    override fun createInit() {
        // Bounds are set here because setCompoundDrawables draws a drawable at its current bounds;
        // without them the arrow icons in upLayout would have zero size.
        noneDrawable =resources.getDrawable(R.mipmap.nor_png)
        noneDrawable?.setBounds(0,0,noneDrawable!!.getIntrinsicWidth(),noneDrawable!!.getIntrinsicHeight())

        upDrawable = resources.getDrawable(R.mipmap.yellow_up_png)
        upDrawable?.setBounds(0,0,upDrawable!!.getIntrinsicWidth(),upDrawable!!.getIntrinsicHeight())

        downDrawable = resources.getDrawable(R.mipmap.yellow_down_png)
        downDrawable?.setBounds(0,0,downDrawable!!.getIntrinsicWidth(),downDrawable!!.getIntrinsicHeight())

        //下拉
        refresh_layout.setOnRefreshListener {
            // Resetting the page first makes the response count as page 1, so onSuccess replaces
            // the list instead of appending to it.
            featuredAdapter?.resetCurrent()
            req()
        }

        //上拉
        refresh_layout.setOnLoadMoreListener {
            // Load-more keeps the adapter's current page, so onSuccess appends whatever that page
            // returns.
            req()
        }

        // The title extra is asserted non-null, so a launch without THEME_TITLE throws here; the
        // isEmpty check below only covers an empty title.
        val title = intent.getStringExtra(THEME_TITLE)!!

        setTvTitle(title)
        tv_title_style.text = if(TextUtils.isEmpty(title)) "" else title
        // The banner keeps a 234:375 ratio to the window width; for example, a 750 px window gives
        // 234*750/375 = 468 px.
        val iconHeight = (234* DensityUtil.getWindowWidth(application)*1.0/375).toInt()

        // Threshold for showing layout_featured: the banner height minus 48dp, so 468 px minus
        // 48dp converted to pixels.
        val height = iconHeight - DensityUtil.dip2px(application,48)
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconHeight)
        iv_icon.layoutParams = lp

        nestedScrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY>=height){
                layout_featured.visibility = View.VISIBLE
            }
            else{
                layout_featured.visibility = View.GONE
            }
        }

        val context=this
        featuredAdapter = HcBaseShopPageAdapter(context)
        // A tapped item opens ShopDeliteActivity with its goodID under the literal key "id".
        featuredAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val molList: IShopMolList? = featuredAdapter?.getItem(position)
                val intent=Intent(this@FeaturedListActivity,ShopDeliteActivity::class.java)
                intent.putExtra("id",molList?.goodID)
                startActivity(intent)
            }
        })

        val decoration =
            SpacesItemDecoration(DensityUtil.dip2px(application, 5))
        recycler_view.addItemDecoration(decoration)

        // FEATURED_TYPE selects a two-column grid with VERTICAL items; any other page type gets a
        // single-column list with HORIZONTAL items, a black title and the back_icon image. Both
        // branches request the banner with THEME_ID asserted non-null.
        val pType = intent.getStringExtra(PAGE_TYPE)
        if (FEATURED_TYPE==pType){
            featuredAdapter?.setItemType(HcBaseShopPageAdapter.VERTICAL)
            // Vertical scrolling is turned off so the RecyclerView does not scroll on its own, and
            // nestedScrollView, whose scroll position toggles layout_featured, does the scrolling.
            recycler_view.layoutManager = object : GridLayoutManager(context, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            reqFeaturedAd(intent.getStringExtra(THEME_ID)!!)
        }
        else{
            tv_title.setTextColor(Color.BLACK)

            featuredAdapter?.setItemType(HcBaseShopPageAdapter.HORIZONTAL)
            iv_back.setImageResource(R.mipmap.back_icon)
            recycler_view.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            reqFeaturedAd(intent.getStringExtra(THEME_ID)!!)
        }
        recycler_view.adapter=featuredAdapter

        // Sets both sort bars to ALL_SELECTED before the first request, which sends the same
        // order.
        upLayout(order)
        setOnClickListener()
        req()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_all,R.id.tv_all_featured->{
                order = ORDER.ALL_SELECTED
                upLayout(order)
            }
            R.id.layout_sale,R.id.layout_sale_feature->{
                // Repeated taps cycle: any other order goes to SALE_UP_SELECTED, then
                // SALE_DOWN_SELECTED, then back to SALE_UP_SELECTED. The price branch below works
                // the same way.
                order = if(order!=ORDER.SALE_UP_SELECTED) ORDER.SALE_UP_SELECTED else ORDER.SALE_DOWN_SELECTED
                upLayout(order)
            }
            R.id.layout_price,R.id.layout_price_featured->{
                order = if(order!=ORDER.PRICE_UP_SELECTED) ORDER.PRICE_UP_SELECTED else ORDER.PRICE_DOWN_SELECTED
                upLayout(order)
            }
        }

        // Every click that reaches onClick returns to the top and reloads from page 1. The
        // LinearLayoutManager cast holds in both modes because GridLayoutManager extends
        // LinearLayoutManager.
        nestedScrollView.smoothScrollTo(0,0)
        recycler_view.scrollToPosition(0)
        (recycler_view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0,0)
        featuredAdapter?.resetCurrent()
        req()
    }

    /**
     * 获取专题详情
     */
    private fun req(){
        // hcModel is created lazily and shared with reqFeaturedAd, whichever runs first.
        if (null == hcModel){
            hcModel = HcModel()
        }
        // The loading indicator is dismissed in the success consumer, or in onError for a failure.
        showLoading()
        val theId = intent.getStringExtra(THEME_ID)
        // Sends the theme id, the current order's key and value (ALL_SELECTED sends "default" and
        // an empty string) and the adapter's page number as a string.
        addSubscription(hcModel?.reqThemeList(theId!!,order.key,order.value, featuredAdapter?.getCurrentPage().toString())?.subscribe(Consumer {
            dismissLoading()
            // A response whose result differs from HTTP_REQUESET_CODE counts as a failure and
            // shows the server's msg.
            if (HttpConstant.HTTP_REQUESET_CODE == it!!.result){
                onSuccess(it.data)
            }
            else{
                onError(it.msg)
            }
        },Consumer {
            // Network and parse errors are turned into a message by ExceptionHandle and go through
            // the same onError path.
            onError(ExceptionHandle.handleException(it))
        }))
    }

    /**
     * 获取专题数据
     */
    private fun onSuccess(entity: FeaturedBean){
        // Page 1 replaces the adapter's data and later pages append, so anything that reloads from
        // the start must call resetCurrent first.
        if (null != featuredAdapter && 1==featuredAdapter!!.getCurrentPage()){
            featuredAdapter?.resetData(entity.goods as List<IShopMolList>)
        }
        else{
            featuredAdapter?.addAllData(entity.goods as List<IShopMolList>)
        }
        // Both are finished because this response may answer either a refresh or a load-more.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // Load-more is disabled whenever FeaturedBean.isEmpty reports true for this response.
        refresh_layout.setNoMoreData(entity.isEmpty())
    }

    /**
     * 请求异常
     */
    private fun onError(msg: String){
        // Shared by the list and banner requests; it stops every progress indicator and only shows
        // the message, leaving the data as it was.
        dismissLoading()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()

        ToastUtils.getInstance().showToast(msg)
    }

    /**
     * 设置点击事件
     */
    private fun setOnClickListener(){
        layout_click.isEnabled= false

        iv_back.setOnClickListener({
            finish()
        })
        iv_back_style.setOnClickListener {
            finish()
        }
        // Each sort control and its duplicate in the second bar route to onClick, so both bars
        // change the same order field.
        tv_all.setOnClickListener(this)

        layout_sale.setOnClickListener(this)

        layout_price.setOnClickListener(this)

        tv_all_featured.setOnClickListener(this)

        layout_sale_feature.setOnClickListener(this)

        layout_price_featured.setOnClickListener(this)
    }

    /**
     * 页面展示初始化
     * @param order 当前排序
     *
     */
    private fun upLayout(order: ORDER){
        // Each case selects the same tab in both bars and puts noneDrawable on the inactive
        // columns; only the active column gets the up or down arrow.
        when(order){
            ORDER.ALL_SELECTED->{
                tv_all.isSelected = true
                tv_sale.isSelected = false
                tv_price.isSelected = false
                tv_all_featured.isSelected = true
                tv_sale_featured.isSelected = false
                tv_price_featured.isSelected = false

                tv_sale.setCompoundDrawables(null,null,noneDrawable,null)
                tv_price.setCompoundDrawables(null,null,noneDrawable,null)
                tv_sale_featured.setCompoundDrawables(null,null,noneDrawable,null)
                tv_price_featured.setCompoundDrawables(null,null,noneDrawable,null)
            }
            ORDER.SALE_DOWN_SELECTED->{
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false
                tv_all_featured.isSelected = false
                tv_sale_featured.isSelected = true
                tv_price_featured.isSelected = false

                tv_sale.setCompoundDrawables(null,null,downDrawable,null)
                tv_price.setCompoundDrawables(null,null,noneDrawable,null)
                tv_sale_featured.setCompoundDrawables(null,null,downDrawable,null)
                tv_price_featured.setCompoundDrawables(null,null,noneDrawable,null)
            }
            ORDER.SALE_UP_SELECTED->{
                tv_all.isSelected = false
                tv_sale.isSelected = true
                tv_price.isSelected = false
                tv_all_featured.isSelected = false
                tv_sale_featured.isSelected = true
                tv_price_featured.isSelected = false

                tv_sale.setCompoundDrawables(null,null,upDrawable,null)
                tv_price.setCompoundDrawables(null,null,noneDrawable,null)
                tv_sale_featured.setCompoundDrawables(null,null,upDrawable,null)
                tv_price_featured.setCompoundDrawables(null,null,noneDrawable,null)
            }
            ORDER.PRICE_DOWN_SELECTED->{
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true
                tv_all_featured.isSelected = false
                tv_sale_featured.isSelected = false
                tv_price_featured.isSelected = true

                tv_sale.setCompoundDrawables(null,null,noneDrawable,null)
                tv_price.setCompoundDrawables(null,null,downDrawable,null)
                tv_sale_featured.setCompoundDrawables(null,null,noneDrawable,null)
                tv_price_featured.setCompoundDrawables(null,null,downDrawable,null)
            }
            ORDER.PRICE_UP_SELECTED->{
                tv_all.isSelected = false
                tv_sale.isSelected = false
                tv_price.isSelected = true
                tv_all_featured.isSelected = false
                tv_sale_featured.isSelected = false
                tv_price_featured.isSelected = true

                tv_sale.setCompoundDrawables(null,null,noneDrawable,null)
                tv_price.setCompoundDrawables(null,null,upDrawable,null)
                tv_sale_featured.setCompoundDrawables(null,null,noneDrawable,null)
                tv_price_featured.setCompoundDrawables(null,null,upDrawable,null)
            }
        }
    }

    /**
     * 排序
     *
     * @param default 不排序
     * @param volume 销量
     * @param price 价格
     * @param desc 高到底
     * @param asc 低到高
     *
     */
    enum class ORDER(val key: String,val value: String){
        /**
         * Each entry carries the sort key and direction that req sends to reqThemeList; for
         * example, PRICE_UP_SELECTED sends "price" and "asc".
         */
        ALL_SELECTED("default",""),SALE_DOWN_SELECTED("volume","desc"),SALE_UP_SELECTED("volume","asc")
        ,PRICE_DOWN_SELECTED("price","desc"),PRICE_UP_SELECTED("price","asc")
    }

    /**
     * 活动
     */
    private fun reqFeaturedAd(theme_id: String){
        if (null == hcModel){
            hcModel = HcModel()
        }
        // The banner result only affects iv_icon; its errors reuse onError, which also ends any
        // refresh in progress.
        addSubscription(hcModel?.reqFeaturedAd(theme_id)?.subscribe(Consumer {
            dismissLoading()
            if (HttpConstant.HTTP_REQUESET_CODE == it!!.result){
                onAdSuccess(it.data)
            }
            else{
                onError(it.msg)
            }
        },Consumer {
            onError(ExceptionHandle.handleException(it))
        }))
    }

    private fun onAdSuccess(entity: ThemeGoodsBean){
        // The image loads only when pic is non-null, but the click listener below is set either
        // way.
        if (null != entity.list?.pic){
            GlideEngine.createGlideEngine().loadImage(this,entity.list?.pic!!,iv_icon)
        }
        iv_icon.setOnClickListener {
            // location_type "1" opens the goods detail with goods_id under SHOP_ID; "0" and any
            // other value do nothing on tap.
            if ("0" == entity.list?.location_type){

            }
            else if ("1" == entity.list?.location_type){
                val goodsId = entity.list?.goods_id
                val intent=Intent(this,ShopDeliteActivity::class.java)
                intent.putExtra(ShopDeliteActivity.SHOP_ID,goodsId)
                startActivity(intent)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_featured
    }


    // Intent extra keys and page-type values; createInit compares PAGE_TYPE only against
    // FEATURED_TYPE, so any other type takes the list branch.
    companion object{
        val THEME_ID ="theme_id"
        val THEME_TITLE ="theme_title"
        val PAGE_TYPE ="type"
        val FEATURED_TYPE ="103"
        val MONOPOLY_TYPE ="104"
    }
}
