/*
 * Lets the user pick where withdrawals go (WeChat, Alipay or one of their bank cards) and records
 * the choice through SPUtils as a type tag, a display name and a card id before closing the
 * screen. Every onResume calls loadData, which fetches the binding state and the card list and
 * redraws the rows, labels and adapter. Bind, unbind, add-card and delete actions all lead back to
 * loadData, either directly, through onActivityResult, or through onResume when the user returns.
 * The two label views also hold state: their text decides whether a tap binds or selects, and
 * their selected flag marks the saved method.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.model.bean.BankListBean
import com.solnono.hicreate.ui.adapter.BankListAdapter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Logger
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.utils.util.SizeUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xuexiang.xui.widget.popupwindow.PopWindow
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener

import kotlinx.android.synthetic.main.activity_select_withdrawal_method.*

class SelectWithdrawalMethodActivity : BaseActivity() {

    private val mContext : Context = this
    private val activity : AppCompatActivity = this
    private var mPage : Int = 1
    // The adapter gets this activity as its Context at construction time. It is the single source
    // of card rows, read by position in both item clicks and swipe deletes.
    private var mAdapter = BankListAdapter(mContext)
    private var mPosition : Int = 0

    // Null until the user starts a WeChat authorization. Once set, it receives forwarded activity
    // results and is released in onDestroy.
    private var mShareAPI : UMShareAPI? = null

    private var selectBankCard : BankListBean.BankCardListBean.DataBean = BankListBean.BankCardListBean.DataBean()

    override fun layoutId(): Int {
        return R.layout.activity_select_withdrawal_method
    }

    // Only wires click handlers and the card list. No data is loaded here, because onResume calls
    // loadData every time the screen is shown.
    override fun initData() {

        back_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // If the label still shows the bind text, tapping the WeChat row starts binding. Otherwise
        // it saves WeChat as the withdrawal method, clears the stored card id so no earlier bank
        // card stays attached, and closes the screen.
        wechat_ll.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(wechat_bind_unbind_tv.text.toString() == "绑定微信号"){
                    Logger.d("绑定微信")
                    mShareAPI = UMShareAPI.get(this@SelectWithdrawalMethodActivity)
                    mShareAPI?.getPlatformInfo(this@SelectWithdrawalMethodActivity,SHARE_MEDIA.WEIXIN,authListener)
                }else{
                    SPUtils.getInstance().setWithdrawType(WITHDRAW_WX)
                    SPUtils.getInstance().setWithdrawName("微信")
                    SPUtils.getInstance().setWithdrawCardId("")
                    finish()
                }
            }
        })

        // The label behaves differently from its row: once WeChat is bound, tapping it opens the
        // unbind confirmation instead of selecting WeChat.
        wechat_bind_unbind_tv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(wechat_bind_unbind_tv.text.toString() == "绑定微信号"){
                    Logger.d("绑定微信")
                    mShareAPI = UMShareAPI.get(this@SelectWithdrawalMethodActivity)
                    mShareAPI?.getPlatformInfo(this@SelectWithdrawalMethodActivity,SHARE_MEDIA.WEIXIN,authListener)
                }else{
                    Logger.d("解绑")
                    showPop(wechat_bind_unbind_tv, WITHDRAW_WX)
                }
            }
        })

        // Follows the WeChat pattern, but binding opens BindAlipayActivity. No result is awaited
        // here, because onResume reloads the state when the user comes back.
        alipay_ll.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(alipay_bind_unbind_tv.text.toString() == "绑定支付宝"){
                    startActivity(Intent(this@SelectWithdrawalMethodActivity, BindAlipayActivity::class.java))
                }else{
                    SPUtils.getInstance().setWithdrawType(WITHDRAW_ALi)
                    SPUtils.getInstance().setWithdrawName("支付宝")
                    SPUtils.getInstance().setWithdrawCardId("")
                    finish()
                }
            }
        })

        // When Alipay is bound, the label asks for unbind confirmation rather than selecting
        // Alipay.
        alipay_bind_unbind_tv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(alipay_bind_unbind_tv.text.toString() == "绑定支付宝"){
                    startActivity(Intent(this@SelectWithdrawalMethodActivity, BindAlipayActivity::class.java))
                }else{
                    Logger.d("解绑")
                    showPop(alipay_bind_unbind_tv, WITHDRAW_ALi)
                }
            }
        })


        // Request code 1 pairs with onActivityResult, which reloads only when AddBankActivity
        // returns result code 1.
        bind_bank_ll.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@SelectWithdrawalMethodActivity.startActivityForResult(
                    Intent(this@SelectWithdrawalMethodActivity, AddBankActivity::class.java)
                    ,1)
            }
        })

        add_bank_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@SelectWithdrawalMethodActivity.startActivityForResult(
                    Intent(this@SelectWithdrawalMethodActivity, AddBankActivity::class.java)
                    ,1)
            }
        })


        // Each card row gets a right-side delete item from mSwipeMenuCreator, and taps on it go to
        // mMenuItemClickListener.
        rv.setSwipeMenuCreator(mSwipeMenuCreator)

        rv.setSwipeMenuItemClickListener(mMenuItemClickListener)

        rv.itemAnimator = DefaultItemAnimator()

        rv.layoutManager = LinearLayoutManager(this)// 布局管理器
        rv.adapter = mAdapter // 设置Adapter

        // Choosing a card stores the bank tag, the card's bank_name and its id, then closes the
        // screen. getItem is force-unwrapped for the name, so the position must lie inside the
        // adapter's data.
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val withdrawId = (mAdapter.getItem(position))?.id
                SPUtils.getInstance().setWithdrawType(WITHDRAW_BRANK)
                SPUtils.getInstance().setWithdrawName(mAdapter.getItem(position)!!.bank_name)
                SPUtils.getInstance().setWithdrawCardId(withdrawId)
                finish()
            }
        })
    }

    override fun initView() {

    }

    override fun start() {

    }

    // Reloading here keeps the screen current after returning from BindAlipayActivity, from
    // AddBankActivity, or from the WeChat authorization flow.
    override fun onResume() {
        super.onResume()
        loadData()
    }

    // First clears the adapter's remembered withdrawal text and reads the saved type. It then
    // requests page mPage with size 10; mPage never changes in this class, so each load asks for
    // page 1. On a success code, each section is redrawn from the response, and a label is marked
    // selected only when its account is bound and the saved type matches its tag.
    private fun loadData(){
        mAdapter.resetWithdraw()
        val type = SPUtils.getInstance().getWithdrawType()

        addSubscription(RetrofitManager.getService().withdrawalWay(getToken(),mPage.toString(),"10")
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ base ->

                if(base != null && HttpConstant.HTTP_REQUESET_CODE == base!!.result){
                    // The response reports WeChat as bound when openid equals "1". For example,
                    // with saved type "3" and openid "1", the label reads 解绑 and is selected. With
                    // saved type "2" and the same openid, it reads 解绑 but stays unselected.
                    if("1".equals(base.data.openid)){
                        wechat_binded_tv.visibility = View.VISIBLE
                        wechat_bind_unbind_tv.text = "解绑"
                        wechat_bind_unbind_tv.isSelected = WITHDRAW_WX == type

                    }else{
                        wechat_binded_tv.visibility = View.GONE
                        wechat_bind_unbind_tv.text = "绑定微信号"
                        wechat_bind_unbind_tv.isSelected = false
                    }

                    // An empty or null alipay_account counts as unbound. The account text row is
                    // hidden and the label returns to the bind text.
                    if(!TextUtils.isEmpty(base.data?.alipay_account)){
                        alipay_account_tv.visibility = View.VISIBLE
                        alipay_account_tv.text  = base.data?.alipay_account
                        alipay_bind_unbind_tv.text = "解绑"
                        alipay_bind_unbind_tv.isSelected = WITHDRAW_ALi == type
                    }else{
                        alipay_account_tv.visibility = View.GONE
                        alipay_bind_unbind_tv.text = "绑定支付宝"
                        alipay_bind_unbind_tv.isSelected = false
                    }

                    // A null or empty card list shows only the add-card row. Otherwise the list
                    // and the add button are shown instead.
                    if(base.data?.bank_card_list?.data == null || base.data?.bank_card_list?.data?.size == 0){
                        bind_bank_ll.visibility = View.VISIBLE
                        rv.visibility = View.GONE
                        add_bank_btn.visibility = View.GONE
                    }else{
                        bind_bank_ll.visibility = View.GONE
                        rv.visibility = View.VISIBLE
                        add_bank_btn.visibility = View.VISIBLE

                        // The saved id is compared with each card's id. On the first match, the
                        // adapter is given that id before setNewData, so the new rows are drawn
                        // with it.
                        val id = SPUtils.getInstance().getWithdrawId()
                        // Stop at the first card matching the saved withdrawal id
                        run breaking@{
                            base.data?.bank_card_list?.data?.forEach {
                                if(id.equals(it.id)){
                                    mAdapter.resetWithdrawIdText(id)
                                    return@breaking
                                }
                            }
                        }

                        mAdapter.setNewData(base.data?.bank_card_list?.data)
                    }

                    // When the adapter holds no withdraw text and neither label is selected, the
                    // saved choice points at nothing shown, so all three stored values are wiped.
                    // Example: the saved type was the bank tag and that card is no longer in the
                    // list, so nothing matches and the stored choice is cleared.
                    if(TextUtils.isEmpty(mAdapter.getWithdrawText())
                        && !wechat_bind_unbind_tv.isSelected && !alipay_bind_unbind_tv.isSelected){
                        SPUtils.getInstance().setWithdrawType("")
                        SPUtils.getInstance().setWithdrawName("")
                        SPUtils.getInstance().setWithdrawCardId("")
                    }

                }else{
                    // A response that is non-null but carries a failing code shows its msg. A null
                    // response reaches this branch too, and base?.msg passes null to the toast.
                    ToastUtils.getInstance().showToast(base?.msg)
                }
            },{
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
            }))
    }

    // Builds one right-side delete item per row, 75dp wide and 55dp high, converted to pixels
    // through SizeUtils. The left menu is left empty.
    internal var mSwipeMenuCreator : SwipeMenuCreator = object : SwipeMenuCreator{
        override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu, viewType: Int) {

            var width = SizeUtils.dip2px(activity, 75F)

            val item1 = SwipeMenuItem(activity)
            item1.image = R.mipmap.bank_del
            item1.text = "删除"
            item1.textColor = resources.getColor(R.color.white)
            item1.background = R.color.btn_color
            item1.width = width
            val height : Int = SizeUtils.dip2px(activity, 55F)
            item1.height = height

            rightMenu.addMenuItem(item1)
        }
    }

    // Closes the swiped menu, then deletes the card at the row's adapter position. Because the
    // menu has only one item, any tap is treated as delete without checking the menu position.
    internal var mMenuItemClickListener : SwipeMenuItemClickListener = object : SwipeMenuItemClickListener{

        override fun onItemClick(menuBridge: SwipeMenuBridge?) {
            menuBridge?.closeMenu()

            val direction = menuBridge?.direction // 左侧还是右侧菜单。
            val adapterPosition = menuBridge?.adapterPosition // RecyclerView的Item的position。
            val menuPosition = menuBridge?.position

            val bean = mAdapter.getItem(menuBridge!!.adapterPosition) as BankListBean.BankCardListBean.DataBean
            deleteBankCard(bean, menuBridge.adapterPosition)
        }
    }

    // The card id is converted with toInt, so a non-numeric id throws before any request is sent.
    // On result 1, the row is removed locally at once and loadData then refetches. That refetch
    // also wipes the saved choice if the deleted card was the selected one.
    private fun deleteBankCard(item : BankListBean.BankCardListBean.DataBean, pos : Int){
        addSubscription(RetrofitManager.getService().bank_delete(getToken(),item.id.toInt())
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                if(it != null && it.result == 1){
                    Logger.d("11111111")
                    mAdapter.remove(pos)
                    ToastUtils.getInstance().showToast("删除成功")
                    loadData()
                }else{
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            },{
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
            }))
    }

    // 解绑微信、支付宝
    private fun unbinding(pay_type : String){
        addSubscription(RetrofitManager.getService().unbinding(getToken(),pay_type)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                if(it != null && it.result == 1){
                    ToastUtils.getInstance().showToast("解绑成功!")
                    loadData()
                }else{
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            },{ ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it)) }))
    }

    // Hold the ids from the last WeChat authorization that returned an openid; they are sent to
    // wechatBinding.
    var mUnionid = ""
    var mOpenid = ""
    // Receives the WeChat authorization result from the share API. Error and cancel only show a
    // toast and leave the screen unchanged.
    internal var authListener: UMAuthListener = object : UMAuthListener {
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            Log.i("data--",data.keys.toString())
            // A missing openid or unionid is read as an empty string; a missing openid shows the
            // cannot-get-user-info message.
            val openId = data["openid"] ?: ""
            val unionid = data["unionid"] ?: ""
            // Only a non-empty openid leads to a bind request. On success, the badge and label
            // change in place, but the selected flag and the saved type wait for the next
            // loadData.
            if (!isNull(openId)) {
                mUnionid = unionid
                mOpenid = openId

                addSubscription(RetrofitManager.getService().wechatBinding(getToken(),mUnionid,mOpenid)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe({
                        if(it != null && it.result == 1){
                            ToastUtils.getInstance().showToast("微信绑定成功!")
                            this@SelectWithdrawalMethodActivity.wechat_binded_tv.visibility = View.VISIBLE
                            this@SelectWithdrawalMethodActivity.wechat_bind_unbind_tv.setText("解绑")
                        }else{
                            ToastUtils.getInstance().showToast(it?.msg)
                        }
                    },{ ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it)) }))

            } else {
                showToast("无法获取用户信息")
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            showToast("授权失败")
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            showToast("授权取消")
        }

        override fun onStart(platform: SHARE_MEDIA) {

        }
    }

    // Shows a centered confirmation popup and dims the window to half alpha while it is open. The
    // dismiss listener restores full alpha, so cancel, confirm and an outside tap all undo the
    // dimming.
    private fun showPop(view : View, pay_type : String){

        val contentView : View = LayoutInflater.from(this).inflate(
            R.layout.pop_comfirm_unbind
            ,null)
        val popWindow = PopWindow(contentView)
        popWindow.isOutsideTouchable = true
        contentView.findViewById<Button>(R.id.cancel_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                popWindow.dismiss()
            }
        })
        // Only the two unbindable tags set a message; any other tag keeps the layout's own text.
        if(pay_type == WITHDRAW_WX){
            contentView.findViewById<TextView>(R.id.text_tv).text = "确定解绑微信？"
        }else if(pay_type == WITHDRAW_ALi){
            contentView.findViewById<TextView>(R.id.text_tv).text = "确定解绑支付宝？"
        }
        contentView.findViewById<Button>(R.id.confirm_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The unbind request is started before the popup closes; its result arrives later
                // and triggers loadData on success.
                unbinding(pay_type)
                popWindow.dismiss()
            }
        })

        popWindow.setOnDismissListener {
            val wl: WindowManager.LayoutParams = window.attributes
            wl.alpha = 1.0f
            window.attributes = wl
        }

        val wl: WindowManager.LayoutParams = window.attributes
        wl.alpha = 0.5f
        window.attributes = wl
        popWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_transparent))
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    // Request code 1 with result 1 is the add-card success path. Every other result goes to the
    // share API so it can finish the WeChat authorization callback. When no authorization has
    // started, mShareAPI is null and the result is dropped.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("返回的 = "+requestCode  +"  "+resultCode)
        if(requestCode == 1 && resultCode == 1){
            loadData()
        }else{
            mShareAPI?.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Releases the share API, if one was created, before the base class tears the activity down.
    override fun onDestroy() {
        mShareAPI?.release()
        super.onDestroy()
    }


    // Type tags written by setWithdrawType and compared in loadData. The private setters let other
    // classes read them but not change them.
    companion object {
        var WITHDRAW_BRANK = "1"
            private set
        var WITHDRAW_ALi = "2"
            private set
        var WITHDRAW_WX = "3"
            private set
    }
}
