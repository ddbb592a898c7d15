/*
 * Shows a shopping-platform category screen with a banner carousel, a five-column category grid, a
 * sort bar and one pager page holding a ShopTypeFragment. initView attaches the presenter and
 * requests index data for the "type" extra, and success later fills the grid and the banner. Sort
 * taps, the coupon checkbox and the layout switch are not applied here. They are forwarded through
 * ListenerDynamic, which must be registered with setLinstenrDynamic first, or those events are
 * dropped. Banner and grid taps open other activities and pass the same "type" along.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.contract.HiShopTypeContract
import com.solnono.hicreate.mvp.model.bean.HiTypeCate
import com.solnono.hicreate.mvp.model.bean.HomeBanner
import com.solnono.hicreate.mvp.model.bean.SanFangHomeBean
import com.solnono.hicreate.mvp.presenter.HiShopTypePresenter
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.adapter.HiTypeAdapter
import com.solnono.hicreate.ui.adapter.PageAdapter
import com.solnono.hicreate.ui.fragment.shop.ShopTypeFragment
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.logd
import com.solnono.hicreate.utils.util.Logger

import kotlinx.android.synthetic.main.activity_hi_shop_type.*

class HiShopTypeActivity : BaseActivity(), HiShopTypeContract.View,View.OnClickListener {
    // Receives sort, coupon and display-mode changes. It is null until setLinstenrDynamic runs,
    // and every forward checks for null, so events fired before registration are lost.
    private var mListener:ListenerDynamic?=null
    private var mShopTypeFragment: ShopTypeFragment? = null
    // One direction flag shared by the price, sales and brokerage columns. Every tap on any of
    // them flips it, so moving to another column continues from the last direction instead of
    // restarting.
    private var isUp = false
    // Sort key passed to updateData. It starts at the value the complex column sets, which matches
    // rlComplexLayout being marked selected in initView.
    private var mCurrSort: String = "sales_desc"
    // Backing list of mAdapter. success appends to this same instance and calls
    // notifyDataSetChanged, so replacing the list object would disconnect it from the adapter.
    private var mList: ArrayList<HiTypeCate> = ArrayList()
    private var mAdapter = HiTypeAdapter(R.layout.item_type_hi, mList)
    private var mBanner: List<HomeBanner>? = null
    // Default only; initView overwrites it with the "type" extra before the platform icon is
    // chosen.
    private var mType: String? = Constant.SHOP_CHANEL_TB
    //是否切换显示模式
    private var isSwitched = false
    // Created on first use in initView and detached in onDestroy.
    private val mPresenter: HiShopTypePresenter by lazy { HiShopTypePresenter() }


    override fun layoutId(): Int = R.layout.activity_hi_shop_type

    override fun initView() {
        // Must run before pdd_index so that the result callbacks (success or showError) have a
        // view to reach.
        mPresenter.attachView(this)
        mType = getStringInt("type")
        mPresenter.pdd_index(getToken(), getStringInt("type"))
        // The single page gets the same type as this screen, with empty second and third
        // arguments.
        mShopTypeFragment = ShopTypeFragment.getInstance(getStringInt("type"), "", "")

        rv_type.layoutManager = (GridLayoutManager(this, 5))
        rv_type.adapter = mAdapter
        val fragmentList = ArrayList<Fragment>()
        fragmentList?.add(mShopTypeFragment!!)
        // Empty title array with one fragment, so the pager holds exactly one page.
        val pageAdapter = PageAdapter(supportFragmentManager, arrayOf(), fragmentList)
        viewpage.adapter = pageAdapter
        rlComplexLayout.isSelected = true
        rlComplexLayout.setOnClickListener(this)
        rlAfterCouponLayout.setOnClickListener(this)
        rlSalesVolumeLayout.setOnClickListener(this)
        rlBrokerageLayout.setOnClickListener(this)
        // Grid taps open one of two screens, and both receive the "type" extra this activity was
        // started with.
        mAdapter.onItemClickListener = (object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // success appends a trailing item with id 0 and this name. That item opens the
                // full class list; every real category opens the filter screen with its id and
                // name.
                if ("更多分类" == mAdapter.getItem(position)?.name) {
                    logd("分类7 = " + getStringInt("type"))
                    startActivity(Intent(this@HiShopTypeActivity, HiShopClassActivity::class.java)
                        .putExtra("type", getStringInt("type")))
                } else {
                    logd("分类5 = " + getStringInt("type"))
                    startActivity(Intent(this@HiShopTypeActivity, HiShopClassFilterActivity::class.java)
                        .putExtra("type", getStringInt("type"))
                        .putExtra("cate", mAdapter.getItem(position)?.id.toString())
                        .putExtra("keyword", mAdapter.getItem(position)?.name))
                }
            }
        })
        bganner.setAdapter(object : BGABanner.Adapter<View, Any> {
            override fun fillBannerItem(banner: BGABanner, view: View, model: Any?, position: Int) {
                // The banner data comes from bean.banner in success, so every model here is a
                // HomeBanner.
                val bean = model as HomeBanner
                var image = view as ImageView
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                loadImage(bean.image, image)
                view.setOnClickListener {
                    if (bean == null) {
                        return@setOnClickListener
                    }
                    // This intent is used only for types 3 and 4. Type 2 builds its own intent for
                    // the goods detail screen.
                    var intent = Intent(this@HiShopTypeActivity, WebActivity::class.java)
                    // Routing by banner type: 3 passes zx_id, 4 passes a web url, 2 opens goods
                    // detail, 5 and 6 need a non-empty token, and 7 needs LoginHelper.checkLogin.
                    // Any other type does nothing on tap.
                    if (bean?.type == 3) {
                        intent.putExtra("id", "" + bean?.zx_id)
                        startActivity(intent)
                    } else if (bean?.type == 4) {
                        //h5连接
                        intent.putExtra("url", bean?.url)
                        startActivity(intent)
                    } else if (bean?.type == 2) {
                        var intent = Intent(this@HiShopTypeActivity, ShopDeliteActivity::class.java)
                        intent.putExtra("id", bean?.goods_id)
                        startActivity(intent)
                    } else if (bean?.type == 5) {
                        // An empty token counts as logged out, so the tap shows a toast and stops.
                        if (getToken() == "") {
                            ToastUtils.getInstance().showToast("请登录")
                            return@setOnClickListener
                        }
                        ForwardUtil.toJingDong(this@HiShopTypeActivity, bean.url)
                    } else if (bean?.type == 6) {
                        if (getToken() == "") {
                            ToastUtils.getInstance().showToast("请登录")
                            return@setOnClickListener
                        }
                        // If the check reports authorized, the banner url is opened. Otherwise
                        // authLogin supplies an authorization url, which is opened only when
                        // non-null. The dialog callbacks map to showLoading and dismissLoading,
                        // which are empty in this class.
                        LoginHelper.reqCheckPddLogin(this@HiShopTypeActivity, object : LoginHelper.OnPddAuthListener {
                            override fun showAuthDialog() {
                                showLoading()
                            }

                            override fun dismissAuthDialog() {
                                dismissLoading()
                            }

                            override fun authSuccess() {
                                ForwardUtil.bannerToPinDuoDuo(this@HiShopTypeActivity, bean.url)
                            }

                            override fun authLogin(authUrl: String?) {
                                authUrl?.let {
                                    ForwardUtil.toPinDuoDuo(this@HiShopTypeActivity, it)
                                }
                            }
                        })
                    } else if (bean?.type == 7 && LoginHelper.checkLogin()) {
                        LoginHelper.reqCheckAuthTaoBao(
                            this@HiShopTypeActivity,
                            object : LoginHelper.OnTBAuthListener {
                                override fun showAuthDialog() {
                                    showLoading()
                                }

                                override fun dismissAuthDialog() {
                                    dismissLoading()
                                }

                                override fun authSuccess() {
                                    // Even after authorization succeeds, the url opens only if
                                    // that package is installed; otherwise the tap has no visible
                                    // effect.
                                    if (AppUtils.checkAppInstalled(MyApplication.context, "com.taobao.taobao")) {
                                        Logger.d("bean.url = " + bean.url)
                                        AlibcLogin.getInstance().turnOffDebug()
                                        ForwardUtil.toTaoBao(this@HiShopTypeActivity, bean.url)
                                    }
                                }
                            })
                    }
                }
            }
        })
        rlSearchLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(this@HiShopTypeActivity, PlatformSearchActivity::class.java).putExtra(
                        "type",
                        getStringInt("type")
                    )
                )
            }
        })

        // Flips the mode, mirrors it in the button's selected state and forwards it. The flag
        // persists across taps, so the first tap sends true.
        ibSwitchImageStyle.setOnClickListener {
            isSwitched = !isSwitched
            ibSwitchImageStyle.isSelected = isSwitched

            if (mListener != null)
                mListener!!.switchMode(isSwitched)
        }

        // Picks the platform badge from the type; a type outside these four leaves the layout's
        // default image.
        if (mType == Constant.SHOP_CHANEL_PDD) {
            ivPlatform.setImageResource(R.mipmap.icon_pdd)
        } else if (mType == Constant.SHOP_CHANEL_JD) {
            ivPlatform.setImageResource(R.mipmap.icon_platform_jd)
        } else if (mType == Constant.SHOP_CHANEL_TB) {
            ivPlatform.setImageResource(R.mipmap.icon_platform_taobao)
        } else if (mType == Constant.SHOP_CHANEL_TM) {
            ivPlatform.setImageResource(R.mipmap.icon_tmall)
        }

        // Forwards each checkbox change unchanged.
        cbCouponCheck.setOnCheckedChangeListener {buttonView: CompoundButton, isChecked: Boolean ->
            if(mListener!=null)
                mListener!!.updateCheckStatu(isChecked)
        }

    }

    override fun initData() {
    }

    override fun start() {
    }

    // Works in three passes: pick the sort key and arrow for the tapped column, then restyle all
    // four columns, then push the key to the listener.
    override fun onClick(v: View?) {
        var drawable: Drawable? = null
        when (v?.id) {
            // The complex column leaves drawable null and does not touch isUp.
            R.id.rlComplexLayout -> mCurrSort = "sales_desc"
            R.id.rlAfterCouponLayout -> {
                // Trace with isUp false: the first tap sets isUp true, sorts by price_desc and
                // shows the down arrow. A second tap sets isUp false, sorts by price_asc and shows
                // the up arrow.
                drawable = if (isUp) {
                    isUp = false
                    mCurrSort = "price_asc"
                    this.resources.getDrawable(R.mipmap.btn_up_desc)
                } else {
                    isUp = true
                    mCurrSort = "price_desc"
                    this.resources.getDrawable(R.mipmap.btn_down_desc)
                }
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            R.id.rlSalesVolumeLayout -> {
                drawable = if (isUp) {
                    isUp = false
                    mCurrSort = "sales_asc"
                    this.resources.getDrawable(R.mipmap.btn_up_desc)
                } else {
                    isUp = true
                    mCurrSort = "sales_desc"
                    this.resources.getDrawable(R.mipmap.btn_down_desc)
                }
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            else -> {
                // Of the four views wired to this listener, only rlBrokerageLayout reaches this
                // branch. The id checks keep mCurrSort unchanged for any other view while isUp
                // still flips.
                drawable = if (isUp) {
                    isUp = false
                    if (v?.id == R.id.rlBrokerageLayout) mCurrSort = "commission_asc"
                    this.resources.getDrawable(R.mipmap.btn_up_desc)
                } else {
                    isUp = true
                    if (v?.id == R.id.rlBrokerageLayout) mCurrSort = "commission_desc"
                    this.resources.getDrawable(R.mipmap.btn_down_desc)
                }
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
        }
        // Neutral arrow placed on every column that is not selected.
        val mUnselectDrawable = this.resources.getDrawable(R.mipmap.btn_unselect_desc)
        mUnselectDrawable.setBounds(0, 0, mUnselectDrawable.minimumWidth, mUnselectDrawable.minimumHeight)
        when (v?.id) {
            // Selecting the complex column shows no arrow on itself and resets the other three to
            // the neutral arrow.
            R.id.rlComplexLayout -> {
                rlComplexLayout.isSelected = true
                rlAfterCouponLayout.isSelected = false
                rlSalesVolumeLayout.isSelected = false
                rlBrokerageLayout.isSelected = false
                tvAfterCoupon.setCompoundDrawables(null, null, mUnselectDrawable, null)
                tvSalesVolume.setCompoundDrawables(null, null, mUnselectDrawable, null)
                tvBrokerage.setCompoundDrawables(null, null, mUnselectDrawable, null)
            }
            R.id.rlAfterCouponLayout -> {
                rlComplexLayout.isSelected = false
                rlAfterCouponLayout.isSelected = true
                rlSalesVolumeLayout.isSelected = false
                rlBrokerageLayout.isSelected = false
                tvAfterCoupon.setCompoundDrawables(null, null, drawable, null)
                tvSalesVolume.setCompoundDrawables(null, null, mUnselectDrawable, null)
                tvBrokerage.setCompoundDrawables(null, null, mUnselectDrawable, null)
            }
            R.id.rlSalesVolumeLayout -> {
                rlComplexLayout.isSelected = false
                rlAfterCouponLayout.isSelected = false
                rlSalesVolumeLayout.isSelected = true
                rlBrokerageLayout.isSelected = false
                tvAfterCoupon.setCompoundDrawables(null, null, mUnselectDrawable, null)
                tvSalesVolume.setCompoundDrawables(null, null, drawable, null)
                tvBrokerage.setCompoundDrawables(null, null, mUnselectDrawable, null)
            }
            else -> {
                rlComplexLayout.isSelected = false
                rlAfterCouponLayout.isSelected = false
                rlSalesVolumeLayout.isSelected = false
                rlBrokerageLayout.isSelected = true
                tvAfterCoupon.setCompoundDrawables(null, null, mUnselectDrawable, null)
                tvSalesVolume.setCompoundDrawables(null, null, mUnselectDrawable, null)
                tvBrokerage.setCompoundDrawables(null, null, drawable, null)
            }
        }

        // Keeps 3dp between each label and its arrow; the value is set again on every tap.
        tvAfterCoupon?.compoundDrawablePadding = (AppUtils.dp2Px(this, 3F))
        tvSalesVolume?.compoundDrawablePadding = (AppUtils.dp2Px(this, 3F))
        tvBrokerage?.compoundDrawablePadding = (AppUtils.dp2Px(this, 3F))

        // Notified last, after the key and the visuals are settled.
        if(mListener!=null)
            mListener!!.updateData(mCurrSort)
    }


    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(msg: String, errorCode: Int) {
        ToastUtils.getInstance().showToast(msg)
    }

    // Appends instead of replacing, then adds the trailing "more" entry. Banner tips are passed as
    // an empty list.
    override fun success(bean: SanFangHomeBean) {
        mList.addAll(bean.cate)
        mList.add(HiTypeCate(0, "", "更多分类"))
        mAdapter.notifyDataSetChanged()
        mBanner = bean.banner
        bganner.setData(bean.banner, ArrayList())
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    // Replaces one substring of the link before parsing it into a VIEW intent. startActivity
    // throws ActivityNotFoundException if no app handles the resulting Uri.
    fun pinduouo(content: String) {
        var intent = Intent("android.intent.action.VIEW", Uri.parse(content.replace("mobile.yangkeduo.com", "com.xunmeng.pinduoduo")))
        startActivity(intent)
    }

    // Opens the link as given, with no rewriting.
    fun pinduouo2(content: String) {
        var intent = Intent("android.intent.action.VIEW", Uri.parse(content))
        startActivity(intent)
    }

    // Replaces any earlier listener; only one receiver is held at a time.
    fun setLinstenrDynamic(linstenr_dynamic: ListenerDynamic){
        mListener =linstenr_dynamic
    }

    // Implemented by whatever registers through setLinstenrDynamic. updateData receives keys such
    // as sales_desc or price_asc, built in onClick.
    interface ListenerDynamic {
        fun updateData(sort: String)
        fun updateCheckStatu(isChecked:Boolean)
        fun switchMode(isSwitched:Boolean)
    }
}
