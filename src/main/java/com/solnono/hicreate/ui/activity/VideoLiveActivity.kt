/*
 * Plays a live video stream into a TextureView and runs a WebSocket chat room beside it for
 * messages and likes. On start the activity fetches the live setting. State "2" lets playback
 * begin once the texture surface exists. Any other state, or a failed request, opens LiveActivity
 * and finishes. The surface callback and the setting response can arrive in either order. Chat
 * sends go through sendMsg and sendLike; while connFisrt is false they hand off to imPushInit,
 * which connects on a single worker thread and then calls them again. JWebSocketClient clears
 * connFisrt on close and renders incoming payloads on the UI thread.
 */
package com.solnono.hicreate.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.google.gson.Gson
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.common.MsgConstant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.InvitefriendModle
import com.solnono.hicreate.mvp.model.bean.IMessageRootBean
import com.solnono.hicreate.mvp.model.bean.LiveRootBean
import com.solnono.hicreate.mvp.model.bean.ShareBean
import com.solnono.hicreate.ui.activity.shop.LiveActivity
import com.solnono.hicreate.ui.adapter.ImMsgAdapter
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.ShareUtils
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.SendDialog
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.functions.Consumer

import java.net.URI
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_video.*

import org.greenrobot.eventbus.EventBus
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject

