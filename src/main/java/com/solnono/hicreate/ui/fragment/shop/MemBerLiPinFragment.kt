/*
 * Shows a member-level header and a list of goods that the host pushes in through setData; the
 * fragment makes no request itself, since lazyLoad is empty. setData fills mList, which the
 * adapter reads directly, so each change is followed by notifyDataSetChanged. It also fills one of
 * two header layouts, chosen by the level flag, and sets a progress bar. The page counter only
 * advances when a batch has goods. The host can rewind it with resetPage before a fresh load.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.base.BaseFragment
import com.makeramen.roundedimageview.RoundedImageView
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MemberBean
import com.solnono.hicreate.mvp.model.bean.MemberEntity
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity
import com.solnono.hicreate.ui.adapter.MemBerLvAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.SpacesItemDecoration

class MemBerLiPinFragment : BaseFragment() {
    /**
     * Next page to request. The host reads it, and only setData and resetPage change it.
     */
    var page = 1
        private set

    companion object {
        /**
         * The getter builds a new fragment on every read, so two reads give two separate
         * instances.
         */
        val instance: MemBerLiPinFragment
            get() = MemBerLiPinFragment()
    }

    /**
     * The same list object is handed to the adapter below, so items are changed in place rather
     * than replaced.
     */
    private var mList:ArrayList<MemberEntity> = ArrayList()
    private var mAdapter:MemBerLvAdapter = MemBerLvAdapter(R.layout.item_member_ly,mList)
    /**
     * Returns the rewound value so a caller can reset and use the page in one expression.
     */
    fun resetPage():Int{
        page  = 1
        return  page
    }
    /**
     * When isRd is true the new goods replace the list, as for a refresh. When it is false they
     * are appended, as for the next page.
     */
    fun setData(isRd:Boolean,bean:MemberBean){
        if (isRd){
            mList.clear()
            mList.addAll(bean.goods)
            mAdapter.notifyDataSetChanged()

        }else{
            mList.addAll(bean.goods)
            mAdapter.notifyDataSetChanged()

        }
        // An empty or null batch leaves page unchanged, so the same page would be asked for again.
        if (null!=bean.goods&& bean.goods.size > 0) page++
        if (bean.dengji.is_man() == 1) {
            // When the level flag is 1, rl_2 is shown and rl_1 hidden, and only the views inside
            // rl_2 are filled.
            requireView().findViewById<RelativeLayout>(R.id.rl_1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_2).visibility = View.VISIBLE
            loadImage(
                bean.dengji.image, requireView().findViewById<RoundedImageView>(R.id.im_3)
            )
            loadImage( bean.dengji.x_image, requireView().findViewById<ImageView>(R.id.im_xx)
            )
            requireView().findViewById<TextView>(R.id.tv_4).setText(bean.dengji.d_name)
            // With no next-level name, a fixed text takes its place.
            if (isNull(bean.dengji.x_name)) {
                requireView().findViewById<TextView>(R.id.xx).setText("您已经是事业合伙人")
            } else {
                requireView().findViewById<TextView>(R.id.xx).setText(bean.dengji.x_name)
            }
        } else {
            // This branch fills the rl_1 views but does not change either layout's visibility, so
            // it relies on the layout's default state.
            loadImage(
                bean.dengji.d_image,
                requireView().findViewById<ImageView>(R.id.im_1_1)
            )

            loadImage(
                bean.dengji.x_image, requireView().findViewById<ImageView>(R.id.im_2_2)
            )
            loadImage(
                bean.dengji.image, requireView().findViewById<RoundedImageView>(R.id.im_1)
            )

            loadImage(
                bean.dengji.image, requireView().findViewById<RoundedImageView>(R.id.im_2)
            )
            requireView().findViewById<TextView>(R.id.tv_1).setText(bean.dengji.d_name)
            requireView().findViewById<TextView>(R.id.tv_3).setText(bean.dengji.x_name)
            requireView().findViewById<TextView>(R.id.tv_cha).text = bean.dengji.cha
            requireView().findViewById<TextView>(R.id.tv_sheng_title).text = bean.dengji.sheng_title

        }
        // baifb is read as a fraction and scaled to a percentage. For example, 0.357 becomes 35.7,
        // and toInt truncates that to 35.
        requireView().findViewById<ProgressBar>(R.id.progress)
            .setProgress((bean.dengji.baifb.toDouble() * 100).toInt())
    }

    override fun getLayoutId(): Int = R.layout.fragment_libao

    override fun initView() {
        // The 10dp offset and its half are passed alternately to SpacesItemDecoration. With a
        // density of 2 that gives 20px and 10px.
        var itemOffset = DensityUtil.dip2px(activity, 10)
        var itemOffs = itemOffset/2
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(SpacesItemDecoration(itemOffset,itemOffs,itemOffset,itemOffs))
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        mAdapter?.setEmptyView(GetView.getView(activity,"暂无数据"))
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // Opening a row passes the item's id to the detail screen as a String.
        mAdapter.onItemClickListener=object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(activity, ShopDeliteActivity::class.java)
                intent.putExtra("id",mAdapter.getItem(position)?.id.toString())
                startActivity(intent)
            }

        }

    }


    override fun lazyLoad() {

    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
