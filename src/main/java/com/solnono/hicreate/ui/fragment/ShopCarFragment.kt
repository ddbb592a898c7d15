/*
 * Shows the signed-in user's shopping cart as a swipeable list and lets the user change
 * quantities, select items, check out or delete. Each change goes to ShopCarPresenter first, and
 * the UI updates only in the matching success callback. For example, cart_delete leads to
 * delcarsuccess, which reloads the list through cart and success. The mList instance is shared
 * with ShopCarAdapter and is refilled in place, so the adapter and the fragment always see the
 * same items. Whether the bottom button checks out or deletes is decided by the current text of
 * tv_ed: "编辑" means checkout mode and "完成" means delete mode.
 */
package com.solnono.hicreate.ui.fragment

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.ShopCarContract
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.ShopCarBean
import com.solnono.hicreate.mvp.model.bean.ShopCarLsit
import com.solnono.hicreate.mvp.presenter.ShopCarPresenter
import com.solnono.hicreate.ui.activity.shop.OrderBuildActivity
import com.solnono.hicreate.ui.activity.shop.ShopCartActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.ShopCarAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.util.SizeUtils
import com.xuexiang.xui.widget.textview.supertextview.SuperButton
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import java.math.BigDecimal

/**
 * Acts as the presenter's view and also as the adapter's quantity listener. The view fields are
 * reached through view!!, so the UI methods must run only while the fragment's view exists.
 */
class ShopCarFragment : BaseFragment(), View.OnClickListener, ShopCarContract.View, ShopCarAdapter.OnAddViewListenter {
    /**
     * Called after place_cart succeeds. It opens the order screen with the returned order number,
     * marked as a shop order.
     */
    override fun placecartsuccess(bean: RegisterBean) {

        val intent = Intent(activity, OrderBuildActivity::class.java)
        intent.putExtra(OrderBuildActivity.ORDER_NO, bean.order)

        intent.putExtra(OrderBuildActivity.ORDER_TYPE, OrderBuildActivity.ORDER_SHOP)
        startActivity(intent)
    }

    /**
     * The server's reply is ignored, and the whole cart is fetched again so the list matches the
     * server after a delete.
     */
    override fun delcarsuccess(bean: Any) {
        mPresenter.cart(getToken())
    }

    /**
     * Applies the quantity step requested in onAddView only after the server confirms it. It
     * relies on mIsadd and mAddPosition, which are set just before num_cart is called.
     */
    override fun numcarsuccess(bean: Any) {
        if (mIsadd) {
            mList[mAddPosition].num = mList[mAddPosition].num + 1
        } else {
            mList[mAddPosition].num = mList[mAddPosition].num - 1
        }

        mAdapter?.notifyDataSetChanged()
        // Recomputes the total over selected rows as price × quantity. The price is parsed from
        // its string form so the result avoids binary rounding. For example, 19.9×3 plus 5.0×2
        // gives 69.7, and mNum becomes 5, a sum of quantities rather than a count of rows.
        var mNum = 0
        var all_price = BigDecimal("0.0")
        for (lsit in mList) {
            if (lsit.isSelect) {
                all_price = all_price.add(
                    BigDecimal(lsit.selling_price.toString()).multiply(
                        BigDecimal(
                            lsit.num
                        )
                    )
                )
                mNum += lsit.num
            }
        }
        view!!.findViewById<TextView>(R.id.tv_all_money).text = "合计：¥" + all_price.toDouble()
        // The checkout count is shown only in checkout mode, because in delete mode the button
        // label stays "删除".
        if ("编辑" == view!!.findViewById<TextView>(R.id.tv_ed).getString())
            view!!.findViewById<SuperButton>(R.id.btnSubmit).text = "去结算(" + mNum + ")"
    }

    /**
     * Reloads the cart every time the fragment comes back, for example after returning from the
     * order or detail screen.
     */
    override fun onResume() {
        mPresenter.cart(getToken())
        super.onResume()
    }

    private val mPresenter: ShopCarPresenter by lazy {
        ShopCarPresenter()
    }
    /**
     * An empty-cart placeholder, built once when the fragment is constructed, using the
     * application context. success adds it to or removes it from the list header.
     */
    var view_2: RelativeLayout =GetView.getView(MyApplication.context.applicationContext, "还没有添加任何商品") as RelativeLayout
    /**
     * Called by the adapter's plus or minus control. It only records the step and sends it; the
     * local quantity changes later in numcarsuccess. Type 1 is sent when isAdd holds and position
     * is within the size check; every other case sends type 2.
     */
    override fun onAddView(number: Int, isAdd: Boolean, position: Int) {
        mIsadd = isAdd
        mAddPosition = position

        if (isAdd && mList.size >= position) {
            mPresenter.num_cart(getToken(), 1, mList[position].id)
        } else {
            mPresenter.num_cart(getToken(), 2, mList[position].id)

        }
    }