class VideoLiveActivity : BaseNewActivity(), TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Intent extra keys: PLAY_URL holds the stream address that startVideo reads, and NOTICE holds
     * the text shown as the first chat row with type -1.
     */
    companion object {
        val PLAY_URL = "url"
        val NOTICE = "live_notice"
    }

    /**
     * Set to the result of connectBlocking on chatThread, and cleared by JWebSocketClient.onClose.
     * sendMsg and sendLike read it to choose between sending now and connecting first.
     */
    private var connFisrt: Boolean = false
    var messageAdapter: ImMsgAdapter? = null
    /**
     * Replaced with a new client on each connect attempt in imPushInit, and set to null by the
     * client's onError.
     */
    private var webClient: JWebSocketClient? = null
    /**
     * A single worker thread, so connects and the sends queued behind them run strictly one after
     * another. It is shut down in onDestroy.
     */
    private val chatThread = Executors.newSingleThreadExecutor()
    /**
     * Null whenever nothing is playing. startVideo sets it; completion, surface destruction and
     * onDestroy release it and clear it.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Wraps the TextureView's SurfaceTexture. It is null before onSurfaceTextureAvailable and
     * after onSurfaceTextureDestroyed, and success uses it to decide whether playback can begin
     * yet.
     */
    private var surface: Surface? = null


    /**
     * reqLive runs last, so its response may come back before or after the texture surface is
     * ready.
     */
    override fun createInit() {
        immersionBar?.barColor(R.color.black)?.statusBarDarkFont(false)?.init()

        video_view.surfaceTextureListener = this

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        messageAdapter = ImMsgAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = OrientationHelper.VERTICAL
        recycler_view.layoutManager = layoutManager
        // Converts 3dp to whole pixels; for example, density 2.0 gives 6px between chat rows.
        val spacingInPixels = (3 * resources.displayMetrics.density).toInt()
        recycler_view.addItemDecoration(SpacesItemDecoration(spacingInPixels))
        recycler_view.adapter = messageAdapter

        iv_close.setOnClickListener(this)
        iv_like.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        reqLive()
    }


    //点击事件
    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.iv_close -> {
                // Asks the home screen to refresh before closing, as onKeyDown also does.
                EventBus.getDefault().post(Event(MsgConstant.MESSAGE_REFRESH_HOME, ""))
                finish()
            }

            R.id.iv_like -> {
                // sendLike either sends at once or starts a connect. The addFavor call runs
                // whether or not the socket is connected.
                if (LoginHelper.checkLogin()) {
                    sendLike();
                    live_view.addFavor();
                }
            }

            R.id.tv_send -> {
                if (LoginHelper.checkLogin()) {
                    //聊天
                    val sendDialog = SendDialog(this)
                    sendDialog.setOnEditClickListener(object : SendDialog.OnEditClickListener {
                        override fun onEdit(dialog: DialogInterface?, content: String?) {
                            dialog?.dismiss()
                            // Checked after dismissing the dialog, so empty input only shows a
                            // toast; sendMsg rejects empty content as well.
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.getInstance().showToast("请输入内容")
                                return
                            }
                            sendMsg(content)

                        }
                    })
                    sendDialog.show()
                }
            }

            R.id.iv_share -> {
                //分享
                reqShare()
            }

        }
    }

    /**
     * Fetches the invite poster and shares its image URL to WeChat. A non-success result shows the
     * server message, and a request error shows the handled exception text.
     */
    private fun reqShare() {
        addSubscription(
            InvitefriendModle().reqInvitePoster()
                .subscribe(object : Consumer<Base<ShareBean>> {
                    override fun accept(t: Base<ShareBean>?) {
                        if (HttpConstant.HTTP_REQUESET_CODE == t?.result) {
                            ShareUtils.getInstance()
                                .shareImageUrl(this@VideoLiveActivity, SHARE_MEDIA.WEIXIN, t.data.list.url)
                        } else {
                            ToastUtils.getInstance().showToast(t?.msg)
                        }
                    }
                }, Consumer<Throwable> {
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                })
        )
    }


    /**
     * Called at start and again after each playback completion. Any non-success result or error
     * switches to LiveActivity and finishes, so this screen stays open only while the live state
     * is "2".
     */
    private fun reqLive() {
        addSubscription(
            HcModel().reqLiveSetting()
                .subscribe(object : Consumer<Base<LiveRootBean>> {
                    override fun accept(t: Base<LiveRootBean>?) {
                        if (HttpConstant.HTTP_REQUESET_CODE == t?.result) {
                            //获取信息
                            success(t.data)
                        } else {
                            startActivity(Intent(this@VideoLiveActivity, LiveActivity::class.java))
                            finish()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        startActivity(Intent(this@VideoLiveActivity, LiveActivity::class.java))
                        finish()
                    }
                })
        )
    }

    private fun success(entity: LiveRootBean) {

        val avatar = entity.live_head_portrait
        val nickName = entity.live_nick_name
        if (avatar != null) {
            GlideEngine.createGlideEngine().loadCircleImage(this, avatar, iv_head)
        }
        tv_title.text = nickName

        // Only "2" keeps this screen; for example, a state of "1" opens LiveActivity and finishes.
        if ("2" == entity.live_open_state) {
            // The player starts here only if the surface already exists and no player does.
            // Otherwise onSurfaceTextureAvailable starts it later.
            if (mMediaPlayer == null && surface != null) startVideo()
        } else {
            //直播
            startActivity(Intent(this@VideoLiveActivity, LiveActivity::class.java))
            finish()
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    /**
     * iv_pre stays visible until the stream is prepared, then it is hidden and playback starts.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        Log.d("TAG", "onPrepared..." + mediaPlayer);
        iv_pre.visibility = View.GONE
        mediaPlayer?.start();
    }

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        Log.d("TAG", "onCompletion... " + mediaPlayer + " -- " + mediaPlayer?.isPlaying)
        // When the stream ends, the player is released and the live setting is fetched again. State
        // "2" then plays the stream again, any other state switches to LiveActivity.
        mMediaPlayer?.release()
        mMediaPlayer = null
        reqLive()
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        Log.d("TAG", "onBufferingUpdate...")
    }

    /**
     * Returning false makes MediaPlayer call onCompletion after an error. The player is then
     * released and the live setting is fetched again.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.d("TAG", "onError... " + mp + "  " + what + "  " + extra);
        return false;
    }

    /**
     * Any info code other than buffering start hides the loading indicator, for example
     * MEDIA_INFO_BUFFERING_END.
     */
    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.d("TAG", "onInfo... " + mp + "  " + what + "  " + extra);
        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
            showLoading()
        } else {
            dismissLoading()
        }
        return false
    }

    /**
     * Passes the stream's pixel size to the view, which then resizes itself around its center.
     */
    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        Log.d("TAG", "onVideoSizeChanged...");

        //video_view
        video_view.setVideoSize(width, height)
        video_view.updateTextureViewSizeCenter()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        Log.d("TAG", "onSurfaceTextureSizeChanged...");
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    /**
     * The player is stopped and released before the texture goes away, so it no longer renders
     * into it. Returning true lets the TextureView release the SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture?): Boolean {
        Log.d("TAG", "onInfo...")
        surface = null

        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mMediaPlayer = null

        return true
    }

    /**
     * Starts the video without checking the live state, and adds the NOTICE row each time a
     * surface becomes available.
     */
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture?, width: Int, height: Int) {
        Log.d("TAG", "onSurfaceTextureAvailable...");
        surface = Surface(surfaceTexture)

        //直播功能的话返回提示语
        val notice = intent.getStringExtra(NOTICE)
        val contentEntity = IMessageRootBean.ContentIMEntity()
        contentEntity.content = notice
        contentEntity.type = -1//提示语
        messageAdapter?.addData(contentEntity)

        startVideo();
        // This only opens the chat connection. After connecting, imPushInit calls sendMsg(null),
        // which returns at its empty check.
        imPushInit(null, true)
    }

    /**
     * Listeners are registered before prepareAsync so that onPrepared cannot be missed. Any
     * exception, such as one from setDataSource, is only logged.
     */
    private fun startVideo() {
        try {
            val url = intent.getStringExtra(PLAY_URL)
            mMediaPlayer = MediaPlayer();
            mMediaPlayer?.setOnPreparedListener(this);
            mMediaPlayer?.setOnCompletionListener(this);
            mMediaPlayer?.setOnBufferingUpdateListener(this);
            mMediaPlayer?.setOnErrorListener(this);
            mMediaPlayer?.setOnInfoListener(this);
            mMediaPlayer?.setOnVideoSizeChangedListener(this);
            mMediaPlayer?.setDataSource(url);
            mMediaPlayer?.prepareAsync();

            // 设置用于播放视频的Surface对象
            mMediaPlayer?.setSurface(surface);
        } catch (e: Exception) {
            Log.d("TAG", "startVideo-error...")
        }

    }

    /**
     * 用于连接成功之后发言和点赞等操作
     */
    private fun imPushInit(content: String?, isSendMsg: Boolean) {
        // Without a stored token this returns at once, so a message or like from a user without a
        // token is dropped.
        try {
            val token = SPUtils.getInstance().token
            if (TextUtils.isEmpty(token)) {
                return
            }
            // The chat address comes from the hicreate.chat.url system property or a built-in
            // default, with the token appended as the last query value.
            val uri = URI.create(System.getProperty("hicreate.chat.url", "wss://live.example/live/chatroom?token=") + token)
            // Connects run one at a time on chatThread, so a send queued behind a connect uses it.
            chatThread.execute {
                try {
                    // If connectBlocking fails, connFisrt stays false and nothing is sent; the
                    // next sendMsg or sendLike tries to connect again.
                    if (!connFisrt) {
                        // The previous client is closed before a new one replaces webClient.
                        webClient?.closeBlocking()
                        webClient = JWebSocketClient(uri)
                        // connectBlocking() blocks the calling thread until the handshake succeeds
                        // or fails, so it runs on this worker thread.
                        connFisrt = webClient?.connectBlocking() ?: false
                        // 不输出带 token 的完整地址
                        Log.d("TAG", "" + uri.host + uri.path + "  - 链接成功: " + connFisrt)
                    }
                    // 仅在连接成功后发送, 避免连接失败时反复重连
                    if (connFisrt) {
                        // The retried sendMsg or sendLike now sees connFisrt as true and sends on
                        // this worker thread.
                        if (isSendMsg) {
                            sendMsg(content)
                        } else {
                            sendLike()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("TAG", e.toString())
                }
            }
        } catch (e: Exception) {
            Log.e("TAG", e.toString())
        }
    }

    //发送信息
    private fun sendMsg(content: String?) {
        // Empty or null content ends here, which is how imPushInit(null, true) connects without
        // sending anything.
        if (TextUtils.isEmpty(content)) {
            return
        }
        try {
            val json = JSONObject()
            val token = SPUtils.getInstance().token
            if (!TextUtils.isEmpty(token)) {
                json.put("token", token);
            }
            if (!TextUtils.isEmpty(content)) {
                json.put("speak_string", content);
            }
            // When not connected, the JSON built above is discarded; imPushInit queues a connect
            // and then calls sendMsg again with the same content.
            if (!connFisrt) {
                imPushInit(content, true);
            } else {
                webClient?.send(json.toString());
                Log.d("TAG", "发送:" + content)
            }


        } catch (e: Exception) {
            Log.e("TAG", e.toString());
        }
    }

    //点赞
    private fun sendLike() {
        try {
            val json = JSONObject()
            val token = SPUtils.getInstance().token
            if (!TextUtils.isEmpty(token)) {
                json.put("token", token)
            }
            //点赞次数 传1次
            json.put("is_like", "1")
            if (!connFisrt) {
                imPushInit(null, false);
            } else {
                webClient?.send(json.toString());
                Log.d("TAG", "点赞:" + json.opt("is_like"))
            }

        } catch (e: Exception) {
            Log.e("TAG", e.toString());
        }
    }

    /**
     * Posts the home refresh for any key, not only back, and then lets the default handling run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        EventBus.getDefault().post(Event(MsgConstant.MESSAGE_REFRESH_HOME, ""))
        return super.onKeyDown(keyCode, event)
    }

    /**
     * shutdownNow interrupts any connect that is waiting on chatThread before the client is
     * closed.
     */
    override fun onDestroy() {
        super.onDestroy()

        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mMediaPlayer = null

        chatThread.shutdownNow()
        webClient?.closeBlocking()
        webClient?.close()


    }


    // 直播间聊天室的 WebSocket 连接
    inner class JWebSocketClient constructor(serverUri: URI) : WebSocketClient(serverUri) {
        override fun onOpen(handshakedata: ServerHandshake?) {
            Log.d("TAG", "onOpen()")
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            Log.d("TAG", "onClose()")
            // Clearing the flag makes the next send reconnect through imPushInit.
            connFisrt = false
        }

        override fun onMessage(message: String?) {
            Log.d("TAG", "onMessage()" + message)
            runOnUiThread {
                try {
                    // Parsing errors and bad payloads are caught and ignored by the empty catch
                    // below.
                    val imMsgBean = Gson().fromJson(message, IMessageRootBean::class.java)
                    if (imMsgBean != null) {
                        if (HttpConstant.HTTP_REQUESET_CODE == imMsgBean.result) {
                            if (imMsgBean.data != null) {

                                //刷新信息
                                val data = imMsgBean.data!!
                                // A non-empty user_name adds a join row with the content "来了" and
                                // scrolls to the end of the list.
                                val userName = data.user_name
                                if (!TextUtils.isEmpty(userName)) {
                                    val contentEntity = IMessageRootBean.ContentIMEntity()
                                    contentEntity.user_name = userName
                                    contentEntity.content = "来了"
                                    messageAdapter?.addData(contentEntity);
                                    recycler_view.smoothScrollToPosition(messageAdapter?.itemCount ?: -1);
                                }


                                val onlineNum = data.online_num
                                // Counts are shown only when above zero, so a zero or missing
                                // count leaves the previous text in place.
                                if (onlineNum > 0) {
                                    tv_num.setText(AppUtils.formatNum(onlineNum) + "人观看");
                                }

                                val likeNum = data.like_num
                                if (likeNum > 0) {
                                    tv_like.setText(AppUtils.formatNum(likeNum) + "点赞");
                                }

                                // When data is not empty, its speak_list rows are appended and the
                                // list scrolls to the end.
                                if (!data.isEmpty()) {
                                    messageAdapter?.addAllData(data.speak_list)
                                    recycler_view.smoothScrollToPosition(messageAdapter?.itemCount ?: -1);
                                }

                                //是否禁言
                                if (data.is_ban == 1) {
                                    //禁言
                                    if (tv_send.isEnabled) {
                                        // The ban text is built only when the button changes from
                                        // enabled to disabled, so repeated ban payloads leave it
                                        // alone. The span starts at str.length and so covers the
                                        // newline and the unlock line. For example, "违规发言:禁言3天" is
                                        // 9 characters long, so the span runs from index 9 to the
                                        // end at 10dp.
                                        tv_send.isEnabled = false
                                        val banDays = data.ban_days
                                        val unlockTime = data.unlock_time
                                        val str =
                                            "违规发言:禁言" + banDays + "天"
                                        val str2 = "解封时间:" + unlockTime
                                        val spanableInfo = SpannableString("$str\n$str2")
                                        spanableInfo.setSpan(
                                            AbsoluteSizeSpan(10, true),
                                            str.length,
                                            spanableInfo.length,
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                        )
                                        tv_send.setText(spanableInfo)
                                        tv_send.gravity = Gravity.CENTER
                                    }

                                } else {
                                    // The prompt text and vertical centering come back only when a
                                    // ban is lifted.
                                    if (!tv_send.isEnabled) {
                                        tv_send.isEnabled = true
                                        tv_send.setText("跟主播说点什么吧...")
                                        tv_send.gravity = Gravity.CENTER_VERTICAL
                                    }
                                }

                            }
                        } else if (-2 == imMsgBean.result) {
                            // 去登陆
                            LoginHelper.toLogin()
                        } else {
                            // A result of -2 opens login; any other failing result shows the
                            // server msg when it has one.
                            if (!TextUtils.isEmpty(imMsgBean.msg)) {
                                ToastUtils.getInstance().showToast(imMsgBean.msg)
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(null)) {
                            ToastUtils.getInstance().showToast(null)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Only the reference is cleared here; connFisrt is changed only by onClose and imPushInit.
         */
        override fun onError(ex: Exception?) {
            Log.e("TAG", "onError()")
            webClient = null
        }
    }
}
