/*
 * Shows the user's messages in a paged list from MessagePresenter and opens a different screen for
 * each tapped row. initView attaches the view to the presenter, asks for page 1 with 20 items, and
 * wires pull-to-refresh and load-more to the same request. The shared isRefresh flag tells success
 * whether the reply replaces or extends mList. On refresh a summary row built from bean.news goes
 * first, so position 0 leads to MessageListActivity and real messages start at position 1. The
 * presenter is detached in onDestroy.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.MessageContractContract
import com.solnono.hicreate.mvp.model.bean.MessageBean
import com.solnono.hicreate.mvp.model.bean.MessageNewBean
import com.solnono.hicreate.mvp.model.bean.MessageX
import com.solnono.hicreate.mvp.presenter.MessagePresenter
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.adapter.MessageAdapter
import com.solnono.hicreate.utils.GetView
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity(), MessageContractContract.View {
    override fun start() {
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    private val mPresenter: MessagePresenter by lazy { MessagePresenter() }

    // Set just before each request by the listener that sends it; success reads it to choose
    // between replacing and appending.
    private var isRefresh = true
    // Next page for load-more: after a refresh it is 2, and each appended page raises it, so a
    // refresh followed by two load-mores requests pages 2 and 3.
    private var mPage = 1

    private val mList = arrayListOf<MessageX>()
    // The adapter holds mList itself, so changes to mList show only after notifyDataSetChanged.
    private var mAdapter: MessageAdapter = MessageAdapter(R.layout.item_message, mList)
    override fun success(bean: MessageBean) {
        if (isRefresh) {
            mList.clear()
            // First row is the system news summary entry
            mList.add(
                MessageX("", 0, bean.news.name, bean.news.news_name, "", bean.news.is_read, "", 0)
            )
            // Page 1 was just loaded, so the next load-more asks for page 2.
            mPage = 2

            mList.addAll(bean.list)
            mAdapter.notifyDataSetChanged()
        } else {
            mList.addAll(bean.list)
            // Raised only once a page has arrived, so a load-more that gets no success reply asks
            // for the same page again.
            mPage++
            mAdapter.notifyDataSetChanged()
        }
    }

    // MessageNewBean replies are ignored on this screen.
    override fun success(bean: MessageNewBean) {
    }

    override fun showLoading() {
        // The loading dialog can be closed with back or an outside tap.
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun layoutId(): Int {
        return R.layout.activity_message
    }

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        // The first load runs with isRefresh still at its initial true, so its reply also inserts
        // the summary row.
        mPresenter.news_list(getToken(), 1, 20)
        tv_title.text = "系统消息"
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        mAdapter.emptyView = GetView.getView(this, "暂无消息")
        refrelayout.setOnRefreshListener {
            // finishRefresh(1500) stops the spinner after a fixed delay, not when the reply
            // arrives; the same holds for finishLoadMore below.
            refrelayout.finishRefresh(1500)
            isRefresh = true
            mPresenter.news_list(getToken(), 1, 20)
        }
        refrelayout.setOnLoadMoreListener {
            refrelayout.finishLoadMore(1500)
            isRefresh = false
            mPresenter.news_list(getToken(), mPage, 20)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            if (position == 0) {
                // Row 0 is the summary entry added in success, not a real message.
                startActivity(Intent(this, MessageListActivity::class.java))
            } else {
                // The type picks the target: 1 opens order details by order_id, 2 the withdraw
                // screen, 101 web content by id, and 102 the item's url in XHtmlActivity. Any
                // other type opens nothing but is still marked read below.
                val type = mAdapter.getItem(position)?.type
                when (type) {
                    1 -> {
                        startActivity(
                            Intent(
                                this,
                                OrderInfoActivity::class.java
                            ).putExtra(OrderInfoActivity.ORDER_ID, "${mAdapter.getItem(position)?.order_id}")
                                .putExtra(OrderInfoActivity.ORDER_NEW,"1")
                        )
                    }
                    2 -> {
                        startActivity(Intent(this, WithdrawActivity::class.java))
                    }
                    101 -> {
                        startActivity(
                            Intent(
                                this,
                                WebActivity::class.java
                            ).putExtra("id", "${mAdapter.getItem(position)?.id}")
                                .putExtra("type", "message_new_content")
                        )
                    }
                    102 ->{
                        val url = mAdapter.getItem(position)?.url
                        val intent = Intent(this@MessageActivity, XHtmlActivity::class.java)
                        intent.putExtra(XHtmlActivity.HTML_URL, url)
                        startActivity(intent)
                    }
                }
                // The read flag is changed only on the local item, so the row redraws as read at
                // once.
                if (mAdapter.getItem(position)?.is_read == 0) {
                    mAdapter.getItem(position)?.is_read = 1
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
