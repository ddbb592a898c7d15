/*
 * Builds a shop category screen from three launch extras read through getStringInt: initView maps
 * one of three matching combinations to a category code, stores it in typeString and asks
 * HITypePresenter for the first page using the recommend adapter's current value. success rebuilds
 * the whole screen from a ThemeBean: the category grid, the recommendation list, a flipping notice
 * bar, a message badge and the banner. onSuccess updates only the recommendation list and the
 * refresh state. Refresh and load-more both go through req with the stored code. The presenter is
 * attached in initView and detached in onDestroy.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.HiTypeContract
import com.solnono.hicreate.mvp.model.bean.CateBean
import com.solnono.hicreate.mvp.model.bean.HomeBanner
import com.solnono.hicreate.mvp.model.bean.ThemeBean
import com.solnono.hicreate.mvp.presenter.HITypePresenter
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.activity.me.MessageActivity
import com.solnono.hicreate.ui.adapter.HiRecommendAdapter1
import com.solnono.hicreate.ui.adapter.HiTypeAdapter1
import com.solnono.hicreate.utils.logd
import com.xuexiang.xui.widget.textview.badge.BadgeView
import com.xuexiang.xui.widget.textview.marqueen.MarqueeFactory
import com.xuexiang.xui.widget.textview.marqueen.SimpleNoticeMF

import kotlinx.android.synthetic.main.activity_hi_type.*

class HiTypeActivity : BaseActivity(), View.OnClickListener, HiTypeContract.View {

    var marqueeFactory1: MarqueeFactory<TextView, String>? = null
    private val mPresenter: HITypePresenter by lazy { HITypePresenter() }
    // The category code is appended once, in initView, and req then sends it for every refresh and
    // load-more.
    private val typeString=StringBuffer()
    val datas : ArrayList<String> = ArrayList()
    private var mList = ArrayList<CateBean>()
    // success adds to mList, the list this adapter was built with, and then calls
    // notifyDataSetChanged on the adapter.
    private var mAdapter = HiTypeAdapter1(R.layout.item_type_hi, mList)
    // Its current value is sent as the page number by initView and req, and it decides whether a
    // response replaces or extends the list.
    private var mRecommendAdapter = HiRecommendAdapter1(R.layout.item_recommend)

    override fun onClick(v: View) {
        when (v.id) {
            // The search button is the only view registered with this listener.
            R.id.search -> startActivity(Intent(this, HcSearchActivity::class.java))
        }
    }

    override fun success(bean: ThemeBean) {
        mList.addAll(bean!!.cate)
        // A fixed "更多分类" entry is appended after the server categories, and the grid click handler
        // recognises it by this name.
        mList.add(CateBean("0", "更多分类", ""))
        mAdapter.notifyDataSetChanged()

        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        // No more data is shown when goods is null or empty, for example a page that returns zero
        // goods.
        fresh_layout.setNoMoreData(bean.goods==null || bean.goods!!.size==0)
        // When current is 1 the goods replace the list, as on a first load or after a refresh
        // reset; any other page, such as 3, is appended.
        if (1 == mRecommendAdapter!!.current) {
            mRecommendAdapter!!.resetData(bean!!.goods)
        } else {
            mRecommendAdapter!!.addDataAll(bean!!.goods)
        }
        // The notice names are collected into datas.
        for(notice in bean!!.notice ){
            datas!!.add(notice!!.name)
        }

        // Each notice gets its own inflated flipper view, and a tap opens WebActivity with the
        // notice id passed as a string extra "id".
        for(notice in bean!!.notice ){
            val inflaterView = LayoutInflater.from(this).inflate(R.layout.item_flipper, null) //inflate your XML layout

            val textView = inflaterView.findViewById<TextView>(R.id.text)
            textView.text = notice.name
            textView.setOnClickListener{
                val intent= Intent(this@HiTypeActivity,WebActivity::class.java)
                intent.putExtra("id",notice!!.id.toString())
                startActivity(intent)

            }
            viewflipper.addView(inflaterView)
        }
        // The notices flip every 2000 ms using the top-in and bottom-out animations.
        viewflipper.setInAnimation(this,R.anim.marquee_top_in)
        viewflipper.setOutAnimation(this,R.anim.marquee_bottom_out)
        viewflipper.setFlipInterval(2000)
        viewflipper.isAutoStart=true
        viewflipper.isAutoStart()
        viewflipper.startFlipping()

        // The badge is only drawn when sys_msg_num differs from "0", and it shows the raw count on
        // im_message.
        if(bean.sys_msg_num!="0"){
            val badgeView1 = BadgeView(MyApplication.context)
            badgeView1.bindTarget(im_message).setBadgeText(bean!!.sys_msg_num)
                    .setBadgeTextColor(resources.getColor(R.color.btn_color))
                    .setBadgeBackgroundColor(resources.getColor(R.color.white))
                    .setBadgeGravity(Gravity.END or Gravity.TOP).setBadgeTextSize(10f, true)
        }

        // On a banner tap, type 3 opens WebActivity with zx_id, type 4 opens it with url, and type
        // 2 opens ShopDeliteActivity with goods_id. Any other type does nothing.
        bganner.setAdapter(object : BGABanner.Adapter<View, Any> {
            override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                var item :HomeBanner = model as HomeBanner
                var itemview= itemView as ImageView
                itemview.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(applicationContext)
                        .load(item.image).into(itemview)
                itemView.setOnClickListener {
                    var intent=Intent(this@HiTypeActivity,WebActivity::class.java)
                    if(item.type == 3){
                        intent!!.putExtra("id",item.zx_id.toString())
                        startActivity(intent)
                    }else if(item.type == 4){
                        intent!!.putExtra("url",item.url)
                        startActivity(intent)
                    }else if(item.type == 2){
                        val intent = Intent(this@HiTypeActivity, ShopDeliteActivity::class.java)
                        intent.putExtra("id", item.goods_id)
                        startActivity(intent)
                    }

                }
            }
        })
        // The banner models come from bean.banner, and the second argument is an empty tips list.
        bganner.setData(bean.banner, ArrayList())
    }

    // Repeats only the pagination part of success: it stops the indicators, sets the no-more flag
    // and then resets or appends the goods depending on current.
    override fun onSuccess(bean: ThemeBean) {
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        fresh_layout.setNoMoreData(bean.goods==null || bean.goods!!.size==0)
        if (1 == mRecommendAdapter!!.current) {
            mRecommendAdapter!!.resetData(bean!!.goods)
        } else {
            mRecommendAdapter!!.addDataAll(bean!!.goods)
        }
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun showError(msg: String, errorCode: Int) {
        // Both indicators are stopped so that a failed refresh or load-more does not leave the
        // layout spinning.
        fresh_layout.finishRefresh()
        fresh_layout.finishLoadMore()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }


    override fun layoutId() = R.layout.activity_hi_type

    override fun initData() {
    }

    override fun initView() {
        logd("type = "+getStringInt("type")+"  cate = "+getStringInt("cate")+"   cometype = "+getStringInt("cometype"))
        mPresenter.attachView(this)
        search.setOnClickListener(this)
            // gong_index with cate "3" maps to code "2", dian_index with cate "5" maps to "4", and
            // nong_index with cate "4" maps to "3". In every case cometype must be "1". Any other
            // combination sends no request and leaves typeString untouched.
            if(getStringInt("type")== "gong_index" && getStringInt("cate")=="3" && getStringInt("cometype")=="1" ){
                typeString.append("2")
                mPresenter.typeindex("2",mRecommendAdapter!!.current.toString())
            }else if(getStringInt("type")=="dian_index" && getStringInt("cate")=="5" && getStringInt("cometype")=="1"){
                typeString.append("4")
                mPresenter.typeindex("4",mRecommendAdapter!!.current.toString())
            }else if(getStringInt("type")=="nong_index" && getStringInt("cate")=="4" && getStringInt("cometype")=="1"){
                typeString.append("3")
                mPresenter.typeindex("3",mRecommendAdapter!!.current.toString())
            }
        fresh_layout.setEnableRefresh(true)
        fresh_layout.setEnableLoadMore(true)
        // Refresh resets the page counter before requesting, so the reply arrives with current
        // back at its start value.
        fresh_layout.setOnRefreshListener { refreshlayout ->
            //刷新操作
            mRecommendAdapter!!.resetCurrent()
            req()
        }
        // Load-more requests with whatever page value the adapter currently holds.
        fresh_layout.setOnLoadMoreListener { refreshlayout ->
            //加载更多
            req()
        }

        marqueeFactory1 = SimpleNoticeMF(this!!)
        // The category grid has 5 columns, and the recommendation grid has 2.
        rv_type.layoutManager = GridLayoutManager(this!!, 5)
        rv_type.adapter = mAdapter
        rv_recommend.layoutManager = GridLayoutManager(this!!, 2)
        rv_recommend.adapter = mRecommendAdapter
        // The "更多分类" entry opens ClassiFicationActivity: when cate is "5" it passes type "2" and
        // form "class", otherwise it passes cate as type. Every other category opens
        // HcSearchActivity without extras.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item: CateBean = mAdapter!!.getItem(position)!!
            if (item.name.equals("更多分类")) {
                val intent=Intent(this@HiTypeActivity,ClassiFicationActivity::class.java)
                if("5"== getStringInt("cate")){
                    intent.putExtra("type","2")
                    intent.putExtra("form","class")
                }else{
                    intent.putExtra("type",getStringInt("cate"))
                }
                startActivity(intent)
            }else{
                 val intent=Intent(this@HiTypeActivity,HcSearchActivity::class.java)
                startActivity(intent)
            }
        }

        // Goods of type "1" open ShopDeliteActivity with the id as it is. All others open
        // ShopDelite2Activity with the id converted to Int.
        mRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            if(mRecommendAdapter.getItem(position)?.type.equals("1")){
                val intent = Intent(this@HiTypeActivity, ShopDeliteActivity::class.java)
                intent.putExtra("id", mRecommendAdapter.getItem(position)?.id)
                startActivity(intent)
            }else{
                val intent = Intent(this@HiTypeActivity, ShopDelite2Activity::class.java)
                intent.putExtra("id", mRecommendAdapter.getItem(position)?.id?.toInt())
                startActivity(intent)
            }
        }
        im_message.setOnClickListener {
            startActivity(Intent(this@HiTypeActivity, MessageActivity::class.java))
        }

    }

    private fun req() {
        // Sends the stored category code together with the adapter's current page.
        mPresenter.reqList(typeString.toString(),mRecommendAdapter!!.current.toString())
    }

    override fun onDestroy() {
        // The view is detached before the base class tears down, so later presenter callbacks are
        // not routed to this activity.
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun start() {
    }
}
