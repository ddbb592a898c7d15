/*
 * Shows three FilterFragment pages, titled 综合, 价格 and 品牌, in a ViewPager linked to a TabLayout,
 * and routes brand choices and search text to them. All three fragments are built from the same
 * intent extras, with "type" defaulting to "1". The first fragment is handed this activity as its
 * FilterFragment.IBrandData, and getDate stores the brands it receives. Tapping the brand tab
 * again while it is selected opens a popup of brand tags, and picking one sends that brand's id to
 * the third fragment. A search action from the keyboard sends the typed text to whichever
 * fragment's tab is selected.
 */
package com.solnono.hicreate.ui.activity.shop

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.azhon.appupdate.utils.LogUtil
import com.google.android.material.tabs.TabLayout
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBrand
import com.solnono.hicreate.ui.adapter.FlowTagAdapter
import com.solnono.hicreate.ui.adapter.PageAdapter
import com.solnono.hicreate.ui.fragment.shop.FilterFragment
import com.solnono.hicreate.view.PopWindowMananger
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout

import kotlinx.android.synthetic.main.activity_self_shop_filter.*

import java.lang.ref.WeakReference

class SelfShopFilterActivity:BaseActivity(),TabLayout.OnTabSelectedListener,
        FilterFragment.IBrandData,TextView.OnEditorActionListener{

    private var mComplex:FilterFragment?=null
    private var mPrice:FilterFragment?=null
    private var mBrand:FilterFragment?=null
    private var mTextViewPrice:TextView?=null
    private var mTextView2:TextView?=null
    private var mAdapter: PageAdapter?=null
    private var mImPrice:ImageView?=null
    var mActivity =WeakReference(this)
    var popWindowMananger:PopWindowMananger?=null
    var flowTag:FlowTagLayout?=null
    private var list: List<SelfShopFilterBrand>?=null
    var tagAdapter:FlowTagAdapter?=null
    var mTagList: ArrayList<String> = ArrayList()
    private val mTitle= arrayOf("综合","价格","品牌")
    private val mFragments=ArrayList<Fragment>()
    private var mType:String=""
    /**
     * Keeps list and mTagList in the same order, so a tag's position in the popup indexes the
     * matching brand in list. Names are appended to whatever mTagList already holds.
     */
    override fun getDate(list: List<SelfShopFilterBrand>) {
        this.list=list
        for ( brand in list){
            mTagList.add(brand.name)
        }
    }

    override fun layoutId()= R.layout.activity_self_shop_filter

    override fun initData() {

    }

    override fun initView() {
        bt_search.setOnClickListener {
            finish()
        }
        mType=getStringInt("type")
        // An empty or missing "type" extra becomes "1" before it is passed through toInt() below.
        if (isNull(mType))
            mType="1"
        // The three fragments get identical arguments and differ only through the setMoRen,
        // setPrice and setBand calls further down.
        mComplex=FilterFragment.getInstance("san_goods_list", mType.toInt(),
                getStringInt("cate1"), getStringInt("cate2"), getStringInt("cate3"))
        mPrice=FilterFragment.getInstance("san_goods_list", mType.toInt(),
                getStringInt("cate1"), getStringInt("cate2"), getStringInt("cate3"))
        mBrand=FilterFragment.getInstance("san_goods_list", mType.toInt(),
                getStringInt("cate1"), getStringInt("cate2"), getStringInt("cate3"))
        mFragments.add(mComplex!!)
        mFragments.add(mPrice!!)
        mFragments.add(mBrand!!)
        mAdapter=PageAdapter(supportFragmentManager,mTitle,mFragments)
        viewpage.adapter=mAdapter
        // setupWithViewPager creates one tab per adapter title, so getTabAt(1) and getTabAt(2)
        // return tabs only after this line. Their custom views then replace the plain titles.
        tablayou.setupWithViewPager(viewpage)

        val layout_2 = LayoutInflater.from(this).inflate(R.layout.layout_tab_item_1, null) as LinearLayout

        mTextViewPrice = layout_2.findViewById(R.id.tv_item)
        mTextViewPrice?.text="价格  "
        mImPrice = layout_2.findViewById<View>(R.id.im_goods) as ImageView
        tablayou.getTabAt(1)?.customView=layout_2
        mComplex?.setMoRen()
        mPrice?.setPrice()
        mComplex?.setBand(this)
        val layout_3 = LayoutInflater.from(this).inflate(R.layout.layout_tab_item_2, null) as LinearLayout

        mTextView2 = layout_3.findViewById(R.id.tv_item)
        mTextView2?.text="品牌 "
        tablayou.getTabAt(2)?.customView=layout_3
        // Only onTabReselected does any work, so the brand popup appears only when the already
        // selected brand tab is tapped again.
        tablayou.setOnTabSelectedListener(this)
        ed_search.setOnEditorActionListener(this)
    }




    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tablayou.selectedTabPosition==2){
            // A new popup and a new FlowTagAdapter are built on every reselection, and the current
            // mTagList is loaded into the adapter each time.
            popWindowMananger= PopWindowMananger.getInstance().setContext(mActivity.get()).setLayou(R.layout.pop_brand).Builder()
            flowTag=popWindowMananger?.getView(R.id.flowlayout_normal_select) as FlowTagLayout
            tagAdapter=FlowTagAdapter(this)
            flowTag?.setAdapter(tagAdapter)
            flowTag?.setOnTagClickListener(object :FlowTagLayout.OnTagClickListener{
                override fun onItemClick(parent: FlowTagLayout, view: View, position: Int) {
                    // Positions at or beyond list's size are ignored, because mTagList can hold
                    // more entries than list.
                    if (position<list!!.size){
                        mBrand?.setBrand(list?.get(position)?.id.toString())
                        popWindowMananger?.dismiss()
                    }
                }

            })
            //标签的添加
            tagAdapter?.addData(mTagList)

            // A click on the view with id rl closes the popup without choosing a brand.
            popWindowMananger?.setOnClickListerId(R.id.rl)?.setPopOnClickLister { _, mPopWindow ->
                mPopWindow.dismiss()
            }
            LogUtil.d("TAG","2222")
        }else if (tablayou.selectedTabPosition==1){
            LogUtil.d("TAG","1111")
        }else if (tablayou.selectedTabPosition==0){
            LogUtil.d("TAG","0000")
        }

    }

    override fun start() {
    }
    override fun onTabSelected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }


    override fun onDestroy() {
        mActivity.clear()
        super.onDestroy()
    }

    /**
     * Only IME_ACTION_SEARCH is handled. Empty input shows a toast and returns false. Otherwise
     * the text goes to the fragment at the selected tab index, the field is cleared, and true
     * consumes the action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (isNull(ed_search)){
                showToast("请输入搜索内容")
                return false
            }
            // The tab index matches the mFragments index because the pager adapter was built from
            // this same list.
            val fragment=mFragments[tablayou.selectedTabPosition] as FilterFragment
            fragment.setSearch(ed_search.getString())
            ed_search.setText("")
            return true
        }
        return false
    }






}
