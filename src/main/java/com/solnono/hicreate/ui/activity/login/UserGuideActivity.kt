/*
 * Shows a banner of guide images whose entries arrive as the "bean" string list extra, plus links
 * to two agreement pages and a skip action. Skip and the enter button on the last page both mark
 * first run done in SPUtils, then open MainNewActivity and finish only when
 * LoginHelper.checkLogin() passes; otherwise the activity stays open. initView wires the text
 * links and initData binds the banner.
 */
package com.solnono.hicreate.ui.activity.login

import android.content.Intent
import android.view.View
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.MainNewActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.utils.LoginHelper
import com.solnono.hicreate.utils.util.SPUtils

import kotlinx.android.synthetic.main.activity_user_guide.*

class UserGuideActivity : BaseActivity(), View.OnClickListener {
    override fun layoutId() = R.layout.activity_user_guide


    override fun onClick(v: View?) {
        when (v?.id) {
            // Each link opens WebActivity with a "type" and "title" extra that select the page to
            // show.
            R.id.tv_protocol -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "2")
                intent.putExtra("title", "嗨创用户协议")
                startActivity(intent)
            }
            R.id.tv_privacy -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "隐私")
                intent.putExtra("title", "隐私协议")
                startActivity(intent)
            }
            R.id.tv_skip -> {
                // The "isfirst" flag is written even when the login check fails and no navigation
                // follows.
                SPUtils.getInstance().put("isfirst", "no");
                if (LoginHelper.checkLogin()) {
                    startActivity(Intent(this, MainNewActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun initData() {
        // When the extra is absent this is null, and the enter button is never shown.
        var data = intent.getStringArrayListExtra("bean")
        banner.setAdapter(object : BGABanner.Adapter<View, Any> {

            override fun fillBannerItem(banner: BGABanner, view: View, o: Any?, i: Int) {
                // Each item must be a String and each page view an ImageView, or the casts throw
                // ClassCastException.
                loadImage(o as String, view as ImageView)
                // The last guide page shows the enter button
                if (data != null) {
                    // With three pages, i == 2 reveals the button; the listener is set again each
                    // time that page is refilled.
                    if (i == data.size - 1) {
                        btn.visibility = View.VISIBLE
                        btn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // Like skip, this writes the first-run flag before the login check.
                                SPUtils.getInstance().put("isfirst", "no")
                                if (LoginHelper.checkLogin()) {
                                    val intent = Intent(this@UserGuideActivity, MainNewActivity::class.java)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        })
                    }
                }
            }
        })
        // The empty second list means no page has tip text.
        banner.setData(data, ArrayList<String>())
    }

    override fun initView() {
        tv_protocol.setOnClickListener(this)
        tv_privacy.setOnClickListener(this)
        tv_skip.setOnClickListener(this)
    }

    override fun start() {
    }
}
