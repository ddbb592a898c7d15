/*
 * Runs a product filter screen with four tabs, each backed by its own FilterFragment in a
 * ViewPager that is linked to a TabLayout. Search text, from the keyboard or from the launch value
 * "content", is pushed to all four fragments. Brand names reach getDate from the first fragment,
 * which is registered through setBand. Tapping the brand tab opens a popup of those names, and
 * picking one passes that brand's id to the brand fragment. Reselecting the sales or price tab
 * repeats that fragment's sort call and swaps the arrow icon, using the fragments and custom tab
 * views that initView creates.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBrand
import com.solnono.hicreate.ui.adapter.FlowTagAdapter
import com.solnono.hicreate.ui.adapter.PageAdapter
import com.solnono.hicreate.ui.fragment.shop.FilterFragment
import com.solnono.hicreate.view.PopWindowMananger
import com.solnono.hicreate.view.wegith.NoSrcollViewPage
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout
import kotlinx.android.synthetic.main.activity_shop_filter.*

import java.lang.ref.WeakReference

class ShopFilterActivity : BaseActivity(),TabLayout.OnTabSelectedListener,FilterFragment.IBrandData,TextView.OnEditorActionListener {
    var popWindowMananger: PopWindowMananger?=null
    var tagAdapter: FlowTagAdapter?=null
    var flowTag:FlowTagLayout?=null
    private var list:List<SelfShopFilterBrand>?=null
    private var mBrand:FilterFragment?=null
    /**
     * Replaces the brand list and rebuilds mTagList from it in the same order, so a tag position
     * in the popup indexes the same brand in list.
     */
    override fun getDate(list: List<SelfShopFilterBrand>) {
        this.list=list
        mTagList.clear()
        for (brand in list) {
            mTagList.add(brand.name)
        }
    }

    /**
     * Handles only the keyboard search action. Empty text shows a toast and returns false,
     * non-empty text returns true, and any other action returns false without doing anything.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId== EditorInfo.IME_ACTION_SEARCH){
            if (isNull(ed_search)){
                showToast("请输入搜索内容")
                return false
            }
            // All four fragments receive the same text, so every tab filters by the current
            // search.
            if(mComplex!=null)  mComplex!!.setSearch(getString(ed_search))
            if(mSales!=null)    mSales!!.setSearch(getString(ed_search))
            if(mPrice!=null)     mPrice!!.setSearch(getString(ed_search))
            if(mBrand!=null)    mBrand!!.setSearch(getString(ed_search))
            return true
        }
        return false
    }
    override fun layoutId(): Int {
        return R.layout.activity_shop_filter
    }

    override fun start() {

    }

    private var mAdapter: PageAdapter? = null
    /**
     * Tab titles by position: 0 complex, 1 sales, 2 price, 3 brand. The hard-coded positions 1, 2
     * and 3 used in this class rely on this order matching the order of mFragments.
     */
    private val mTitle = arrayOf("综合", "销量", "价格", "品牌")
    private val mFragments = ArrayList<Fragment>()
    private var mComplex: FilterFragment?=null
    private var mSales: FilterFragment?=null
    /**
     * Weak reference handed to the popup manager as its context in showbrand.
     */
    var mActivity = WeakReference(this@ShopFilterActivity)
    private var mPrice: FilterFragment?=null
    var mTagList = ArrayList<String>()
    override fun initView() {
        // All four fragments are built with identical arguments and differ only in the later calls
        // they receive: setSale, setPrice or setBrand.
        mComplex= FilterFragment.getInstance("autarky_goods_list",0,getStringInt("cate1"),getStringInt("cate2"),getStringInt("cate3"),"sale")
        mSales= FilterFragment.getInstance("autarky_goods_list",0,getStringInt("cate1"),getStringInt("cate2"),getStringInt("cate3"),"sale")
        mPrice= FilterFragment.getInstance("autarky_goods_list",0,getStringInt("cate1"),getStringInt("cate2"),getStringInt("cate3"),"sale")
        mBrand= FilterFragment.getInstance("autarky_goods_list",0,getStringInt("cate1"),getStringInt("cate2"),getStringInt("cate3"),"sale")

        mFragments.add(mComplex!!)
        mFragments.add(mSales!!)
        mFragments.add(mPrice!!)
        mFragments.add(mBrand!!)
        mAdapter = PageAdapter(supportFragmentManager, mTitle, mFragments)
        viewpage.adapter = mAdapter
        // setupWithViewPager creates one tab per adapter title, so getTabAt(1..3) below only finds
        // tabs after this call.
        tablayou.setupWithViewPager(viewpage)
        val inflater = LayoutInflater.from(this).inflate(R.layout.layout_tab_item_1, null) as LinearLayout
        mTextViewPrice = inflater.findViewById(R.id.tv)
        mTextViewPrice?.setText("价格  ")
        mImPrice = inflater.findViewById<View>(R.id.im) as ImageView

        // The price tab's custom view replaces its default label, and its ImageView is kept so
        // onTabReselected can swap the arrow.
        tablayou.getTabAt(2)?.setCustomView(inflater)

        val inflater1 = LayoutInflater.from(this).inflate(R.layout.layout_tab_item_0, null) as LinearLayout
         mTextViewSale = inflater1.findViewById(R.id.tv)
        mTextViewSale?.setText("销量  ")
        mImSale = inflater1.findViewById<ImageView>(R.id.im)
        tablayou.getTabAt(1)?.setCustomView(inflater1)

        val inflater2 = LayoutInflater.from(this).inflate(R.layout.layout_tab_item_2, null) as LinearLayout
        mTextView2 = inflater2.findViewById(R.id.tv)
        mTextView2?.setText("品牌 ")
        tablayou.getTabAt(3)?.setCustomView(inflater2)
        // The click listener sits on the custom view, so tapping the brand tab opens the popup.
        tablayou.getTabAt(3)?.customView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showbrand()
            }
        })

        tablayou.setOnTabSelectedListener(this)
        // With a launch search value, every fragment searches by it. Without one, the sales and
        // price fragments get their initial sort call instead.
        if (!isNull(getStringInt("content"))){
            if(mComplex!=null)   mComplex!!.setSearch(getStringInt("content")!!)
            if(mSales!=null)    mSales!!.setSearch(getStringInt("content")!!)
            if(mPrice!=null)    mPrice!!.setSearch(getStringInt("content")!!)
            if(mBrand!=null)   mBrand!!.setSearch(getStringInt("content")!!)
        }else{
            if(mSales!=null)   mSales!!.setSale()
            if(mPrice!=null)    mPrice!!.setPrice()
        }
        ed_search.setOnEditorActionListener(this)
        mComplex?.setBand(this)

        bt_search.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
              finish()
            }

        })
        // Prefills the search box so it shows the text the fragments were given above.
        if (!isNull(getStringInt("content"))){
            ed_search.setText(getStringInt("content"))
        }
    }
    /**
     * Icon toggles. Price starts true, so the first reselect shows the rise icon. Sales starts
     * false, so the first reselect shows the decline icon.
     */
    private var mPriceis=true
    private var mSaleis = false
    /**
     * Only tabs 1 and 2 react. Each reselect repeats the fragment's sort call and flips the icon.
     * For example, reselecting the price tab twice shows rise, then decline. Tabs 0 and 3 do
     * nothing here.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tablayou.selectedTabPosition!=3){
            if (tablayou.selectedTabPosition==2){
                mPrice?.setPrice()
                if (mPriceis){
                    mImPrice?.setBackgroundResource(R.mipmap.rise)
                    mPriceis=false
                }else{
                    mImPrice?.setBackgroundResource(R.mipmap.decline)
                    mPriceis=true
                }
            }
            else if (tablayou.selectedTabPosition==1){

                mSales?.setSale()
                if (mSaleis){
                    mImSale?.setBackgroundResource(R.mipmap.rise)
                    mSaleis=false
                }else{
                    mImSale?.setBackgroundResource(R.mipmap.decline)
                    mSaleis=true
                }
            }
        }
    }
    private var mTextViewPrice:TextView?=null
    private var mTextView2:TextView?=null
    private var mTextViewSale:TextView?=null
    private var mImPrice:ImageView?=null
    private var mImSale:ImageView?=null
    /**
     * Resets all three custom labels to the title colour, then highlights the selected one. Tab 0
     * has no custom label, so selecting it leaves nothing highlighted.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        mTextViewPrice?.setTextColor(resources.getColor(R.color.title_color))
        mTextView2?.setTextColor(resources.getColor(R.color.title_color))
        mTextViewSale?.setTextColor(resources.getColor(R.color.title_color))
        if (tablayou.selectedTabPosition==2){
            mTextViewPrice?.setTextColor(resources.getColor(R.color.btn_color))

        }
        else if (tablayou.selectedTabPosition==3){
            mTextView2?.setTextColor(resources.getColor(R.color.btn_color))
        }
        else if (tablayou.selectedTabPosition==1){
            mTextViewSale?.setTextColor(resources.getColor(R.color.btn_color))
        }
    }
    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun initData() {
    }
    private fun showbrand() {
        // Builds a new popup anchored to the tab bar on every brand-tab click. The popup uses a
        // new adapter filled from the current mTagList.
        popWindowMananger= PopWindowMananger
                .getInstance()
                .setContext(mActivity.get())
                .setLayou(R.layout.pop_brand)
                .Builder(tablayou)
        flowTag= popWindowMananger?.getView(R.id.flowlayout_normal_select) as FlowTagLayout
        tagAdapter = FlowTagAdapter(this)
        flowTag?.setAdapter(tagAdapter)
        flowTag?.setOnTagClickListener(object : FlowTagLayout.OnTagClickListener{
            override fun onItemClick(parent: FlowTagLayout?, view: View?, position: Int) {
                // The tag position indexes list, whose order matches mTagList as built in getDate.
                if (position<list?.size!!){
                    if(mBrand!=null) mBrand!!.setBrand(list?.get(position)?.id.toString())
                    popWindowMananger?.dismiss()
                    // Moves the tab indicator to the brand tab straight away. The delayed select
                    // below is what switches the page.
                    tablayou.setScrollPosition(3,0f,true)
                    // select the brand tab once the popup has closed
                    tablayou.postDelayed(object : Runnable{
                        override fun run() {
                            tablayou.getTabAt(3)?.select()
                        }

                    },100)

                }
            }
        })
        // Tags are added after the adapter is attached, so the popup shows every brand name held
        // in mTagList at that point.
        tagAdapter?.addData(mTagList)
        // A click on the view with id rl dismisses the popup without changing the brand filter.
        popWindowMananger?.setOnClickListerId(R.id.rl)?.setPopOnClickLister(object : PopWindowMananger.PopOnClickLister{
            override fun OnClick(view: View?, popupWindow: PopupWindow?) {
                popupWindow!!.dismiss()
            }

        })
    }

}
