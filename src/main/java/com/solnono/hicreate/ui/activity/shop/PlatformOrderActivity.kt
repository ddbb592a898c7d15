/*
 * Shows a tabbed list of platform orders. Four PlatformOrderFragment pages share the same "index"
 * value and differ only in the status argument "-1", "0", "1" or "2", which lines up by position
 * with the four tab labels. The same "index" picks the title text. Only for 3 and 4 does it also
 * show a right-hand icon that opens FindOrderActivity. Activity results are handed on to the
 * fragment of the current tab.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.activity.me.FindOrderActivity
import com.solnono.hicreate.ui.fragment.shop.PlatformOrderFragment
import kotlinx.android.synthetic.main.activity_platform_order.*

class PlatformOrderActivity : BaseActivity() {

    // Filled in initView; its order must match mStrings, since the tab layout pairs pages and
    // labels by index.
    private val mFragments = ArrayList<Fragment>()
    // The four tab labels, one for each status fragment added below.
    private val mStrings =  arrayOf("全部", "待返佣", "已到账","已失效")
    override fun layoutId(): Int {
        return R.layout.activity_platform_order
    }

    override fun initView() {
        mFragments.add(PlatformOrderFragment.getInstance(getStringInt("index"),"-1"))
        mFragments.add(PlatformOrderFragment.getInstance(getStringInt("index"),"0"))
        mFragments.add(PlatformOrderFragment.getInstance(getStringInt("index"),"1"))
        mFragments.add(PlatformOrderFragment.getInstance(getStringInt("index"),"2"))
        // Binds the pages to the view pager with their labels. notifyDataSetChanged then rebuilds
        // the tabs from that data.
        tablayou.setViewPager(viewpage, mStrings, this@PlatformOrderActivity, mFragments)
        tablayou.notifyDataSetChanged()

        // Values with no branch here, such as 5, 6 or 9, leave the layout's title text and icon as
        // they are.
        when(getStringInt("index").toInt()){
            0 -> {
                tv_title.text = "全部订单"
            }
            1 -> {
                tv_title.text = "拼多多订单"
            }
            2 ->{
                tv_title.text = "京东订单"
            }
            3 ->{
                tv_title.text = "淘宝订单"
                im_right.visibility = View.VISIBLE
                Glide.with(this).load(R.mipmap.mine_find_order).into(im_right)
                im_right.setOnClickListener {
                    startActivity(Intent(this,FindOrderActivity::class.java))
                }
            }

            4 ->{
                tv_title.text = "天猫订单"
                im_right.visibility = View.VISIBLE
                Glide.with(this).load(R.mipmap.mine_find_order).into(im_right)
                im_right.setOnClickListener {
                    startActivity(Intent(this,FindOrderActivity::class.java))
                }
            }
            7 ->{
                tv_title.text = "唯品会订单"
            }
            8 ->{
                tv_title.text = "美团外卖订单"
            }
            10 ->{
                tv_title.text = "肯德基订单"
            }
        }
    }

    override fun start() {
    }

    override fun initData() {

    }

    // The cast holds because initView adds only PlatformOrderFragment pages, so currentTab always
    // indexes one of them.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (mFragments[tablayou.currentTab] as PlatformOrderFragment).onActivityResult(requestCode, resultCode, data)
    }

}
