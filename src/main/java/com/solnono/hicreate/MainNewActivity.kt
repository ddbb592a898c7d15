package com.solnono.hicreate

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.jiguang.jmlinksdk.api.JMLinkAPI
import cn.jiguang.jmlinksdk.api.JMLinkCallback

import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.meiqia.core.bean.MQMessage
import com.meiqia.core.callback.OnGetMessageListCallback
import com.meiqia.core.callback.SimpleCallback
import com.meiqia.meiqiasdk.controller.MessageReceiver
import com.meiqia.meiqiasdk.model.Agent
import com.meiqia.meiqiasdk.model.BaseMessage
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseActivity
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.dialog.EnjoyDialog
import com.solnono.hicreate.dialog.SignDialog
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.mvp.model.bean.VersionBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.activity.shop.ChanelShopDetailActivity
import com.solnono.hicreate.ui.activity.shop.ConvertListActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.fragment.NavMineFragment
import com.solnono.hicreate.ui.fragment.NavNewHomeFragment
import com.solnono.hicreate.ui.fragment.ShopCarFragment
import com.solnono.hicreate.ui.fragment.shop.NavCateFragment
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.NavTabView
import com.solnono.hicreate.view.PopWindowMananger
import com.solnono.hicreate.view.wegith.VersionUpdateDialog
import com.xuexiang.xui.utils.StatusBarUtils
import com.yinglan.alphatabs.AlphaTabView

import pub.devrel.easypermissions.EasyPermissions

class MainNewActivity : BaseActivity() {
    private var exitTime: Long = 0//退出时间记录

