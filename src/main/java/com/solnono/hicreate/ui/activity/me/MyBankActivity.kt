/*
 * Lists the user's bank cards from MyBankPresenter. A card can be deleted from a right-side swipe
 * menu, and the screen can return a chosen card to its caller. A successful delete, or a card
 * added in AddBankActivity that ends with result code 1, triggers a full reload through mybank,
 * and success replaces mList wholesale. When getStringInt("type") returns "tx", tapping a card
 * finishes the screen with result code 1 and the card in the "bean" extra.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Intent

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.MyBankContract
import com.solnono.hicreate.mvp.model.bean.MyBankBean
import com.solnono.hicreate.mvp.model.bean.MyBankX
import com.solnono.hicreate.mvp.presenter.MyBankPresenter
import com.solnono.hicreate.ui.adapter.MyBankAdapter
import com.solnono.hicreate.utils.util.SizeUtils
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import kotlinx.android.synthetic.main.activity_my_bank.*

import java.io.Serializable

class MyBankActivity : BaseActivity(), MyBankContract.View {
    override fun delsuccess(bean: Any) {
        // The deleted card is dropped only once the server reports success, by reloading the
        // list from the server.
        mPresenter.mybank(getToken())

    }


    override fun start() {
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    private val mList = arrayListOf<MyBankX>()
    private var mdAdapter: MyBankAdapter = MyBankAdapter(R.layout.item_bank, mList)
    override fun success(bean: MyBankBean) {
        mList.clear()
        mList.addAll(bean.list)
        mdAdapter.notifyDataSetChanged()
    }

    private val mPresenter: MyBankPresenter by lazy { MyBankPresenter() }
    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_bank
    }

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        mPresenter.mybank(getToken())
        btn.text = "添加银行卡"
        tv_title.text = "我的银行卡"
        rv.setSwipeMenuCreator(mSwipeMenuCreator)
        rv.setSwipeMenuItemClickListener(mMenuItemClickListener)
        rv.itemAnimator = DefaultItemAnimator()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mdAdapter
        mdAdapter.setOnItemClickListener { adapter, view, position ->
            // When opened for withdrawal, return the chosen card to the caller
            if ("tx" == getStringInt("type")) {
                val intent=Intent()
                // The cast throws ClassCastException unless MyBankX implements Serializable.
                intent.putExtra("bean", mdAdapter.getItem(position) as Serializable)
                // The result code is 1, not RESULT_OK, so the caller must check for 1.
                setResult(1,intent)
                finish()
            }
        }
        btn.setOnClickListener {
            // Request code 1 is matched in onActivityResult to reload the list.
            startActivityForResult(Intent(this, AddBankActivity::class.java), 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when AddBankActivity returns result code 1; a cancel or any other
        // code leaves it as it is.
        if (requestCode == 1 && resultCode == 1) {
            mPresenter.mybank(getToken())
        }
    }

    /**
     * Gives every row a single right-side delete item, 65dp wide and 130dp tall, converted to
     * pixels by SizeUtils.dip2px.
     */
    internal var mSwipeMenuCreator: SwipeMenuCreator =
        SwipeMenuCreator { leftMenu, rightMenu, position ->
            val closeItem = SwipeMenuItem(this).setText("删除")
                .setTextColor(resources.getColor(R.color.white))
                .setBackground(R.color.btn_color).setWidth(SizeUtils.dip2px(this, 65f))
                .setHeight(SizeUtils.dip2px(this, 130f))
            rightMenu.addMenuItem(closeItem)
        }
    /**
     * Adapter position of the row whose menu item was last tapped.
     */
    private var mPosition = 0
    internal var mMenuItemClickListener: SwipeMenuItemClickListener =
        SwipeMenuItemClickListener { menuBridge ->
            menuBridge.closeMenu()
            val direction = menuBridge.direction
            mPosition = menuBridge.adapterPosition
            val menuPosition = menuBridge.position

            // The menu has only the delete item, so any tap deletes the card at that position by
            // its id. The list itself is left unchanged here and is reloaded in delsuccess. The !!
            // throws if no item exists at that position.
            mPresenter.bank_delete(getToken(),mdAdapter.getItem(mPosition)!!.id)
        }
}
