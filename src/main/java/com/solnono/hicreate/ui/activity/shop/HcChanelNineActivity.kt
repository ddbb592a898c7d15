/*
 * Shows a screen with a header banner image and three tabs, each holding a HcChannelNineFragment
 * for one channel id from ORDER. createInit sets the title, sizes the banner, builds the fragments
 * and tabs, wires pull-to-refresh and then requests the banner. The pos field is shared state: the
 * tab listener writes it and the refresh listener reads it to pick which fragment in mFragment
 * reloads. Each fragment gets a callback that stops the refresh indicator, and the banner response
 * decides both the header image and where a tap on it leads.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hazz.kotlinmvp.mvp.model.bean.TabEntity
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.fragment.shop.HcChannelNineFragment
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_chanel_nine.*

class HcChanelNineActivity : BaseNewActivity() {
   // Fragments kept in the same order as the tab entries, so an index here equals a tab position.
   private var mFragment=ArrayList<Fragment>()
    // Index of the selected tab, starting at 0 for the first fragment added.
    private  var  pos=0
    companion object{
        /**
         * Intent extra key for the screen title; when the extra is absent the title is not set.
         */
        val TITLE="title"
    }
    // Created on first use in reqNineBanner and reused after that.
    private var hcModel:HcModel?=null
    // Pairs each channel id given to a fragment with the label shown on its tab; initTitle uses
    // TB, JD, PDD in that order for both lists.
    enum class ORDER(val id:String,val value:String){
        ITEM_TB(id= Constant.SHOP_CHANEL_TB,value ="淘宝"),
        ITEM_JD(id= Constant.SHOP_CHANEL_JD,value ="京东"),
        ITEM_PDD(id= Constant.SHOP_CHANEL_PDD,value ="拼多多"),

    }
    override fun getLayoutId(): Int= R.layout.activity_chanel_nine

    override fun createInit() {
        setIvBack()
        initTitle()
    }

    private fun initTitle() {
        setIvBack()
        val  mTitle=intent.getStringExtra(TITLE)
        mTitle?.let {
            setTvTitle(mTitle)
        }
        // Height keeps a 235:375 ratio to the window width, e.g. a 1080 px window gives
        // 1080*235/375 = 676.8, truncated to 676 px.
        val layoutParams= RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(DensityUtil.getWindowWidth(application)*235*1.0f/375).toInt())
        layout_img.setLayoutParams(layoutParams)
        // Only pull-down refresh is enabled; load-more is turned off.
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            // Reloads just the fragment at the selected tab; the type check guards the cast.
            if (mFragment[pos] is HcChannelNineFragment){
                (mFragment[pos] as HcChannelNineFragment).reqData()
            }
        }
        // Each fragment gets its channel id and a listener it can call to stop the refresh
        // indicator started by a pull.
        mFragment.add(HcChannelNineFragment.getInstance(ORDER.ITEM_TB.id,object: HcChannelNineFragment.OnRefreshListener{
            override fun onRefresh() {
                refresh_layout.finishRefresh()
            }

        }))
        mFragment.add(HcChannelNineFragment.getInstance(ORDER.ITEM_JD.id,object: HcChannelNineFragment.OnRefreshListener{
            override fun onRefresh() {
                refresh_layout.finishRefresh()
            }

        }))
        mFragment.add(HcChannelNineFragment.getInstance(ORDER.ITEM_PDD.id,object: HcChannelNineFragment.OnRefreshListener{
            override fun onRefresh() {
                refresh_layout.finishRefresh()
            }

        }))
        // Labels must stay in the same order as mFragment, because setTabData pairs tabs and
        // fragments by index and shows them in the R.id.fragment container.
        val tabEntity=ArrayList<CustomTabEntity>()
        tabEntity.add(TabEntity(ORDER.ITEM_TB.value,0,0))
        tabEntity.add(TabEntity(ORDER.ITEM_JD.value,0,0))
        tabEntity.add(TabEntity(ORDER.ITEM_PDD.value,0,0))
        tab_layout.setTabData(tabEntity,this@HcChanelNineActivity,R.id.fragment,mFragment)

        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // Keeps pos in step with the visible tab so the next pull refreshes the right
                // fragment.
                pos=position
            }

        })
        // Requested last, after the tabs and refresh wiring are in place.
        reqNineBanner()
    }

    private fun reqNineBanner() {
        if (hcModel==null){
            hcModel= HcModel()
        }
        // The error callback turns the Throwable into a message through ExceptionHandle and shows
        // it as a toast.
        val regDis= hcModel?.reqNineBanner()?.subscribe({
            // Only the success code shows the banner; any other result shows the server message
            // instead.
            when(it.result){
                HttpConstant.HTTP_REQUESET_CODE->{
                    val data=it.data
                    // With no banner or no image url, the header gets neither an image nor a click
                    // handler.
                    data.banner?.let { banner ->
                        val url=banner.image
                        url?.let { str->
                            val engine=GlideEngine.createGlideEngine()
                            engine.loadImage(this@HcChanelNineActivity,str,layout_img)
                            layout_img.setOnClickListener {
                                // The banner type picks the target: "2" and "11" open
                                // ShopDeliteActivity, "4" opens banner.url in XHtmlActivity, "5"
                                // to "8" open GoodsDetailActivity, "9" opens
                                // ChanelShopDetailActivity; "1" and any unlisted type start
                                // nothing.
                                when(banner.type){
                                    "1"->{
                                    }
                                    "2","11"->{
                                        val  intent=Intent(this@HcChanelNineActivity,ShopDeliteActivity::class.java)
                                        intent.putExtra("id",banner.goods_id)
                                        startActivity(intent)
                                    }
                                    "4"->{
                                        val intent= Intent(this@HcChanelNineActivity, XHtmlActivity::class.java)
                                        intent.putExtra(XHtmlActivity.HTML_URL,banner.url)
                                        startActivity(intent)

                                    }
                                    "5"->{
                                        val  intent=Intent(this@HcChanelNineActivity,
                                            GoodsDetailActivity::class.java)
                                        // Branches "5" to "8" differ only in the channel constant,
                                        // which tells the detail screen which shop the goods_id
                                        // belongs to.
                                        intent.putExtra("type", Constant.SHOP_CHANEL_JD)
                                        intent.putExtra("id",banner.goods_id)
                                       startActivity(intent)
                                    }
                                    "6"->{
                                        val  intent=Intent(this@HcChanelNineActivity,
                                            GoodsDetailActivity::class.java)
                                        intent.putExtra("type", Constant.SHOP_CHANEL_PDD)
                                        intent.putExtra("id",banner.goods_id)
                                        startActivity(intent)
                                    }
                                    "7"->{
                                        val  intent=Intent(this@HcChanelNineActivity,
                                            GoodsDetailActivity::class.java)
                                        intent.putExtra("type", Constant.SHOP_CHANEL_TB)
                                        intent.putExtra("id",banner.goods_id)
                                        startActivity(intent)
                                    }
                                    "8"->{
                                       // 天猫
                                        val  intent=Intent(this@HcChanelNineActivity,
                                            GoodsDetailActivity::class.java)
                                        intent.putExtra("type", Constant.SHOP_CHANEL_TM)
                                        intent.putExtra("id",banner.goods_id)
                                        startActivity(intent)
                                    }
                                    "9"->{
                                        // 唯品会
                                        val  intent=Intent(this@HcChanelNineActivity,
                                            ChanelShopDetailActivity::class.java)
                                        intent.putExtra("type", Constant.SHOP_CHANEL_VPH)
                                        intent.putExtra("id",banner.goods_id)
                                        startActivity(intent)
                                    }

                                }
                            }
                        }
                    }
                }
                else->{
                    // Non-success result codes show the server message as a toast.
                    ToastUtils.getInstance().showToast(it.msg)
                }
            }

        },{ThrowableConsumer ->
            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(ThrowableConsumer))
        })
        // regDis is nullable only because of the safe calls on hcModel, which was assigned above.
        addSubscription(regDis)
    }
}