    private var navHomeFragment: NavNewHomeFragment? = null
    private var navCateFragment: NavCateFragment? = null
    private var navCartFragment: ShopCarFragment? = null
    private var navMineFragment: NavMineFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_new_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createInit()
        Glide.get(application).clearMemory()
        val filter = IntentFilter()
        filter.addAction("agent_inputting_action")
        filter.addAction("new_msg_received_action")
        filter.addAction("agent_change_action")
        filter.addAction("invite_evaluation")
        filter.addAction("action_agent_status_update_event")
        filter.addAction("action_black_add")
        filter.addAction("action_black_del")
        filter.addAction("action_queueing_remove")
        filter.addAction("action_queueing_init_conv")
        filter.addAction("end_conv_agent")
        filter.addAction("end_conv_timeout")
        filter.addAction("socket_open")
        mqReceiver = MQMessageReceiver()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mqReceiver!!, filter)
        LoginHelper.resetMqClient(application, object : SimpleCallback() {
            override fun onSuccess() {
                showCustomerNum()
            }

            override fun onFailure(code: Int, message: String?) {
                Log.d("TAG", "onFailure...")
            }
        })
        initJmLink()
    }

    private fun initJmLink() {
        val uri = intent.data
        if (uri == null) {
            return
        } else {
            JMLinkAPI.getInstance().router(uri)
            JMLinkAPI.getInstance().registerDefault(object :
                JMLinkCallback {
                override fun execute(params: Map<String, String>?, uri: Uri?) {
                    try {
                        var inviteId: String? =
                            if (params != null && params.containsKey("Invitation")) {
                                params["Invitation"]
                            } else {
                                ""
                            }
                        var page_sign: String? =
                            if (params != null && params.containsKey("page_sign")) {
                                params["page_sign"]
                            } else {
                                ""
                            }
                        var typeStr = if (params != null && params.containsKey("type")) {
                            params["type"]
                        } else {
                            ""
                        }
                        var goodId: String? =
                            if (params != null && params.containsKey("goods_id")) {
                                params["goods_id"]
                            } else {
                                ""
                            }
                        if (!TextUtils.isEmpty(inviteId)) {
                            //保存邀请者ID
                            val userUtils = SPUtils.getInstance()
                            userUtils.put("Invitation_code", inviteId!!)
                        }
                        if (android.text.TextUtils.equals(
                                "app_home",
                                page_sign
                            ) || page_sign.isNullOrEmpty()
                        ) {
                        } else {
                            when (page_sign) {
                                "ziying_goods_detail" -> {
                                    val intent =
                                        Intent(this@MainNewActivity, ShopDeliteActivity::class.java)
                                    intent.putExtra("id", goodId)
                                    startActivity(intent)
                                }
                                "travel_lucky_draw_h5" -> {
                                    if (LoginHelper.checkLogin()){
                                        reqH5Url(page_sign!!);
                                    }
                                }
                                "tbk_goods_detail" -> {
                                    if (Constant.SHOP_CHANEL_VPH.equals(typeStr)) {
                                        val intent = Intent(
                                            this@MainNewActivity,
                                            ChanelShopDetailActivity::class.java
                                        )
                                        intent.putExtra("type", typeStr)
                                        intent.putExtra("id", goodId)
                                        startActivity(intent)
                                    } else {
                                        val intent = Intent(
                                            this@MainNewActivity,
                                            GoodsDetailActivity::class.java
                                        )
                                        intent.putExtra("type", typeStr)
                                        intent.putExtra("id", goodId)
                                        startActivity(intent)
                                    }
                                }
                                "travel_line_detail" -> {
                                    //线路详情
                                }
                            }
                        }

                    } catch (e: Exception) {
                        Log.e("TAG", "jmlink execute failed", e)
                    }

                }
            })
        }
    }

    private fun reqH5Url(key: String) {
        addSubscription(
            MineModel()
                .reqH5Url(key)
                .subscribe(
                    { base ->
                        if (base != null && HttpConstant.HTTP_REQUESET_CODE == base!!.result) {
                            val intent = Intent(this@MainNewActivity, XHtmlActivity::class.java)
                            intent.putExtra(XHtmlActivity.HTML_URL, base!!.data?.url)
                            startActivity(intent)
                        }

                    },
                    { error ->
                        ToastUtils.getInstance().showToast(ExceptionHandle.handleException(error))
                    }
                ))
    }

    private var mqReceiver: MQMessageReceiver? = null

    inner class MQMessageReceiver : MessageReceiver() {

        override fun receiveNewMsg(imMessage: BaseMessage?) {
            Log.d("TAG", "receiveNewMsg...")
            showCustomerNum()
        }

        override fun queueingInitConv() {
            Log.d("TAG", "queueingInitConv...")

        }

        override fun socketOpen() {
            Log.d("TAG", "socketOpen...")

        }

        override fun inviteEvaluation() {
            Log.d("TAG", "inviteEvaluation...")

        }

        override fun changeTitleToInputting() {
            Log.d("TAG", "changeTitleToInputting...")

        }

        override fun setCurrentAgent(agent: Agent?) {
            Log.d("TAG", "setCurrentAgent...")

        }

        override fun recallMessage(messageId: Long, nickname: String?) {
            Log.d("TAG", "recallMessage...")

        }

        override fun updateAgentOnlineOfflineStatus() {
            Log.d("TAG", "updateAgentOnlineOfflineStatus...")

        }

        override fun blackAdd() {
            Log.d("TAG", "blackAdd...")

        }

        override fun blackDel() {
            Log.d("TAG", "blackDel...")

        }

        override fun removeQueue() {
            Log.d("TAG", "removeQueue...")

        }

        override fun addDirectAgentMessageTip(agentNickname: String?) {
            Log.d("TAG", "addDirectAgentMessageTip...")

        }

        override fun setNewConversationId(newConversationId: String?) {
            Log.d("TAG", "setNewConversationId...")

        }
    }

    fun showCustomerNum() {
        LoginHelper.reqReadNum(this, object : OnGetMessageListCallback {
            override fun onSuccess(messageList: List<MQMessage>?) {
                val num = messageList?.size ?: 0
                showNumber(num)
            }

            override fun onFailure(code: Int, message: String?) {
                Log.d("TAG", "onFailure...")
            }

        })
    }

    fun showNumber(num: Int) {
        if (num == 0) {
            findViewById<AlphaTabView>(R.id.tab_mine).removeShow()
        } else {
            findViewById<AlphaTabView>(R.id.tab_mine).showNumber(num)
        }
        navMineFragment?.resetMsgCount(num)
    }

    private fun createInit() {
        initLayout()
        findViewById<NavTabView>(R.id.nav_view).setNavClickListener(object : NavTabView.OnNavClickListener {
            override fun onNavClick(position: Int, view: NavTabView) {
                val isLogin = view.checkLogin(position)
                if (isLogin) {
                    view.setSelectTab(position)
                    replaceFragment(position)
                    if (position != 0 && 3 != position) {
                        StatusBarUtils.setStatusBarLightMode(this@MainNewActivity)
                    } else {
                        StatusBarUtils.setStatusBarDarkMode(this@MainNewActivity)
                    }
                }
            }
        })
        StatusBarUtils.setStatusBarDarkMode(this)
        replaceFragment(0)
        initData()
        val pop_key = intent.getIntExtra(NEW_POP, -1)
        if (pop_key != -1) {
            EnjoyDialog(this@MainNewActivity, pop_key.toString())
        } else {
            reqSigInfo()
        }
    }

    private fun reqSigInfo() {

        val spUtils = SPUtils.getInstance()
        val token = spUtils.token
        val sign_time = SPUtils.getInstance().getString("sign_time")
        val day = SPUtils.getInstance().getString("phone") + "-" + AppUtils.getCurrentDay()
        if (TextUtils.isEmpty(token) || day == sign_time) {
            (application as MyApplication).showCopyShopDialog(this@MainNewActivity)
        } else {
            addSubscription(
                MineModel().reqSigInfo(token)
                    .subscribe(
                        { base ->
                            if (base != null && 1 == base.result) {
                                if ("0" == base!!.data?.sign_in_today) {
                                    SPUtils.getInstance().put("sign_time", day)
                                    val dialog = SignDialog(this@MainNewActivity)
                                    dialog.setOnSignListener(object : SignDialog.OnSignListener {
                                        override fun onClick(dialog: DialogInterface?, id: Int) {
                                            dialog?.dismiss()
                                            if (id == R.id.tv_next) {
                                                val intent = Intent(
                                                    this@MainNewActivity,
                                                    ConvertListActivity::class.java
                                                )
                                                intent.putExtra(
                                                    ConvertListActivity.MINE_SIGN,
                                                    ConvertListActivity.MINE_SIGN
                                                )
                                                startActivity(intent)
                                            }
                                            (application as MyApplication).showCopyShopDialog(this@MainNewActivity)
                                        }

                                    })
                                    dialog.show()
                                } else {
                                    (application as MyApplication).showCopyShopDialog(this@MainNewActivity)
                                }
                            }
                        },
                        { error ->
                            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(error))
                        }))
        }
    }

    private var contetn =
        "嗨创为了更好的保护您的隐私和信息安全，根据国家相关法律规定和国家标准更新了《嗨创隐私权规则》，请您在使用前务必仔细阅读并透彻理解。\n 若您同意前述隐私政策，请点击”同意“并开始使用我们的产品好服务，我们会全力保护您的个人信息安全。"

    private var manager: PopWindowMananger? = null
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && !(SPUtils.getInstance()
                .getBoolean("isknow", false)) && manager == null
        ) {
            val ps = SpannableString(contetn)
            ps.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(
                        applicationContext,
                        WebActivity::class.java
                    )
                    intent.putExtra("type", "隐私")
                    intent.putExtra("title", "隐私协议")
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                }
            }, 37, 46, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            manager = PopWindowMananger.getInstance().setContext(this).setLayou(R.layout.pop_private).Builder(
                 window.decorView)
            val tv: TextView = manager?.getView(R.id.tv_private) as TextView
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.highlightColor = Color.parseColor("#00000000")
            tv.text = ps
            manager?.setOnClickListerId(R.id.btn_ok, R.id.btn_no)?.setPopOnClickLister(object : PopWindowMananger.PopOnClickLister{
                override fun OnClick(v: View, pop: PopupWindow) {
                    if (v.id == R.id.btn_ok) {
                        SPUtils.getInstance().put("isknow", true)
                        MyApplication.show = true
                        pop.dismiss()
                        manager?.destory();
                    } else if (v.id == R.id.btn_no) {
                        val builder = AlertDialog.Builder(this@MainNewActivity)
                        builder.setTitle("温馨提示")
                        builder.setMessage("您需同意上述隐私政策方可使用本软件")
                        builder.setNeutralButton(
                            "不同意并退出"
                        ) { dialog, which ->
                            dialog.dismiss()
                            pop.dismiss()
                            finish()
                        }
                        builder.setNegativeButton("再想想") { dialog, which ->
                            dialog.dismiss()
                        }
                        val dialog = builder.create()
                        val window = dialog.window
                        dialog.show()
                        window?.setGravity(Gravity.BOTTOM)
                    }
                }

            })
        } else if (SPUtils.getInstance().getBoolean("isknow", false)) {
            MyApplication.show = true
        }
        super.onWindowFocusChanged(hasFocus)
    }

    private fun initData() {
        val spUtils = SPUtils.getInstance()
        val token = spUtils.token
        addSubscription(RetrofitManager.getService().get_version(
            token,
            "1",
            AppUtils.getVerCode(this@MainNewActivity).toString() + ""
        ).compose(SchedulerUtils.ioToMain())
            .subscribe({ base ->
                if (null != base && base.result == 1) {
                    updata(base.data)
                }
            }, { error ->
                Log.e("TAG", "get_version failed", error)
            }))
        addSubscription(RetrofitManager.getService().get_headimgurl(token)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ base ->
                if (base != null && base.result == 1) {
                    SPUtils.getInstance().put("avatar", base.data.headimgurl)
                }
            }, { error ->
                Log.e("TAG", "get_headimgurl failed", error)
            }))
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        )
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        )
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        )
            permission.add(Manifest.permission.READ_PHONE_STATE)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        )
            permission.add(Manifest.permission.CAMERA)

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        )
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        )
            permission.add(Manifest.permission.READ_PHONE_STATE)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        )
            permission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!permission.isEmpty())
            ActivityCompat.requestPermissions(
                this,
                permission.toTypedArray(),
                1
            )
    }

    internal var permission: MutableList<String> = ArrayList()

    private fun replaceFragment(position: Int) {
        showCustomerNum()
        //得到FragmentManager
        //开启事务并将所需fragment转换为Transaction
        val transaction = supportFragmentManager.beginTransaction()
        //默认隐藏所有fragment
        navHomeFragment?.let { transaction.hide(it) }
        navCateFragment?.let { transaction.hide(it) }
        navCartFragment?.let { transaction.hide(it) }
        navMineFragment?.let { transaction.hide(it) }

        if (position == 0) {
            if (navHomeFragment == null || transaction.show(navHomeFragment!!) == null) {
                navHomeFragment = NavNewHomeFragment()
                transaction.add(R.id.fragment_layout, navHomeFragment!!, "nav_home").show(navHomeFragment!!)
            }
        } else if (position == 1) {
            if (navCateFragment == null || transaction.show(navCateFragment!!) == null) {
                navCateFragment = NavCateFragment()
                transaction.add(R.id.fragment_layout, navCateFragment!!, "nav_cate").show(navCateFragment!!)
            }
        } else if (position == 2) {
            if (navCartFragment == null || transaction.show(navCartFragment!!) == null) {
                navCartFragment = ShopCarFragment()
                transaction.add(R.id.fragment_layout, navCartFragment!!, "nav_cart").show(navCartFragment!!)
            }
        } else if (position == 3) {
            if (navMineFragment == null || transaction.show(navMineFragment!!) == null) {
                navMineFragment = NavMineFragment()
                transaction.add(R.id.fragment_layout, navMineFragment!!, "nav_mine").show(navMineFragment!!)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if ("car" == intent?.getStringExtra("type")) {
            val isLogin = LoginHelper.checkLogin()
            if (isLogin) {
                findViewById<NavTabView>(R.id.nav_view).setSelectTab(2)
                replaceFragment(2)
            }
        } else {
            findViewById<NavTabView>(R.id.nav_view).setSelectTab(0)
            replaceFragment(0)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.getInstance().showToast("再按一次退出程序")
                exitTime = System.currentTimeMillis()
            } else {
                super.onKeyDown(keyCode, event)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun updata(bean: VersionBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上 升级时不需要写入权限
            if (AppUtils.getVerCode(this) < bean.new_ver.toInt()) {
                val versionUpdateDialog = VersionUpdateDialog(this, bean)
                versionUpdateDialog.show()
            }
        } else {//4.4以下 升级时写入权限
            if (EasyPermissions.hasPermissions(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {//申请权限成功！
                if (AppUtils.getVerCode(this) < bean.new_ver.toInt()) {
                    val versionUpdateDialog = VersionUpdateDialog(this, bean)
                    versionUpdateDialog.show()
                }
            } else {//没有申请过权限，现在去申请
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mqReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
    }

    companion object {
        val NEW_POP: String = "pop"
    }
}
