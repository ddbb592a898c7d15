/*
 * Shows the user's saved collection in a swipeable RecyclerView with pull-to-refresh and
 * load-more, and removes entries through a swipe menu. initView attaches two presenters, requests
 * page 1 and wires up the adapter, the swipe menu and the refresh listeners. List pages come back
 * through success(MyCollectionBean), which either replaces or appends rows depending on the
 * adapter's current page. A swipe click stores the row position in mPosition and sends the delete
 * through one presenter or the other, chosen by sp_type. delsuccess or delFavSuccess then removes
 * the row at that stored position.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Intent

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.contract.GoodsDetailContract
import com.solnono.hicreate.mvp.contract.MyCollectionContract
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean
import com.solnono.hicreate.mvp.model.bean.MyCollectionBean
import com.solnono.hicreate.mvp.presenter.CollectionPresenter
import com.solnono.hicreate.mvp.presenter.GoodsDetailPresenter
import com.solnono.hicreate.ui.activity.shop.ChanelShopDetailActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.MyCollectionAdapter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SizeUtils
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import kotlinx.android.synthetic.main.activity_my_collection.*

import java.lang.ref.WeakReference

//我的 收藏
class MyCollectionActivity : BaseActivity(), MyCollectionContract.View, GoodsDetailContract.View {
    override fun delsuccess(bean: Any) {
        updateData()
    }

    /**
     * Removes the row at mPosition, the position saved by the most recent swipe-menu click, so a
     * second swipe before the first answer arrives changes which row goes.
     */
    private fun updateData() {
        ToastUtils.getInstance().showToast("删除收藏成功!")
        mAdapter?.remove(mPosition)
    }

    override fun delFavSuccess(bean: Any) {
        updateData()
    }

    /**
     * Both refresh and load-more indicators are finished, because either kind of request can end
     * here.
     */
    override fun showError(msg: String, errorCode: Int) {
        ToastUtils.getInstance().showToast(msg)
        refrelayout.finishRefresh()
        refrelayout.finishLoadMore()
    }

    override fun favSuccess(bean: Any) {

    }

    override fun success(bean: MyCollectionBean) {
        dismissLoading()
        refrelayout.finishRefresh()
        // With currentPage at 1 (first load or after a refresh), the page replaces the existing
        // rows; on any other page, for example 2, it is appended to what is already shown.
        if (mAdapter != null && 1 == mAdapter!!.currentPage)
            mAdapter?.resetData(bean.list)
        else
            mAdapter?.addAllData(bean.list)
        refrelayout.finishRefresh()
        refrelayout.finishLoadMore()
        // Only an empty or null page marks the list as finished; a short page, such as 4 rows out
        // of 10, still allows another load-more.
        refrelayout.setNoMoreData(if (bean.list.isNullOrEmpty()) true else false)
    }

    override fun start() {

    }


    /**
     * The dialog can be dismissed with back or a tap outside it.
     */
    override fun showLoading() {
        mLoadingDialog?.setCancelable(true)
        mLoadingDialog?.setCanceledOnTouchOutside(true)
        mLoadingDialog?.show()
    }


    private val mPresenter by lazy { CollectionPresenter() }
    private val mGoodsDetailPresenter by lazy { GoodsDetailPresenter() }
    /**
     * Weak reference to this activity, used as the Context for the layout manager and the swipe
     * menu items.
     */
    public var mAcivity = WeakReference(this)
    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_my_collection


    private var mAdapter: MyCollectionAdapter? = null
    override fun initView() {
        mPresenter.attachView(this)
        mGoodsDetailPresenter.attachView(this)
        // The first request asks for 10 items on page 1, the same page size that refresh and
        // load-more use.
        mPresenter.collect_list(token,1,10)
        //头部标题
        tv_title.text = "我的收藏"
        mAdapter = MyCollectionAdapter(this@MyCollectionActivity)

        rv.setSwipeMenuCreator(mSwipeMenuCreator)
        rv.setSwipeMenuItemClickListener(mMenuItemClickListener)
        rv.itemAnimator = DefaultItemAnimator()
        rv.layoutManager = LinearLayoutManager(mAcivity.get())
        rv.adapter = mAdapter

        // resetCurrent runs before the request, so the reset page is sent and the response takes
        // the replace branch in success.
        refrelayout.setOnRefreshListener {
            mAdapter?.resetCurrent()
            mPresenter.collect_list(token, mAdapter?.currentPage!!,10)
        }
        // Load-more sends whatever page the adapter currently reports and depends on the adapter
        // to track which page comes next.
        refrelayout.setOnLoadMoreListener {
            mPresenter.collect_list(token, mAdapter?.currentPage!!,10)
        }
        mAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val bean = mAdapter?.getItem(position)
                // Types "5" and "6" are checked first and open ShopDeliteActivity with goods_id.
                // Constant.SHOP_CHANEL_VPH opens ChanelShopDetailActivity with ds_goods_id. Every
                // other type opens GoodsDetailActivity with its sp_type and ds_goods_id.
                if (bean?.sp_type == "5" || bean?.sp_type == "6") {
                    val intent = Intent(this@MyCollectionActivity, ShopDeliteActivity::class.java)
                    intent.putExtra("id", bean?.goods_id)
                    startActivity(intent)
                } else {
                    if (Constant.SHOP_CHANEL_VPH == bean?.sp_type) {
                        val intent = Intent(this@MyCollectionActivity, ChanelShopDetailActivity::class.java)
                        intent.putExtra("type", Constant.SHOP_CHANEL_VPH)
                        intent.putExtra("id", bean?.ds_goods_id)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@MyCollectionActivity, GoodsDetailActivity::class.java)
                        intent.putExtra("type", bean?.sp_type.toString())
                        intent.putExtra("id", bean?.ds_goods_id)
                        startActivity(intent)

                    }
                }
            }
        })
    }



    private var mPosition: Int = 0

    /**
     *
     * 侧滑菜单设置
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val deleteItem = SwipeMenuItem(mAcivity.get()).apply {
            setText("取消\n收藏\n")
            setTextColor(resources.getColor(R.color.white))
            setBackground(R.color.btn_color)
            // Each row gets a single right-hand item, 65dp by 116dp, converted to pixels.
            width = SizeUtils.dip2px(mAcivity.get(), 65f)
            height = SizeUtils.dip2px(mAcivity.get(), 116f)
        }
        rightMenu.addMenuItem(deleteItem)
    }

    private val mMenuItemClickListener = SwipeMenuItemClickListener { menuBridge ->
        menuBridge.closeMenu()

        // Kept in a field because the delete answers asynchronously and updateData reads it later.
        mPosition = menuBridge.adapterPosition

        // Rows with view type EMPTY_TYPE never send a delete request.
        if (mAdapter != null && mAdapter!!.getItemViewType(mPosition) == BaseRecyclePagerAdapter.EMPTY_TYPE) {
            return@SwipeMenuItemClickListener
        }
        val bean = mAdapter?.getItem(mPosition)
        if(bean!=null) {
            // Uses the same "5"/"6" split as item clicks: those types go through collect_delete,
            // and all others go through delCollect; both branches pass goods_id.
            if (bean!!.sp_type == "5" || bean?.sp_type == "6") {
                mPresenter.collect_delete(token,bean?.goods_id.toString(),bean!!.sp_type)
            } else {
                mGoodsDetailPresenter.delCollect(token, bean!!.goods_id, bean!!.sp_type)
            }
        }
    }


    override fun success(bean: GoodsDetailBean) {

    }


    override fun dismissLoading() {

        mLoadingDialog?.dismiss()

    }

    /**
     * Both presenters release this view before the activity itself is torn down.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        mGoodsDetailPresenter.detachView()
        super.onDestroy()
    }
}
