/*
 * Shows the details of one channel order and lets the user copy its number or jump to the store's
 * logistics, seller-chat or order pages. createInit reads the intent extras, then starts two
 * independent requests: req fills the order views through onSuccess, and reqLabel fills the footer
 * HTML. onSuccess stores the order in orderEntity and orderNoText, and only then wires the tv_mj,
 * tv_wl and tv_manager clicks that read them. Each jump first goes through showDialog, whose
 * confirm button routes by ORDER_TYPE to a forwarding helper, with login, authorization or
 * installed-app checks for some stores.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.dialog.MyAlertDialog
import com.solnono.hicreate.mvp.model.CfgReturnModel
import com.solnono.hicreate.mvp.model.ChanelOrderBean
import com.solnono.hicreate.mvp.model.PlatformOrderModle
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.CommonUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_channel_order_info.*

//渠道订单详情
class ChanelOrderInfoActivity: BaseNewActivity(){

    // Intent extra keys read by this screen: ORDER_ID is sent to the detail request, ORDER_PRICE
    // is shown as the order amount as passed in, and ORDER_TYPE picks the visible actions and the
    // jump target.
    companion object {
        val ORDER_TYPE = "order_type"
        val ORDER_PRICE = "order_price" //订单金额
        val ORDER_ID    = "order_id"
    }

    // Null until req succeeds, so a handler that reads it before then falls back to empty ids.
    private  var orderEntity:ChanelOrderBean.OrderEntity? = null

    // Holds the trade id for the copy action, or stays empty when the response has none.
    private  val orderNoText  = StringBuffer()

    // The copy listener is set here, but the three jump listeners are set only in onSuccess, so
    // those views ignore taps until the order has loaded.
    override fun createInit() {
        setIvBack()
        setTvTitle("订单详情")

        tv_order_no.setOnClickListener(this)

        var shopType = intent.getStringExtra(ORDER_TYPE)
        // Only the TB, TM, JD, VPH and PDD types get the action row; any other type, such as MT or
        // KFC, or a missing extra hides it, because onClick and showDialog have no target for
        // those types.
        layout_order.visibility = if(Constant.SHOP_CHANEL_TB.equals(shopType)||Constant.SHOP_CHANEL_TM.equals(shopType)
                ||Constant.SHOP_CHANEL_JD.equals(shopType)||Constant.SHOP_CHANEL_VPH.equals(shopType)||Constant.SHOP_CHANEL_PDD.equals(shopType)){
            View.VISIBLE
        }else{
            View.GONE
        }

        // The two requests do not depend on each other and may finish in either order.
        req()
        reqLabel()
    }

    // Each jump branch builds a store-specific address from orderEntity and passes it to
    // showDialog, which asks for confirmation first; an ORDER_TYPE outside the four handled stores
    // leaves the tap without effect.
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.tv_order_no -> {//复制按钮
                // The check and the copied value both use orderNoText.
                var orderId =  orderNoText.toString()
                if (!TextUtils.isEmpty(orderId)) {
                    var cm: ClipboardManager? = null
                    cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?;
                    var mClipData = ClipData.newPlainText("text",orderNoText.toString())
                    // 将ClipData内容放到系统剪贴板里。
                    cm!!.setPrimaryClip(mClipData)
                    ToastUtils.getInstance().showToast("已复制")
                }

            }

            R.id.tv_wl->{ //物流
                var shopType = intent.getStringExtra(ORDER_TYPE)
                // Missing order or goods fields become empty strings, so the address is still
                // built, with blank parameters.
                var orderId = orderEntity?.trade_id?:""
                var goodsId = orderEntity?.goods?.goods_id?:""
                var thumbUrl = orderEntity?.goods?.image?:""
                if (shopType == Constant.SHOP_CHANEL_TB ||shopType == Constant.SHOP_CHANEL_TM){
                    showDialog("点击“确定”跳转到【淘宝】进行【查看物流】，通过该位置跳转下单无返利。","https://h5.m.taobao.com/awp/mtb/oper.htm?orderId=${orderId}")
                }else if (shopType == Constant.SHOP_CHANEL_PDD){
                    showDialog("点击“确定”跳转到【拼多多】进行【查看物流】，通过该位置跳转下单无返利。","https://mobile.yangkeduo.com/goods_express.html?order_sn=${orderId}&goods_id=${goodsId}&thumb_url=${thumbUrl}&address_fold=n")
                }else if (shopType == Constant.SHOP_CHANEL_JD){
                    showDialog("点击“确定”跳转到【京东】进行【查看物流】，通过该位置跳转下单无返利。","https://wqs.jd.com/order/deal_wuliu.shtml?from=orderdetail&dealState=18&dealId=${orderId}")
                }else if (shopType == Constant.SHOP_CHANEL_VPH){
                    // The inner page address is percent-encoded so the whole page address travels
                    // as the single url parameter of the app scheme.
                    showDialog("点击“确定”跳转到【唯品会】进行【查看物流】，通过该位置跳转下单无返利。","vipshop://showWebview?url=https%3A%2F%2Fm.vip.com%2Fuser-order-logistics.html%3Forder_sn%3D${orderId}")
                }
            }
            R.id.tv_mj->{//买家
                var shopType = intent.getStringExtra(ORDER_TYPE)
                var orderId = orderEntity?.trade_id?:""
                var shopName = orderEntity?.goods?.mall_name?:""
                var shopId = orderEntity?.goods?.mall_id?:""
                var goodsId = orderEntity?.goods?.goods_id?:""
                var goodsName = orderEntity?.goods?.name
                var thumbUrl = orderEntity?.goods?.image?:""
                if (shopType == Constant.SHOP_CHANEL_TB ||shopType == Constant.SHOP_CHANEL_TM){
                    // The shop name is passed through AppUtils.encodeToBase64 before it is placed
                    // in the address fragment.
                    showDialog("点击“确定”跳转到【淘宝】进行【联系卖家】，通过该位置跳转下单无返利。","https://h5.m.taobao.com/ww/index.htm?point=#!dialog-${AppUtils.encodeToBase64(shopName)}-${goodsId}")
                }else if (shopType == Constant.SHOP_CHANEL_PDD){
                    showDialog("点击“确定”跳转到【拼多多】进行【联系卖家】，通过该位置跳转下单无返利。","https://mobile.yangkeduo.com/chat_detail.html?mall_id=${shopId}&order_sn=${orderId}&goods_name=${goodsName}&thumb_url=${thumbUrl}&status_desc=【示例商店】")
                }else if (shopType == Constant.SHOP_CHANEL_JD){
                    showDialog("点击“确定”跳转到【京东】进行【联系卖家】，通过该位置跳转下单无返利。","https://jdcs.m.jd.com/chat/index.action?entry=m_order_sj&orderId=${orderId}&venderId=${shopId}")
                }else if (shopType == Constant.SHOP_CHANEL_VPH){
                    showDialog("点击“确定”跳转到【唯品会】进行【联系卖家】，通过该位置跳转下单无返利。","vipshop://showWebview?url=https%3A%2F%2Fmchat-front.vip.com%2Fchat-h5%2FagentSDK.html%3Fordersn%3D${orderId}%26storeid%3D${shopId}")
                }
            }
            // Unlike the other two actions, this one needs only the trade id.
            R.id.tv_manager->{ //订单管理
                var shopType = intent.getStringExtra(ORDER_TYPE)
                var orderId = orderEntity?.trade_id?:""
                if (shopType == Constant.SHOP_CHANEL_TB ||shopType == Constant.SHOP_CHANEL_TM){
                    showDialog("点击“确定”跳转到【淘宝】进行【订单管理】，通过该位置跳转下单无返利。","https://main.m.taobao.com/odetail/index.html?bizOrderId=$orderId")
                }else if (shopType == Constant.SHOP_CHANEL_PDD){
                    showDialog("点击“确定”跳转到【拼多多】进行【订单管理】，通过该位置跳转下单无返利。","pinduoduo://com.xunmeng.pinduoduo/order.html?order_sn=$orderId")
                }else if (shopType == Constant.SHOP_CHANEL_JD){
                    showDialog("点击“确定”跳转到【京东】进行【订单管理】，通过该位置跳转下单无返利。","https://wqs.jd.com/order/n_detail_v2.shtml?deal_id=$orderId")
                }else if (shopType == Constant.SHOP_CHANEL_VPH){
                    showDialog("点击“确定”跳转到【唯品会】进行【订单管理】，通过该位置跳转下单无返利。","vipshop://showWebview?url=https://m.vip.com/user-order-detail-list-0-$orderId.html")
                }
            }

        }

    }

    /**
     * @param url 跳转url界面
     */
    private fun showDialog(msg:String,url:String?){
        // Confirming re-reads ORDER_TYPE rather than taking it as a parameter, so the dialog's
        // message and its route must agree with the same extra; cancelling only closes the dialog.
        Log.d("orderUrl",url)
        MyAlertDialog.Builder(this)
                .setMessage(msg)
                .setLeftButton("取消"){dialog,which->
                    dialog?.dismiss()
                }
                .setRightButton("确定"){dialog,which->
                    dialog?.dismiss()
                    val shopType = intent.getStringExtra(ORDER_TYPE)

                    if (shopType == Constant.SHOP_CHANEL_TB ||shopType == Constant.SHOP_CHANEL_TM){
                        // TB and TM open the address only after the authorization check calls
                        // authSuccess; while it runs, the check drives the loading indicator
                        // through showAuthDialog and dismissAuthDialog.
                        LoginHelper.reqCheckAuthTaoBao(this@ChanelOrderInfoActivity,object : LoginHelper.OnTBAuthListener{
                            override fun showAuthDialog() {
                                showLoading()
                            }

                            override fun dismissAuthDialog() {
                                dismissLoading()
                            }

                            override fun authSuccess() {

                                url?.let { ForwardUtil.toTaoBao(this@ChanelOrderInfoActivity, it) }

                            }
                        })
                    }else if (shopType == Constant.SHOP_CHANEL_PDD){ //拼多多
                        // For PDD the app must be installed and the user logged in; either failure
                        // ends the click with a toast or the login screen, and no authorization
                        // request is sent.
                        if (!AppUtils.checkAppInstalled(MyApplication.context, "com.xunmeng.pinduoduo")) {
                            ToastUtils.getInstance().showToast("请安装拼多多客户端!")
                            return@setRightButton
                        }
                        if (!LoginHelper.isLogin()) {//未登录
                            LoginHelper.toLogin()
                            return@setRightButton
                        }
                        LoginHelper.reqCheckPddLogin(this@ChanelOrderInfoActivity,object : LoginHelper.OnPddAuthListener{
                            override fun showAuthDialog() {
                                showLoading()
                            }

                            override fun dismissAuthDialog() {
                                dismissLoading()
                            }

                            override fun authSuccess() {
                                url?.let { ForwardUtil.toPinDuoDuo(this@ChanelOrderInfoActivity, it) }
                            }

                            // This opens the address that the listener receives instead of the
                            // order address, so the user lands on that page rather than the chosen
                            // order page.
                            override fun authLogin(autoUrl: String?) {
                                autoUrl?.let { ForwardUtil.toPinDuoDuo(this@ChanelOrderInfoActivity, it) }
                            }

                        })


                    }else if (shopType == Constant.SHOP_CHANEL_JD){
                        // JD needs no check, and a null address opens nothing.
                        url?.let { ForwardUtil.toJingDong(this@ChanelOrderInfoActivity, it) }
                    }else if (shopType == Constant.SHOP_CHANEL_VPH){
                        // VPH only checks that its app is installed, then forwards the address as
                        // given, even when it is null.
                        if (!AppUtils.checkAppInstalled(this@ChanelOrderInfoActivity, "com.achievo.vipshop")) {
                            ToastUtils.getInstance().showToast("未安装唯品会APP，请安装后再购买")
                            return@setRightButton
                        }

                        ForwardUtil.toVph(this@ChanelOrderInfoActivity, url)
                    }
                }
                .show()

    }

    // The loading indicator is cleared on both paths: directly before the result check on a reply,
    // and inside onError when the request throws.
    private fun req(){
        val orderModel = PlatformOrderModle()
        showLoading()
        val subscription = orderModel.reqChanelOrderInfo(intent.getStringExtra(ORDER_ID))?.subscribe(Consumer { base ->
            dismissLoading()
            // Only a result equal to HTTP_REQUESET_CODE counts as success; any other reply shows
            // its msg as a toast.
            if (HttpConstant.HTTP_REQUESET_CODE == base.result) {
                onSuccess(base.data)
            } else
                onError(base.msg)

        }, Consumer { e -> onError(ExceptionHandle.handleException(e)) })

        // The subscription is handed to the base class through addSubscription.
        addSubscription(subscription)

    }

    // Fetches the rich-text entry keyed "order_details_rebate_description" and, if it has content,
    // shows it as HTML in web_foot.
    private fun reqLabel(){
        val     subscription = CfgReturnModel().reqRichList("order_details_rebate_description")
                .subscribe(Consumer { base ->
                    val content = base?.data
                    // With empty or null content, web_foot is not touched and keeps its layout
                    // visibility.
                    if (!TextUtils.isEmpty(content)){
                        web_foot.visibility = View.VISIBLE
                        val webSet = web_foot!!.getSettings()
                        webSet.javaScriptEnabled = true
                        webSet.javaScriptCanOpenWindowsAutomatically = true
                        webSet.allowFileAccess = true//文件访问权限
                        webSet.setSupportZoom(false)//不支持缩放
                        webSet.javaScriptCanOpenWindowsAutomatically = true
                        webSet.cacheMode = WebSettings.LOAD_NO_CACHE//无缓存功能
                        webSet.domStorageEnabled = true //支持DOM为元素
                        webSet.databaseEnabled = true
                        webSet.setBuiltInZoomControls(true)
                        web_foot.setWebViewClient(object : WebViewClient() {
                            // Returning false lets the WebView load tapped links itself instead of
                            // handing them to another app.
                            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                                return false
                            }
                        })
                        // The HTML is loaded as a string with no base URL, so relative links in it
                        // have nothing to resolve against.
                        web_foot.loadDataWithBaseURL(null,content,"text/html", "UTF-8","about:blank");
                    }

                }, Consumer { e -> })

        addSubscription(subscription)
    }
    // Fills every order view from one response and arms the jump buttons last, after orderEntity
    // is set.
    private fun onSuccess(data: ChanelOrderBean.OrderEntity){

        orderEntity = data
        // surplus_day is HTML; if it is blank after trimming, web_view is hidden, and a value of "
        // " counts as empty.
        val surplus_day = data?.surplus_day?.trim()

        if (!TextUtils.isEmpty(surplus_day)){
            web_view.visibility = View.VISIBLE
            val webSet = web_view!!.getSettings()
            webSet.javaScriptEnabled = true
            webSet.javaScriptCanOpenWindowsAutomatically = true
            webSet.allowFileAccess = true//文件访问权限
            webSet.setSupportZoom(false)//不支持缩放
            webSet.javaScriptCanOpenWindowsAutomatically = true
            webSet.cacheMode = WebSettings.LOAD_NO_CACHE//无缓存功能
            webSet.domStorageEnabled = true //支持DOM为元素
            webSet.databaseEnabled = true
            webSet.setBuiltInZoomControls(true)
            web_view.setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                    return false
                }
            })
            // The untrimmed surplus_day is loaded; the trimmed copy only decides whether to show
            // it.
            web_view.loadDataWithBaseURL(null,data.surplus_day,"text/html", "UTF-8","about:blank");
        }else{

            web_view.visibility = View.GONE
        }
        var curContext:Context = this
        // The 4 dp corner radius is turned into pixels for the rounded goods image.
        val round = DensityUtil.dip2px(curContext, 4)
        var url = data?.goods?.image
        url?.let { image -> iv_icon?.let { GlideEngine.createGlideEngine().loadRoundImage(curContext, round, image, it) } }

        val imageSpan = toImageSpan(data.type)
        var shopName = data?.goods?.name?:""
        if (TextUtils.isEmpty(shopName)) shopName = ""
        // "icon" is a four-character placeholder that the image span draws over. For a name
        // "Shoes" the text is "iconShoes", and the span covers indices 0 to 3.
        // Without a logo the name is shown alone.
        var shopStr = if (imageSpan != null) "icon" + shopName else shopName
        val spanString = SpannableString(shopStr)
        if (imageSpan != null) {
            spanString.setSpan(imageSpan,0,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv_shop_name?.text = spanString
        // The goods price comes from the response, while tv_price below shows the amount passed in
        // through ORDER_PRICE.
        tv_money?.text = "¥" + AppUtils.formatToPrice(data?.goods?.price)

        val shopType = toImageText(data.type)
        tv_shop?.text = "商城名称:  " + (shopType ?: "")
        var orderMoney = intent.getStringExtra(ORDER_PRICE)
        tv_price?.text = "订单金额:  ¥" + AppUtils.formatToPrice(orderMoney)

        // Clearing first keeps a second load from appending a new id after the old one.
        orderNoText?.setLength(0)
        if (!TextUtils.isEmpty(data.trade_id))
            orderNoText.append(data.trade_id)
        tv_order_no?.text = "订单编号:  " + data.trade_id + "   复制"
        // pay_time is multiplied by 1000 before it is formatted, so a value of 5 reaches
        // getSMillon as 5000.
        tv_time?.text = "订单时间:  " + CommonUtil.getSMillon(data.pay_time * 1000)
        tv_status?.text = data.state_txt
        tv_return?.text = "预估返利佣金: ¥" + data.ziji_money
        // Set here so that the handlers always see the loaded orderEntity.
        tv_mj.setOnClickListener(this)
        tv_wl.setOnClickListener(this)
        tv_manager.setOnClickListener(this)
    }
    // Maps the order type to a centred logo span, or null for an empty or unknown type, in which
    // case onSuccess shows the name without the placeholder.
    private fun toImageSpan(type: String?): ImageSpan? {
        if (TextUtils.isEmpty(type))return null
        if (type == Constant.SHOP_CHANEL_TB){
            return CenteredImageSpan(this, R.mipmap.icon_tao)
        }else if (type == Constant.SHOP_CHANEL_TM){
            return CenteredImageSpan(this, R.mipmap.icon_taobao)
        }else if (type == Constant.SHOP_CHANEL_JD){
            return CenteredImageSpan(this, R.mipmap.icon_jd)
        }else if (type == Constant.SHOP_CHANEL_PDD){
            return CenteredImageSpan(this, R.mipmap.pdd_a_icon)
        }else if (type == Constant.SHOP_CHANEL_VPH){
            return CenteredImageSpan(this, R.mipmap.wph_logo)
        }else if (type == Constant.SHOP_CHANEL_MT || type == Constant.SHOP_CHANEL_MT_Y){
            return CenteredImageSpan(this, R.mipmap.mt_logo_order)
        }else if (type == Constant.SHOP_CHANEL_KFC){
            return CenteredImageSpan(this, R.mipmap.kfc_logo_next)
        }
        return null
    }
    // Gives the store label for tv_shop; an empty type yields null and an unknown type yields "",
    // and tv_shop shows only its prefix in both cases.
    private fun toImageText(type: String?): String? {
        if (TextUtils.isEmpty(type))return null
        if (type == Constant.SHOP_CHANEL_TB){
            return "淘宝"
        }else if (type == Constant.SHOP_CHANEL_TM){
            return "天猫"
        }else if (type == Constant.SHOP_CHANEL_JD){
            return "京东"
        }else if (type == Constant.SHOP_CHANEL_PDD){
            return "拼多多"
        }else if (type == Constant.SHOP_CHANEL_VPH){
            return "唯品会"
        }else if (type == Constant.SHOP_CHANEL_MT || type == Constant.SHOP_CHANEL_MT_Y){
            return "美团外卖"
        }else if (type == Constant.SHOP_CHANEL_KFC){
            return "肯德基"
        }

        return ""
    }

    // Also clears the loading indicator so that a failed request does not leave it showing.
    private fun onError(msg: String?) {
        dismissLoading()
        ToastUtils.getInstance().showToast(msg)
    }

    // The layout supplies the views bound through the synthetic imports used above.
    override fun getLayoutId(): Int {
        return R.layout.activity_channel_order_info
    }
}
