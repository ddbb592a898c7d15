/*
 * Collects a payment code through a VerificationCodeInput, hands it to SelectPayPresenter, and
 * opens a success screen afterwards. When the input is full, onComplete picks one of two presenter
 * calls based on the launching intent's extras. The presenter reports back through showLoading and
 * dismissLoading, then through one of the two success callbacks or through showError. The
 * presenter is attached in initView and detached in onDestroy, so its callbacks belong between
 * those two points. The underlined set-password link opens EdPayPasswordActivity.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.SelectPayContract
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import com.solnono.hicreate.mvp.presenter.SelectPayPresenter
import com.solnono.hicreate.ui.activity.me.EdPayPasswordActivity
import com.solnono.hicreate.ui.activity.tourism.TourismPayActivity
import com.solnono.hicreate.ui.activity.tourism.TourismPaySuccessActivity
import com.solnono.hicreate.utils.util.Md5Util
import com.solnono.hicreate.view.VerificationCodeInput

class YuEPayActivity : BaseActivity(), View.OnClickListener, SelectPayContract.View,
    VerificationCodeInput.Listener {
    override fun start() {

    }

    /**
     * Created lazily on first access, which is the attachView call in initView; onDestroy detaches
     * this same instance.
     */
    private val mPresenter: SelectPayPresenter by lazy { SelectPayPresenter() }

    override fun onClick(v: View) {
        // The set-password link is the only view registered with this listener, so clicks from any
        // other id do nothing.
        if (v.id == R.id.tv_set_password)
            startActivity(Intent(this, EdPayPasswordActivity::class.java))
    }

    override fun showError(msg: String, errorCode: Int) {
        // Clearing the input lets the user type the whole code again after a failed payment;
        // onComplete fires again on the next full entry.
        findViewById<VerificationCodeInput>(R.id.verificationCodeInput).setText("")
    }

    override fun success(bean: YuePayBean) {
        showToast("支付成功")
        // is_count is compared as text with "0". In that case the order id and the bean's money
        // are forwarded; otherwise the "duoge" type flag and the "money" extra this activity was
        // started with are sent instead.
        if ("0"==bean.is_count.toString()) {
            val intent = Intent(this@YuEPayActivity, PaySuccessActivity::class.java)
            intent.putExtra("order",bean.order_id.toString())
            intent.putExtra("money", bean.money)
            startActivity(intent)
        } else {
            val intent = Intent(this@YuEPayActivity, PaySuccessActivity::class.java)
            intent.putExtra("type","duoge")
            intent.putExtra("money", getStringInt("money"))
            startActivity(intent)
        }
        // The caller receives result code 1 here, while the tourism success callback returns
        // RESULT_OK.
        setResult(1)
        finish()
    }


    override fun initView() {
        mPresenter.attachView(this)

        findViewById<TextView>(R.id.tv_title).text = "支付"
        mOrderType = this.getStringInt("ordertype")
        findViewById<TextView>(R.id.tv_set_password).setOnClickListener(this)
        // The underline flag is ORed into the existing paint flags, so flags that are already set
        // are kept.
        findViewById<TextView>(R.id.tv_set_password).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        findViewById<VerificationCodeInput>(R.id.verificationCodeInput).setOnCompleteListener(this)
    }

    private var mOrderType = ""

    override fun initData() {}

    override fun layoutId(): Int {
        return R.layout.activity_yu_epay
    }

    /**
     * Success path for the tourism order: the order id is forwarded under
     * TourismPayActivity.ORDER_ID.
     */
    override fun success(orderId: String?) {
        showToast("支付成功")
        val intent = Intent(this@YuEPayActivity, TourismPaySuccessActivity::class.java)
        intent.putExtra(
            TourismPayActivity.ORDER_ID, orderId
        )
        startActivity(intent)
        setResult(RESULT_OK)
        finish()

    }


    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * A non-empty "pay_type" extra sends the raw code and the "order" extra to payMoney. Otherwise
     * pay_money receives the token, the order, and the code after Md5Util.getMD5String. Its fourth
     * argument is "2" when isNull holds for the "type" value and "1" when it does not.
     */
    override fun onComplete(code: String) {
        if (!TextUtils.isEmpty(this.intent.getStringExtra("pay_type"))) {
            val order=this.intent.getStringExtra("order")
            mPresenter.payMoney("3",order, code)
        } else {
                if (isNull(this.getStringInt("type"))){
                    mPresenter.pay_money(
                        token,
                        getStringInt("order"),
                        "1",
                        "2",
                        Md5Util.getMD5String(code)
                    )
                }else{
                    mPresenter.pay_money(
                        token,
                        getStringInt("order"),
                        "1",
                        "1",
                        Md5Util.getMD5String(code)
                    )
                }

        }

    }
}
