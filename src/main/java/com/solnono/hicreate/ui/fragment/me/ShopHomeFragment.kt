/*
 * Shows a shop's two license images and a description: setData loads the first two strings as
 * image sources with Glide and writes the third into tv_delite.
 */
package com.solnono.hicreate.ui.fragment.me

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.base.BaseFragment
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.adapter.SearchAdapter

class ShopHomeFragment: BaseFragment() {
    companion object {
         fun getInstance(): ShopHomeFragment {
            return ShopHomeFragment()
        }
    }
    var mAdapter: SearchAdapter? = null
    var mList = ArrayList<Any>()
    /**
     * Needs the fragment's view created and its activity attached, since requireView() and
     * activity!! throw otherwise.
     */
    fun setData(s1:String,s2:String,s3:String){
        Glide.with(activity!!.applicationContext).load(s1)  .into(requireView().findViewById<ImageView>(R.id.im_yingye))
        Glide.with(activity!!.applicationContext).load(s2)  .into(requireView().findViewById<ImageView>(R.id.im_xuke))
        val delites = requireView().findViewById<TextView>(R.id.tv_delite)
        delites.text = s3
    }
    override fun initView() {
    }
    override fun getLayoutId() = R.layout.fragment_shop_home

    override fun lazyLoad() {
    }


}
