/*
 * Shows a paged, pull-to-refresh list of messages and opens a different screen for each message
 * depending on its content type. Refresh, load-more, the first load and any EventBus Event all
 * call the presenter's news with the token, a value taken from the adapter and a page size of 10.
 * The presenter answers through success or showError. Tapping a row starts a screen for a result,
 * passing the row position, so a RESULT_OK reply that echoes the position can mark that row read
 * in place. The presenter and EventBus are attached in initView and released in onDetach, so those
 * two calls must stay paired.
 */
package com.solnono.hicreate.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.contract.MessageContractContract
import com.solnono.hicreate.mvp.model.bean.MessageBean
import com.solnono.hicreate.mvp.model.bean.MessageEntity
import com.solnono.hicreate.mvp.model.bean.MessageNewBean
import com.solnono.hicreate.mvp.presenter.MessagePresenter
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.activity.me.MessageListActivity
import com.solnono.hicreate.ui.activity.shop.ChanelShopDetailActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.KillListActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.MessagekListAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.MessageHelper

import kotlinx.android.synthetic.main.fragment_message.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment() : BaseFragment(), MessageContractContract.View{
    companion object {
        fun getInstance(): MessageFragment = MessageFragment()
    }
    /**
     * Created lazily, on first use, when initView attaches this view to it.
     */
    private val mPresenter: MessagePresenter by lazy { MessagePresenter() }
    /**
     * The adapter's backing list; it is handed to the adapter when the adapter is constructed.
     */
    private var mList: ArrayList<MessageEntity> = ArrayList()
    /**
     * Built at construction with mList, so it already exists by the time initView wires it to the
     * RecyclerView.
     */
    private var mAdapter: MessagekListAdapter? = MessagekListAdapter(R.layout.item_message, mList)
    override fun getLayoutId(): Int = R.layout.fragment_message
    /**
     * Left empty; loading starts from initView instead.
     */
    override fun lazyLoad() {
    }

    /**
     * Both indicators are finished because either a refresh or a load-more may have sent the
     * request. A null or empty list turns on no-more-data, which stops further load-more calls.
     */
    override fun success(bean: MessageNewBean) {
        refrelayout.finishRefresh()
        refrelayout.finishLoadMore()
        refrelayout.setNoMoreData(bean.list.isNullOrEmpty())
        // When the adapter's current value is 1, the page replaces the list; any other value
        // appends it to the existing rows.
        if (mAdapter != null && 1 == mAdapter!!.current){
            mAdapter?.resetData(bean.list)
        } else {
            mAdapter?.addDataAll(bean.list)
        }
    }

    override fun success(bean: MessageBean) {
    }

    override fun showLoading() {
       // The safe call makes this a no-op when the base class has no dialog.
       mLoadingDialog?.show()
    }

    override fun dismissLoading() {
       mLoadingDialog?.dismiss()
    }

    /**
     * Both indicators are stopped here so a failed request does not leave a spinner running.
     */
    override fun showError(msg: String, errorCode: Int) {
        refrelayout.finishRefresh()
        refrelayout.finishLoadMore()
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Inside MessageListActivity the header is hidden. Elsewhere, on API 23 and above, the
        // header is padded by the status bar height so its content sits below the status bar.
        if (activity is MessageListActivity){
            layout_top.visibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= 23) {
            val height: Int = StatusBarUtil.getStatusBarHeight(MyApplication.getContext())
            layout_top.setPadding(0, height, 0, 0)
        }

        refrelayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A refresh restarts paging from the value resetCurrent returns, so success
                // replaces the rows when that value is 1.
                mPresenter.news(getToken(), mAdapter!!.resetCurrent(), 10)
            }
        })
        refrelayout.setEnableLoadMore(true)
        refrelayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Load-more uses current without resetting it, so success appends the new page.
                mPresenter.news(getToken(), mAdapter!!.current, 10)
            }
        })
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = mAdapter
        // This placeholder view is shown when the list has no rows.
        mAdapter?.setEmptyView(GetView.getView(activity, "暂无消息"))

        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // If getItem gives null, content_type is null, no branch below matches, and
                // nothing opens.
                val item = mAdapter?.getItem(i)
                val content_type = item?.content_type

                val id = item?.z_id
                val messageId = item?.id
                // Open the target screen that matches the message's content type
                when (content_type) {
                    // Type 1 passes the message's own id as "id", not z_id, and tags the request
                    // as "message".
                    1 -> {
                        val intent: Intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra("id", mAdapter?.getItem(i)?.id)
                        intent.putExtra("type", "message")
                        intent.putExtra(MessageHelper.MESSAGE_POS, i)
                        startActivityForResult(intent, MessageHelper.MESSAGE_REQUEST)
                    }
                    // Types 2 and 3 send z_id as "id" and the message id separately under
                    // MESSAGE_ID.
                    2 ,3 -> {
                        val intent: Intent = Intent(activity, ShopDeliteActivity::class.java)
                        intent.putExtra("id", id)
                        intent.putExtra(MessageHelper.MESSAGE_ID, messageId)
                        intent.putExtra(MessageHelper.MESSAGE_POS, i)
                        startActivityForResult(intent, MessageHelper.MESSAGE_REQUEST)
                    }
                    4 -> {
                        //拼多多
                        val intent: Intent = Intent(activity, GoodsDetailActivity::class.java)
                        intent.putExtra("type", Constant.SHOP_CHANEL_PDD)
                        intent.putExtra("id", id)
                        intent.putExtra(MessageHelper.MESSAGE_ID, messageId)
                        intent.putExtra(MessageHelper.MESSAGE_POS, i)
                        startActivityForResult(intent, MessageHelper.MESSAGE_REQUEST)
                    }

                    5 -> {
                        //京东
                        val intent: Intent = Intent(activity, GoodsDetailActivity::class.java)
                        intent.putExtra("type", Constant.SHOP_CHANEL_JD)
                        intent.putExtra("id", id)
                        intent.putExtra(MessageHelper.MESSAGE_ID, messageId)
                        intent.putExtra(MessageHelper.MESSAGE_POS, i)
                        startActivityForResult(intent, MessageHelper.MESSAGE_REQUEST)
                    }

                    6 , 7 -> {
                        // tb
                        val intent: Intent = Intent(activity, GoodsDetailActivity::class.java)
                        intent.putExtra("type", Constant.SHOP_CHANEL_TB)
                        intent.putExtra("id", id)
                        intent.putExtra(MessageHelper.MESSAGE_ID, messageId)
                        intent.putExtra(MessageHelper.MESSAGE_POS, i)
                        startActivityForResult(intent, MessageHelper.MESSAGE_REQUEST)
                    }

                    8 -> {
                        // chanel
                        val intent: Intent = Intent(activity, ChanelShopDetailActivity::class.java)
                        intent.putExtra("id", id)
                        intent.putExtra("type", Constant.SHOP_CHANEL_VPH)
                        intent.putExtra(MessageHelper.MESSAGE_ID, messageId)
                        intent.putExtra(MessageHelper.MESSAGE_POS, i)
                        startActivityForResult(intent, MessageHelper.MESSAGE_REQUEST)
                    }

                    // Type 9 clears back to the main screen and expects no result, so the row is
                    // not marked read by onActivityResult.
                    9 -> {
                        val intent: Intent = Intent(activity, MainNewActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }

                    10 -> {
                        // Type 10 also uses startActivity, so no read marking follows.
                        val intent: Intent = Intent(activity, KillListActivity::class.java)
                        startActivity(intent)
                    }
                }

            }

        })
        // Registering here is matched by the unregister in onDetach; EventBus throws if the same
        // subscriber is registered twice without unregistering.
        EventBus.getDefault().register(this)

        // This is the initial load, which starts from the reset value.
        mPresenter.news(getToken(), mAdapter!!.resetCurrent(), 10)
    }

    /**
     * Any Event, delivered on the main thread, reloads the list from the reset value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(event: Event) {
        mPresenter.news(getToken(), mAdapter!!.resetCurrent(), 10)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reply without data, one that is not RESULT_OK, or one for another request code is
        // ignored.
        if (data    == null) return
        if (resultCode == Activity.RESULT_OK) {
            if (MessageHelper.MESSAGE_REQUEST== requestCode) {
                // The opened screen must return MESSAGE_POS; -1 means it did not. For example,
                // tapping row 3 sends position 3, and a reply carrying 3 marks item 3 as read.
                val index = data.getIntExtra(MessageHelper.MESSAGE_POS, -1)
                if (index == -1) return
                val item = mAdapter?.getItem(index)
                // Only unread items, those with is_read equal to 0, are changed and redrawn; rows
                // already read are left alone.
                if (item != null && 0 == item.is_read) {
                    item?.is_read = 1
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Unregistering and detaching here stop events and presenter callbacks from reaching this
     * fragment's views after it has detached.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
    }
}
