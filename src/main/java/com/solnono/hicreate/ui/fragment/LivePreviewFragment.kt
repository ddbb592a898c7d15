/*
 * Shows the preview card of one live stream, held as a LiveRootBean in the fragment arguments. The
 * card shows the host's nickname, titles and round avatar. The state code live_open_state selects
 * the status label and whether the cover is loaded. Tapping the cover opens VideoLiveActivity with
 * the stream address and notice, then closes this activity.
 */
package com.solnono.hicreate.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.mvp.model.bean.LiveRootBean
import com.solnono.hicreate.ui.activity.VideoLiveActivity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

class LivePreviewFragment : BaseNewFragment() {

    /**
     * Read fresh from the arguments bundle on each access. The value is null when no arguments
     * were set, and the cast throws if the key holds another type.
     */
    private val liveEntity get() = arguments?.getSerializable("live_entity") as LiveRootBean?

    companion object {
        // Passes the entity in the arguments, not a field, so the framework can restore it when it
        // recreates the fragment.
        fun getInstance(entity: LiveRootBean): LivePreviewFragment {
            val fragment = LivePreviewFragment()
            fragment.setLiveEntity(entity)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_preview
    }

    override fun createInit() {
        requireView().findViewById<SuperButton>(R.id.btnSubmit).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_nick).text = liveEntity?.live_nick_name
        requireView().findViewById<TextView>(R.id.tv_tv_title).text =
            liveEntity?.live_trailer_main_title
        requireView().findViewById<TextView>(R.id.tv_content).text =
            liveEntity?.live_trailer_subtitle

        // A 6 dp corner radius, turned into pixels for the rounded cover image.
        val radiusPx: Int = DensityUtil.dip2px(activity, 6)
        val head = liveEntity?.live_head_portrait
        activity?.let {
            if (head != null) {
                GlideEngine.createGlideEngine()
                    .loadCircleImage(it, head, requireView().findViewById<ImageView>(R.id.iv_head))
            }
        }
        // A state of "1" shows 未开始 and "2" shows 正在播放, and both load the cover. Any other value,
        // or a null entity, leaves the layout's default status text and cover untouched.
        if ("1" == liveEntity?.live_open_state) {
            requireView().findViewById<TextView>(R.id.tv_status).text = "未开始"
            activity?.let { act ->
                liveEntity?.let { entity ->
                    entity.live_trailer_picture?.let {
                        GlideEngine.createGlideEngine()
                            .loadRoundImage(
                                act,
                                radiusPx,
                                it,
                                requireView().findViewById<ImageView>(R.id.iv_icon)
                            )
                    }
                }
            }
        } else if ("2" == liveEntity?.live_open_state) {
            requireView().findViewById<TextView>(R.id.tv_status).text = "正在播放"
            activity?.let { act ->
                liveEntity?.let { entity ->
                    entity.live_trailer_picture?.let {
                        GlideEngine.createGlideEngine()
                            .loadRoundImage(
                                act,
                                radiusPx,
                                it,
                                requireView().findViewById<ImageView>(R.id.iv_icon)
                            )
                    }
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_icon).setOnClickListener {
            // Only state "1" blocks playback. Any other state, including null, launches the
            // player, possibly with null extras.
            if ("1" == liveEntity?.live_open_state) {
                // live has not started yet, nothing to play
                return@setOnClickListener
            } else {
                val intent = Intent(activity, VideoLiveActivity::class.java)
                intent.putExtra(VideoLiveActivity.PLAY_URL, liveEntity?.live_video_address)
                intent.putExtra(VideoLiveActivity.NOTICE, liveEntity?.live_notice)
                startActivity(intent)
                // The current activity closes after the player starts, so pressing Back skips this
                // preview.
                activity?.finish()
            }
        }
    }

    /**
     * Replaces any existing arguments. Call it before the fragment is added, because setting
     * arguments on an added fragment whose state is saved throws.
     */
    fun setLiveEntity(entity: LiveRootBean) {
        this@LivePreviewFragment.arguments = Bundle().apply { putSerializable("live_entity", entity) }
    }
}
