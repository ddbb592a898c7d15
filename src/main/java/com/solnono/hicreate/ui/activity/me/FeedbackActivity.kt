/*
 * Lets the user type feedback and sends it through FeedBackPresenter along with the token, acting
 * as that presenter's view. The presenter is attached in initView and detached in onDestroy before
 * the base teardown runs. It reports back through success, which closes the screen, or through
 * showError, which shows the message as a toast.
 */
package com.solnono.hicreate.ui.activity.me

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.FeedBackContract
import com.solnono.hicreate.mvp.presenter.FeedBackPresenter

class FeedbackActivity : BaseActivity(), FeedBackContract.View, View.OnClickListener {

    private val mPresenter : FeedBackPresenter by lazy { FeedBackPresenter() }

    override fun layoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView() {
        mPresenter.attachView(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<AppCompatButton>(R.id.btn).text = "提交"
        findViewById<AppCompatButton>(R.id.btn).setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * Only the submit button is registered with this listener, so no id check is needed; empty
     * input shows a toast and sends nothing.
     */
    override fun onClick(v: View?) {
        if (isNull(findViewById<EditText>(R.id.ed_context))) {
            showToast("请输入反馈内容")
            return
        }
        mPresenter.opinion(getToken(), getString(findViewById<EditText>(R.id.ed_context)))
    }

    override fun success(bean: Any) {
        finish()
    }
    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun start() {
    }

    /**
     * mLoadingDialog may be null, in which case both show and dismiss are skipped.
     */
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
}
