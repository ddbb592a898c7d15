/*
 * Handles taps on the home navigation items and opens a screen chosen by the tapped item, but only
 * when LoginHelper.checkLogin passes. ITEM_4, ITEM_8 and ITEM_9 open XHtmlActivity with a URL
 * taken from the fragment. ITEM_2 runs an authorization check whose callbacks show or hide the
 * fragment's loading indicator and then either open PDDShopHomeActivity or forward to an
 * authorization URL. Any other item, or a null entity, does nothing.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.text.TextUtils

import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.shop.PDDShopHomeActivity
import com.solnono.hicreate.ui.adapter.NavHomeCateAdapter
import com.solnono.hicreate.ui.adapter.NavHomeCateAdapter.NVA_CATE
import com.solnono.hicreate.utils.ForwardUtil
import com.solnono.hicreate.utils.LoginHelper

/**
 * Describe : 导航栏监听
 */
class NavCateItemListener(private val fragment: HomeNewFragment) :
    NavHomeCateAdapter.onItemClickListener {
    override fun onItemClick(entity: NVA_CATE?) {
        if (LoginHelper.checkLogin()) {
            if (NVA_CATE.ITEM_4 == entity) {
                val intent = Intent(fragment.activity, XHtmlActivity::class.java)
                // The back flag is set for ITEM_4 and ITEM_9 but not for the ITEM_8 banner page.
                intent.putExtra(XHtmlActivity.HTML_BACK, true)
                intent.putExtra(XHtmlActivity.HTML_URL, fragment.mtUrl.toString())
                fragment.startActivity(intent)
            } else if (NVA_CATE.ITEM_8 == entity) {
                // ITEM_8 returns silently when the fragment has no luck banner or the banner's URL
                // is null or empty.
                if (null == fragment.luckBanner) return
                val url = fragment.luckBanner?.url
                if (TextUtils.isEmpty(url)) return
                val intent = Intent(fragment.activity, XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_URL, url)
                fragment.startActivity(intent)
            } else if (NVA_CATE.ITEM_9 == entity) {
                //肯德基
                val intent = Intent(fragment.activity, XHtmlActivity::class.java)
                intent.putExtra(XHtmlActivity.HTML_BACK, true)
                intent.putExtra(XHtmlActivity.HTML_URL, fragment.kfcUrl.toString())
                fragment.startActivity(intent)

            } else if (NVA_CATE.ITEM_2 == entity) {
                // The callbacks run at the time LoginHelper chooses, so the loading indicator
                // shown here depends on dismissAuthDialog being called to hide it.
                LoginHelper.reqCheckPddLogin(fragment.activity, object : LoginHelper.OnPddAuthListener {
                    override fun showAuthDialog() {
                        fragment.showLoading()
                    }
                    override fun dismissAuthDialog() {
                        fragment.dismissLoading()
                    }
                    override fun authSuccess() {
                        val intent =
                            Intent(fragment.activity, PDDShopHomeActivity::class.java)
                        fragment.startActivity(intent)
                    }
                    override fun authLogin(authUrl: String?) {
                        // The authorization URL is forwarded only when both the URL and the
                        // fragment's activity are non-null; otherwise the tap has no effect.
                        authUrl?.let {
                            fragment.activity?.let { it1 ->
                                ForwardUtil.toPinDuoDuo(it1, it)
                            }
                        }
                    }
                })
            }
        }
    }
}
