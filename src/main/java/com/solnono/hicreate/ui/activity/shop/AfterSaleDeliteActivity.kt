/*
 * Shows the details of one after-sale refund request. When initView runs, it attaches the
 * presenter and requests the details using the token and the "id" value. The presenter reports
 * back through success or showError, with showLoading and dismissLoading around the request.
 * success fills the status, apply time, highlighted refund method, amount and reason, then picks a
 * message and icon from the numeric state.
 */
package com.solnono.hicreate.ui.activity.shop

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.ServiceDeliteContract
import com.solnono.hicreate.mvp.model.bean.ServiceDeliteBean
import com.solnono.hicreate.mvp.presenter.ServiceDelitePresenter
import kotlinx.android.synthetic.main.activity_after_sale_delite.*

class AfterSaleDeliteActivity : BaseActivity(),ServiceDeliteContract.View{

    // Created lazily on first use in initView; the same instance is detached in onDestroy.
    private val mPresenter by lazy { ServiceDelitePresenter() }
    override fun showError(msg: String, errorCode: Int) {
       showToast(msg)
    }

    override fun success(bean: ServiceDeliteBean) {
        tv_statu.text = bean.list?.state_val
        tv_apply_time.text =  "申请时间："+bean.list?.ctime
        // Only the exact text "未发货" selects the refund-only wording; any other value, or a null
        // list, falls through to the return-and-refund wording.
        val mBuilder = if (bean.list?.type_val == "未发货")
            SpannableString("处理方式：仅退款(未发货)")
        else
            SpannableString("处理方式：退货退款(已发货)")
        // Highlight everything after the "处理方式：" prefix
        mBuilder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.btn_color)), 5, mBuilder.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tv_type.text = mBuilder
        tv_money2.text = "退款金额：¥"+bean.list?.money
        tv_resume.text = "退款原因："+bean.list?.apply_val
        // States 1 and 5 both show the waiting message, 2 shows the amount and refund time, and 3
        // shows the refusal reason. Any other state, or a null list, leaves tv_money, tv_time and
        // the icon as the layout defines them.
        when {
            bean.list?.state == 1 -> {
                tv_money.text = "请等待审核~"
                im_statu.setBackgroundResource(R.mipmap.waiting)
            }
            bean.list?.state == 2 -> {
                tv_money.text = "退款金额：¥${bean.list?.money}"
                tv_time.text = "退款时间："+bean.list?.cz_time
                im_statu.setBackgroundResource(R.mipmap.tui_success)
            }
            bean.list?.state == 3 -> {
                tv_money.text = "退款失败原因：${bean.list?.refuse}"
                im_statu.setBackgroundResource(R.mipmap.tui_shibai)
            }
            bean.list?.state == 5 -> {
                tv_money.text = "请等待审核~"
                im_statu.setBackgroundResource(R.mipmap.waiting)
            }
        }
    }

    override fun showLoading() {
     mLoadingDialog?.show()
    }

    override fun dismissLoading() {
       mLoadingDialog?.dismiss()
    }

    override fun initView() {
        mPresenter.attachView(this)
        // The view must be attached before this request starts, because its results arrive through
        // success or showError on this activity.
        mPresenter.service_dateils(token,getStringInt("id"))

        tv_title.text = "售后服务"
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_after_sale_delite
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a destroyed
        // view.
        mPresenter.detachView()
        super.onDestroy()
    }
}
