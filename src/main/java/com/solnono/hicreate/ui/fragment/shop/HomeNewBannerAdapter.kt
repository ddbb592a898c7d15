/*
 * Fills each page of a BGABanner on the home fragment: it treats the page model as a banner
 * entity, loads the entity's image with rounded corners into the page's ImageView, and installs a
 * click listener that opens a screen chosen by the entity's type. The fragment supplies the
 * Context used for image loading and dp conversion, and it also starts the target activities, so
 * nothing is loaded while the fragment has no activity.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.view.View
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner

import com.solnono.hicreate.mvp.model.bean.NavHomeBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.ui.activity.login.WebActivity
import com.solnono.hicreate.ui.activity.shop.ActivityListActivity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class HomeNewBannerAdapter(private val fragment: HomeNewFragment) :
    BGABanner.Adapter<View, Any?> {
    override fun fillBannerItem(banner: BGABanner?, view: View?, model: Any?, position: Int) {
        // The cast throws if the banner is given models of any other class, and the next cast
        // needs every banner page view to be an ImageView.
        val bannerEntity = model as NavHomeBean.BannerEntity
        val banneritem = view as ImageView
        banneritem.scaleType = ImageView.ScaleType.CENTER_CROP
        // Corner radius of 6dp converted to pixels for the current screen density before the
        // rounded image is loaded.
        val dip2px = DensityUtil.dip2px(fragment.activity,6)
        bannerEntity.image?.let {
            fragment.activity?.let { it1 ->
                GlideEngine.createGlideEngine().loadRoundImage(
                    it1,dip2px,
                    it,banneritem)
            }
        }
        view.setOnClickListener {
            // The type is turned into text so it can be matched against string cases. Type 1 and
            // any type outside 2, 3, 4, 11 and 12 leave the click with no effect.
            val s = bannerEntity.type.toString() + ""
            // Navigation target depends on the banner type
            when (s) {
                "1" -> {

                }

                "2","11" -> {
                    //商品
                    val intent = Intent(fragment.activity, ShopDeliteActivity::class.java)
                    intent.putExtra(ShopDeliteActivity.SHOP_ID, bannerEntity.goods_id)
                    fragment.startActivity(intent)
                }

                "3" -> {
                    val intent = Intent(fragment.activity, WebActivity::class.java)
                    // The id is sent to the web screen as text under the plain key "id", unlike
                    // the goods and activity ids, which are passed as they are under constants of
                    // the target screens.
                    val string = bannerEntity.zx_id.toString()+""
                    intent.putExtra("id", string)
                    fragment.startActivity(intent)
                }

                "4" -> {
                    val intent = Intent(fragment.activity, XHtmlActivity::class.java)
                    intent.putExtra(XHtmlActivity.HTML_URL, bannerEntity.url)
                    fragment.startActivity(intent)
                }
                "12" ->{
                    //显示活动列表
                    val intent = Intent(fragment.activity, ActivityListActivity::class.java)
                    intent.putExtra(ActivityListActivity.ACTIVITY_ID, bannerEntity.activity_id)
                    fragment.startActivity(intent)
                }

            }
        }

    }

}
