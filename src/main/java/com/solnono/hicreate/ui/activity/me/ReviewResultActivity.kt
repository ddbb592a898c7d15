/*
 * Shows the status of a shop application and lets the user act on it. In initView, a "type" extra
 * of "success" fills in fixed texts. Any other value asks the presenter for the status with the
 * token, and the presenter later calls success(), which fills the views for the returned state.
 * The shop button opens a popup that copies shop_url to the clipboard. The bottom button opens
 * BecomeShopActivity with applyId. Both values are set only in success(). The presenter is
 * attached in initView and detached in onDestroy.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.ReviewResultContract
import com.solnono.hicreate.mvp.model.bean.ReviewResultBean
import com.solnono.hicreate.mvp.presenter.ReviewResultPresenter
import com.solnono.hicreate.view.PopWindowMananger
import kotlinx.android.synthetic.main.activity_review_result.*

class ReviewResultActivity : BaseActivity(), View.OnClickListener, ReviewResultContract.View {
    // These two fields are assigned only inside the popup's copy handler, right before the clip is
    // written.
    private var cm: ClipboardManager?= null
    private var mClipData: ClipData?= null

    private val mPresenter: ReviewResultPresenter by lazy { ReviewResultPresenter() }
    override fun layoutId(): Int {
       return R.layout.activity_review_result
    }

    override fun initData() {
    }

    // Set only when the state is 2. Otherwise it stays empty, and the copy action shows a toast
    // instead of copying.
    private var shop_url: String = ""
    // Taken from settled_id in success(). It stays empty if the bottom button is tapped before the
    // response arrives.
    private var applyId: String = ""
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back->{
                // For "success", back starts MainNewActivity and does not finish this screen.
                // Every other type just finishes.
                if ("success" == getStringInt("type") ) {
                    startActivity(Intent(this, MainNewActivity::class.java))
                }
                else{
                    finish()
                }

            }

            R.id.btn_shop->{
                //弹出复制框
                val pop = PopWindowMananger.getInstance().setContext(this).setLayou(R.layout.pop_copy_url).Builder(btn_back)
                val tv = pop.getView(R.id.text) as TextView
                tv.text = shop_url
                // Only the copy and clone views get click handling. The listener below covers just
                // these two ids.
                pop.setOnClickListerId(R.id.copy, R.id.clone)
                        .setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
                            override fun OnClick(view: View, window: PopupWindow) {
                                when (view.id) {
                                    R.id.copy -> {
                                        // With no link, only a toast appears and the popup stays
                                        // open.
                                        if (isNull(shop_url)) {
                                            showToast("暂无链接地址")
                                        } else {
                                            cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                            // 创建普通字符型ClipData
                                            mClipData = ClipData.newPlainText("Label", shop_url)
                                            // 将ClipData内容放到系统剪贴板里。
                                            cm?.setPrimaryClip(mClipData!!)
                                            showToast("复制成功")
                                            // Dismissing and then calling destory runs in both
                                            // branches, so the popup is closed and released the
                                            // same way either way.
                                            window.dismiss()
                                            pop.destory()
                                        }
                                    }
                                    R.id.clone -> {
                                        window.dismiss()
                                        pop.destory()

                                    }
                                }
                            }
                        })
            }

            R.id.btn->{
                val intent= Intent(this, BecomeShopActivity::class.java)
                // Passes type "ed" and applyId, then finishes, so back from the next screen does
                // not return here.
                intent.putExtra("type","ed")
                intent.putExtra("id",applyId)
                startActivity(intent)
                finish()
            }

        }

    }

    override fun showLoading() {
        // mLoadingDialog may be null, in which case nothing is shown or dismissed.
        mLoadingDialog?.let {
            it.show()
        }
    }

    override fun dismissLoading() {
        mLoadingDialog?.let {
            it.dismiss()
        }
    }

    override fun initView() {
        // The view is attached before business() is called, so the presenter has somewhere to
        // deliver its result.
        mPresenter.attachView(this)
        btn_back.setOnClickListener(this)
        btn.setOnClickListener(this)
        btn_shop.setOnClickListener(this)
        // The "success" path makes no request, so success() never runs and btn_shop and layout
        // keep their layout-file visibility.
        if ("success" == getStringInt("type") ) {
            tv_title.text = "提交成功"
            tv_statu.text = "提交成功"
            tv_miaoshu.text = "待平台资质审核(3-7个工作日)"
        }
        else{
            tv_title.text = "审核结果"
            mPresenter.business(getToken())
        }
    }

    override fun start() {

    }

    // States 1 and 3 share the reviewing icon. State 2 reveals btn_shop and stores the link. State
    // 3 shows jj_val, relabels btn and reveals layout. Any other state changes only applyId.
    override fun success(bean: ReviewResultBean) {
        applyId = bean.list.settled_id
        if (bean.list.state == 1) {
            loadImage(R.mipmap.icon_reviewing,im)
            tv_statu.text = bean.list.state_val
            tv_miaoshu.text = "待平台资质审核(3-7个工作日)"
        } else if (bean.list.state == 2) {
            loadImage(R.mipmap.icon_argue,im)
            tv_statu.text = bean.list.state_val
            btn_shop.visibility= View.VISIBLE
            shop_url = bean.list.shop_url
        } else if (bean.list.state == 3) {
            loadImage(R.mipmap.icon_reviewing,im)
            tv_statu.text = bean.list.state_val
            tv_miaoshu.text = bean.list.jj_val
            btn.text = "重新提交"
            layout.visibility= View.VISIBLE
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
