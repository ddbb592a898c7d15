/*
 * Lists the user's bank cards and returns the one picked to the calling screen. initView attaches
 * the presenter and requests the cards with the token. success(SelectbankBean) then replaces the
 * contents of the shared list and refreshes the adapter. Pull-to-refresh repeats the request and
 * load-more is turned off. Tapping a row sets result code 1 with that row as the "bean" extra and
 * closes the screen.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.AddBankContract
import com.solnono.hicreate.mvp.model.bean.SelectbankBean
import com.solnono.hicreate.mvp.model.bean.SelectbankX
import com.solnono.hicreate.mvp.presenter.AddBankPresenter
import com.solnono.hicreate.ui.adapter.SelectBankAdapter
import kotlinx.android.synthetic.main.activity_select_bank.*

import java.io.Serializable

class SelectBankActivity : BaseActivity(),AddBankContract.View {
    /**
     * The adapter receives this same list object. Changes made with clear and addAll show up in
     * it, but assigning a new list here would not.
     */
    private var mList= ArrayList<SelectbankX>()
    private var mAdapter=SelectBankAdapter(R.layout.item_select_bank,mList)

    private val mPresenter: AddBankPresenter by lazy { AddBankPresenter() }

    override fun layoutId(): Int {
       return R.layout.activity_select_bank
    }

    override fun initData() {
    }
    /**
     * The list is replaced rather than appended, so a refresh does not duplicate cards.
     */
    override fun success(bean: SelectbankBean) {
        mList.clear()
        mList.addAll(bean.list)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Second success overload required by the contract. This screen does nothing with it.
     */
    override fun success(bean: Any) {
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun showLoading() {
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
        mPresenter.attachView(this)
        mPresenter.bang_yin(getToken())
        tv_title.text = "选择银行卡"
        rv.layoutManager=LinearLayoutManager(this)
        rv.adapter=mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.putExtra("bean", mAdapter.getItem(position))
            // Result code 1 is used, not RESULT_OK (-1), so the caller must check for 1 to read
            // the "bean" extra.
            setResult(1, intent)
            finish()
        }
        refrelayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter.bang_yin(getToken())
                // Stops the refresh animation after a fixed 1500 ms, whether or not the request
                // has returned.
                refrelayout.finishRefresh(1500)
            }
        })

        refrelayout.setEnableLoadMore(false)

    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
