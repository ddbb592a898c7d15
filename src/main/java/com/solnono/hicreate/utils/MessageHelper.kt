/*
 * Marks a message as read on the server and sends the user from a message to the screen its type
 * names. redMessageContent needs an id and a stored token, subscribes to the news detail request,
 * and on a result of 1 broadcasts a MESSAGE_REFRESH event before notifying the caller's listener.
 * reqMessage maps the type strings "1" to "10" onto activities. For the goods screens it passes
 * the goods id, plus the message id under the MESSAGE_ID key. Both are companion functions, so
 * they are called without an instance.
 */
package com.solnono.hicreate.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.hazz.kotlinmvp.mvp.model.WebModle
import com.hazz.kotlinmvp.net.Base
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.common.MsgConstant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.model.bean.ArticleBean
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.activity.shop.ChanelShopDetailActivity
import com.solnono.hicreate.ui.activity.shop.GoodsDetailActivity
import com.solnono.hicreate.ui.activity.shop.KillListActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * description：消息快速处理
 */
class MessageHelper {

    /**
     * Callback for redMessageContent, invoked only after the server reports success.
     */
    interface OnReadListener{
        fun onReadSuccess()
    }

    companion object{

        /**
         * Extra key under which reqMessage stores the message id; other classes can read it, but
         * only this class can change it.
         */
        var MESSAGE_ID = "message_id"
            private set
        var MESSAGE_POS = "message_pos"
            private set

        var MESSAGE_REQUEST = 100
            private set

        /**
         * Returns null without sending any request when id or the stored token is empty. Otherwise
         * it returns the subscription's Disposable, so the caller can cancel the request, for
         * example when its screen goes away.
         */
        fun  redMessageContent(id: String?, listener: OnReadListener ): Disposable? {
            var token = SPUtils.getInstance().getString("token")
            if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(token)) {
                //消息未读->已读
                return   WebModle().news_dateils(token,id).subscribe(object : Consumer<Base<ArticleBean>>{
                    override fun accept(t: Base<ArticleBean>?) {
                        // Only a result of 1 counts as success. The refresh event is posted before
                        // onReadSuccess, so event subscribers hear first.
                        if(listener!=null&&t!=null&&1==t.result){
                            EventBus.getDefault().post(Event(MsgConstant.MESSAGE_REFRESH, ""))
                            listener.onReadSuccess()
                        }
                    }
                }, Consumer<Throwable> { })
            }
            return null
        }

        /**
         * Starts one activity for each known type and does nothing for any other string, including
         * an empty one. Every intent gets NEW_TASK, which allows context to be a non-Activity such
         * as the application context. It also gets CLEAR_TOP, which removes the activities above
         * an existing instance of the target in that task.
         */
        fun reqMessage(context: Context, type: String, goodId: String,messageId: String){
            // 按消息类型跳转到对应页面
            if ("1" == type) {
                // Type 1 passes messageId, not goodId, as id, plus the fixed type value message.
                val intent1 = Intent(context, WebActivity::class.java)
                intent1.putExtra("id", messageId)
                intent1.putExtra("type", "message")
                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent1)
            } else if ("2" == type) {
                // Types 2 and 3 build identical intents.
                val intent1 = Intent(context, ShopDeliteActivity::class.java)
                intent1.putExtra("id", goodId)
                intent1.putExtra(MESSAGE_ID, messageId)
                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent1)
            } else if ("3" == type) {
                val intent1 = Intent(context, ShopDeliteActivity::class.java)
                intent1.putExtra("id", goodId)
                intent1.putExtra(MESSAGE_ID, messageId)
                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent1)
            } else if ("4" == type) {
                // Types 4 to 7 open the same goods screen and differ only in the channel constant:
                // 4 PDD, 5 JD, 6 and 7 TB. For example, type "7" with goodId "42" gets type
                // SHOP_CHANEL_TB and id "42".
                val intentxd = Intent(context, GoodsDetailActivity::class.java)
                intentxd.putExtra("type", Constant.SHOP_CHANEL_PDD);
                intentxd.putExtra("id", goodId);
                intentxd.putExtra(MESSAGE_ID, messageId)
                intentxd.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intentxd)
            } else if ("5" == type) {
                val intentxd = Intent(context, GoodsDetailActivity::class.java)
                intentxd.putExtra("type", Constant.SHOP_CHANEL_JD);
                intentxd.putExtra("id", goodId);
                intentxd.putExtra(MESSAGE_ID, messageId)
                intentxd.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intentxd)
            } else if ("6" == type || "7" == type) {
                val intentxd = Intent(context, GoodsDetailActivity::class.java)
                intentxd.putExtra("type", Constant.SHOP_CHANEL_TB);
                intentxd.putExtra("id", goodId);
                intentxd.putExtra(MESSAGE_ID, messageId)
                intentxd.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intentxd)
            } else if ("8" == type) {
                // Type 8 opens the channel shop screen with the VPH constant and, unlike the goods
                // screen, puts id before type.
                val intentc = Intent(context, ChanelShopDetailActivity::class.java)
                intentc.putExtra("id", goodId);
                intentc.putExtra("type", Constant.SHOP_CHANEL_VPH);
                intentc.putExtra(MESSAGE_ID, messageId)
                intentc.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intentc)
            } else if ("9" == type) {
                // Types 9 and 10 carry no extras, so goodId and messageId are not passed on.
                val intentxd = Intent(context, MainNewActivity::class.java)
                intentxd.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intentxd)
            }else if ("10" == type) {
                val intentxd = Intent(context, KillListActivity::class.java)
                intentxd.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intentxd)
            }
        }
    }
}