    private var mAdapter: ShopCarAdapter? = null
    /**
     * Mirrors the select-all icon. It is true only when the list is non-empty and every item is
     * selected.
     */
    private var mIsSelectAll = false
    var mIsadd = false
    /**
     * The row last deleted through the swipe menu.
     */
    private var mPosition: Int = 0
    /**
     * The row waiting for a quantity confirmation. It starts at -1 until the first onAddView call.
     */
    var mAddPosition: Int = -1
    /**
     * This same ArrayList is handed to ShopCarAdapter, so it must be cleared and refilled rather
     * than replaced.
     */
    private var mList: ArrayList<ShopCarLsit> = ArrayList()


    internal lateinit var mSwipeMenuCreator: SwipeMenuCreator
    internal lateinit var mMenuItemClickListener: SwipeMenuItemClickListener
    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    /**
     * Refills the shared list with the server's items, then brings the placeholder, padding,
     * button label, total and select-all icon in line with it.
     */
    override fun success(bean: ShopCarBean) {
        mList.clear()
        mList.addAll(bean.lsit)
        // For an empty cart, the placeholder is added at most once; the headerItemCount check
        // returns early if it is already there. Swiping is also turned off, since there are no
        // items to delete.
        if (mList.size==0){
            if (view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).headerItemCount > 0) {
                return
            }
            view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).setItemViewSwipeEnabled(false)
            view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).addHeaderView(view_2)
        }else{
            if (view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).headerItemCount > 0) {
                view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).removeHeaderView(view_2)
            }
        }
        // The 400 px top padding pushes the empty-cart placeholder down. It is cleared again as
        // soon as items exist.
        if (mList.size==0){
            view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).setPadding(0, 400, 0, 0)

        }else{
            view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).setPadding(0, 0,0,0)
        }

            if ("编辑" == view!!.findViewById<TextView>(R.id.tv_ed).getString()) {
                view!!.findViewById<SuperButton>(R.id.btnSubmit).text = "去结算(" + mAdapter?.selectNumber() + ")"
            } else {
                view!!.findViewById<SuperButton>(R.id.btnSubmit).text = "刪除"
            }
            // The total label is reset to zero on each reload, whatever selection the items carry.
            view!!.findViewById<TextView>(R.id.tv_all_money).text = "合计：¥0"

        mAdapter?.notifyDataSetChanged()
        // Returns at the first unselected item, marking select-all off. Reaching the code after
        // the loop means every item is selected, or the list is empty.
        for (lsit in mList) {
            if (!lsit.isSelect) {
                mIsSelectAll = false
                view!!.findViewById<ImageView>(R.id.im_selects).setBackgroundResource(R.mipmap.select_un)
                return
            }
        }
        // With an empty list the loop runs zero times, so this line keeps select-all false and the
        // icon unselected.
        mIsSelectAll = mList.size != 0
        if (mList.size != 0)
            view!!.findViewById<ImageView>(R.id.im_selects).setBackgroundResource(R.mipmap.select_car)
        else
            view!!.findViewById<ImageView>(R.id.im_selects).setBackgroundResource(R.mipmap.select_un)
    }

    companion object {
        fun getInstance(): ShopCarFragment {
            return ShopCarFragment()
        }
    }

    /**
     * The loading dialog can be dismissed by the user, so a request may still finish after the
     * dialog is gone.
     */
    override fun showLoading() {
        getMLoadingDialog()?.setCancelable(true)
        getMLoadingDialog()?.setCanceledOnTouchOutside(true)
        getMLoadingDialog()?.show()
    }

    override fun dismissLoading() {
        getMLoadingDialog()?.dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.frament_swipe
    }

    /**
     * Builds the swipe menu pieces when the fragment is constructed; initView attaches them to the
     * list later.
     */
    init {

        // Adds a single "删除" button, 65×106 dp converted to pixels, to the right-hand menu of
        // every row.
        mSwipeMenuCreator =
            SwipeMenuCreator { _: SwipeMenu, menu1: SwipeMenu, _: Int ->
                val item = SwipeMenuItem(activity!!)
                item.setText("删除")
                    .setTextColor(resources.getColor(R.color.white)) // 文字颜色
                    .setBackground(R.color.btn_color)
                item.width = SizeUtils.dip2px(activity, 65f)
                item.height = SizeUtils.dip2px(activity, 106f)

                menu1.addMenuItem(item)

            }

        // A swipe delete removes only one row. It sends that row's id, and delcarsuccess then
        // reloads the cart.
        mMenuItemClickListener =
            SwipeMenuItemClickListener { menuBridge: SwipeMenuBridge ->
                menuBridge.closeMenu()
                //删除
                mPosition = menuBridge.adapterPosition
                mPresenter.cart_delete(getToken(), mList[mPosition].id.toString())
                val direction = menuBridge.direction // 左侧还是右侧菜单：
                val adapterPosition = menuBridge.adapterPosition // RecyclerView的Item的position
                val menuPosition = menuBridge.position // 菜单在RecyclerView的Item中的position

            }
    }

    /**
     * Handles the mode toggle, select-all and the bottom button; all of them update shared state
     * and labels directly.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Switching to "完成" hides ll_hide and turns the button into delete. Switching back
            // restores the checkout count from the adapter.
            R.id.tv_ed -> {
                if ("编辑" == view!!.findViewById<TextView>(R.id.tv_ed).getString()) {
                    view!!.findViewById<TextView>(R.id.tv_ed).text = "完成"
                    view!!.findViewById<LinearLayout>(R.id.ll_hide).visibility = View.GONE
                    view!!.findViewById<SuperButton>(R.id.btnSubmit).text = "删除"

                } else {
                    view!!.findViewById<TextView>(R.id.tv_ed).text = "编辑"
                    view!!.findViewById<LinearLayout>(R.id.ll_hide).visibility = View.VISIBLE
                    view!!.findViewById<SuperButton>(R.id.btnSubmit).text = "去结算(" + mAdapter?.selectNumber() + ")"

                }
            }
            // Select-all toggles every item at once. Turning it on recomputes the total, just as
            // numcarsuccess does.
            R.id.ll_all -> {
                if (mIsSelectAll) {
                    view!!.findViewById<ImageView>(R.id.im_selects).setBackgroundResource(R.mipmap.select_un)
                    mIsSelectAll = false
                    for (lsit in mList) {
                        lsit.isSelect = false
                    }
                    mAdapter?.notifyDataSetChanged()
                    view!!.findViewById<TextView>(R.id.tv_all_money).text = "合计:￥0"
                    if ("编辑" == view!!.findViewById<TextView>(R.id.tv_ed).getString())
                        view!!.findViewById<SuperButton>(R.id.btnSubmit).text = "去结算(" + mAdapter?.selectNumber() + ")"
                } else {
                    view!!.findViewById<ImageView>(R.id.im_selects).setBackgroundResource(R.mipmap.select_car)
                    mIsSelectAll = true
                    for (lsit in mList) {
                        lsit.isSelect = true
                    }
                    mAdapter?.notifyDataSetChanged()
                    var mNum = 0
                    var all_price = BigDecimal("0.0")
                    for (lsit in mList) {
                        if (lsit.isSelect) {
                            all_price = all_price.add(BigDecimal(lsit.selling_price.toString()).multiply(BigDecimal(lsit.num)))

                            mNum += lsit.num
                        }
                    }
                    view!!.findViewById<TextView>(R.id.tv_all_money).text = "合计：¥" + all_price.toDouble()

                    if ("编辑" == view!!.findViewById<TextView>(R.id.tv_ed).getString())
                        view!!.findViewById<SuperButton>(R.id.btnSubmit).text = "去结算(" + mNum + ")"
                }
            }
            // Joins the ids of selected items into one comma string. For example, ids 12 and 15
            // give "12,15," and the trailing comma is trimmed to "12,15".
            R.id.btnSubmit -> {
                var list = ""
                for (lsit in mList) {
                    if (lsit.isSelect) {
                        list += lsit.id.toString() + ","
                    }
                }
                // An empty cart returns silently. A cart with nothing selected shows a prompt
                // instead of sending an empty id list.
                if (mList.size > 0 && list.length > 0) {
                    list = list.substring(0, list.length - 1)
                } else if (mList.size > 0 && list.length == 0) {
                    showToast("请选择商品")

                    return
                } else if (mList.size == 0) {
                    return
                }

                // The same id list goes to checkout or to deletion, depending on the current mode.
                if ("编辑" == view!!.findViewById<TextView>(R.id.tv_ed).getString())
                    mPresenter.place_cart(getToken(), list)
                else {
                    mPresenter.cart_delete(getToken(), list)

                }
            }
        }
    }

    override fun lazyLoad() {}
    /**
     * The presenter must be attached before the first cart request so that success has a view to
     * update. The swipe creator and listener from init must be set before the adapter.
     */
    override fun initView() {
        mPresenter.attachView(this)
        mPresenter.cart(getToken())
        view!!.findViewById<TextView>(R.id.tv_ed).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_all).setOnClickListener(this)
        view!!.findViewById<SuperButton>(R.id.btnSubmit).setOnClickListener(this)

        view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).setSwipeMenuCreator(mSwipeMenuCreator);

        view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).setSwipeMenuItemClickListener(mMenuItemClickListener); // 菜单点击监听。


        view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(activity)
        // The adapter receives mList itself, so calling notifyDataSetChanged after changing the
        // list is enough to redraw it.
        mAdapter = ShopCarAdapter(R.layout.item_shop_car, mList)
        view!!.findViewById<SwipeMenuRecyclerView>(R.id.rv).adapter = mAdapter

        var refreshLayout1: SmartRefreshLayout = view!!.findViewById(R.id.refrelayout)
        // The refresh animation is closed after 1500 ms however long the reload takes, and the
        // list is then reloaded.
        refreshLayout1.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refrelayout).finishRefresh(1500);
                mPresenter.cart(getToken())
            }
        })

        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    // Tapping a row's checkbox flips that item, recomputes the total and count,
                    // then turns select-all on only if no item is left unselected.
                    R.id.im_select -> {

                        if (mList[i].isSelect)
                            mList[i].isSelect = false
                        else mList[i].isSelect = true
                        mAdapter?.notifyDataSetChanged()
                        var mNum = 0
                        var all_price = BigDecimal("0.0")
                        for (lsit in mList) {
                            if (lsit.isSelect) {
                                all_price = all_price.add(
                                    BigDecimal(lsit.selling_price.toString()).multiply(BigDecimal(lsit.num))
                                )
                                mNum += lsit.num

                            }
                        }
                        // This label uses a colon and currency sign that differ from the ones set
                        // in numcarsuccess and in the select-all branch.
                        this@ShopCarFragment.view!!.findViewById<TextView>(R.id.tv_all_money).text = "合计:¥" + all_price.toDouble()
                        if ("编辑" == this@ShopCarFragment.view!!.findViewById<TextView>(R.id.tv_ed).getString())
                            this@ShopCarFragment.view!!.findViewById<SuperButton>(R.id.btnSubmit).text = "去结算(" + mNum + ")"
                        for (lsit in mList) {
                            if (!lsit.isSelect) {
                                mIsSelectAll = false
                                this@ShopCarFragment.view!!.findViewById<ImageView>(R.id.im_selects).setBackgroundResource(R.mipmap.select_un)
                                return
                            }
                        }
                        mIsSelectAll = true
                        this@ShopCarFragment.view!!.findViewById<ImageView>(R.id.im_selects).setBackgroundResource(R.mipmap.select_car)
                    }
                    // Both the row body and tv_del open the product detail screen, passing the
                    // item's goods_id as a string extra named "id".
                    R.id.content_ll -> {
                        var intent = Intent(activity, ShopDeliteActivity::class.java)
                        intent.putExtra("id", mAdapter?.getItem(i)?.goods_id.toString())
                        startActivity(intent)

                    }
                    R.id.tv_del -> {
                        var intent = Intent(activity, ShopDeliteActivity::class.java)
                        intent.putExtra("id", mAdapter?.getItem(i)?.goods_id.toString())
                        startActivity(intent)
                    }
                }


            }
        })
        // Routes the adapter's plus and minus taps to onAddView.
        mAdapter?.setOnAddLisenter(this)
        // On API 23 and above, view_top is resized to the status bar height, so the content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 23) {

            var mStatusHeight = StatusBarUtil.getStatusBarHeight(MyApplication.context)
            val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mStatusHeight)

            view!!.findViewById<View>(R.id.view_top).layoutParams = layoutParam
        }
        // The back arrow is shown only when the fragment is hosted by ShopCartActivity, and
        // tapping it closes that activity.
        if (activity is ShopCartActivity) {
            view!!.findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE

            view!!.findViewById<ImageView>(R.id.iv_back)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity?.finish()
                    }
                })
        }


    }

    /**
     * Detaches the presenter before the fragment is destroyed, so late responses do not reach the
     * view.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
