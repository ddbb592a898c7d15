/*
 * Fetches the live settings once during setup, with a loading indicator shown until a response or
 * error arrives. On success it adds exactly one fragment into R.id.container: the preview fragment
 * when live_open_state is "1" or "2", and the finish fragment otherwise. Each time the activity
 * stops, it posts a home-refresh event on the default EventBus.
 */
package com.solnono.hicreate.ui.activity.shop

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.common.MsgConstant
import com.solnono.hicreate.event.Event
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.bean.LiveRootBean
import com.solnono.hicreate.ui.fragment.LiveFinishFragment
import com.solnono.hicreate.ui.fragment.LivePreviewFragment
import com.solnono.hicreate.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

class LiveActivity : BaseNewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_live
    }

    override fun createInit() {
        // Black status bar with light icons.
        getImmersionBar()?.barColor(R.color.black)?.statusBarDarkFont(false)?.init()
        // 请求 数据
        reqLive()
    }

    /**
     * 请求直播设置
     */
    private fun reqLive(){
        showLoading()
        addSubscription(
            HcModel().reqLiveSetting()?.subscribe({
                dismissLoading()
                // On a failed result or an error only a toast is shown and no fragment is added,
                // so the container stays empty.
                if (HttpConstant.HTTP_REQUESET_CODE==it?.result){
                    onSuccess(it.data)
                }else{
                    ToastUtils.getInstance().showToast( it?.msg)
                }

            },{
                dismissLoading()
                ToastUtils.getInstance().showToast( ExceptionHandle.handleException(it))
            })
        )
    }

    private fun onSuccess(entity :LiveRootBean){
        // 状态为 1 或 2 时显示预览页，否则显示结束页
        if (!"1".equals(entity.live_open_state) && !"2".equals(entity.live_open_state)) {
            LiveFinishFragment().apply {
                var manager = supportFragmentManager.beginTransaction()
                manager.add(R.id.container,this)
                // commitAllowingStateLoss lets the add go through even if the response arrives
                // after the activity saved its state.
                manager.commitAllowingStateLoss()
            }
        }else{
            LivePreviewFragment.getInstance(entity).apply {
                var manager = supportFragmentManager.beginTransaction()
                manager.add(R.id.container,this)
                manager.commitAllowingStateLoss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Fires on every stop, including when another screen merely covers this one, not only when
        // it finishes.
        EventBus.getDefault().post(Event(MsgConstant.MESSAGE_REFRESH_HOME,""))
    }
}
