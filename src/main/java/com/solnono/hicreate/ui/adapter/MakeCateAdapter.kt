/*
 * Binds category entries into cells with a circular image and a name, and limits how many cells
 * appear. getItemCount and getItemViewType both compare getCount() with 10, so the row limit and
 * the switch of the last slot to the next layout always agree. onCreateVH and onBindVH then branch
 * on that view type.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.MakeHomeRootBean
import com.solnono.hicreate.utils.GlideEngine

// Shows at most 10 entries; when there are more, the 10th slot becomes the "next" item
class MakeCateAdapter(context: Context) :BaseRecycleAdapter<MakeHomeRootBean.TypeCateEntity,BaseViewHolder>(context){


    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when(viewType){
            0-> BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_make_cate,null))
            else ->BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_cate_next,null))

        }
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        if(getItemViewType(position)==0){

            val item = getItem(position)
            val iv_cate = holder?.getView<ImageView>(R.id.iv)
            if(iv_cate!=null) {
                item.image?.let {
                    GlideEngine.createGlideEngine().loadCircleImage(context, it, iv_cate)
                }
                // Clearing the drawable keeps a recycled cell from showing an earlier entry's
                // image.
                if (item.image == null) iv_cate.setImageDrawable(null)
            }

            val name = holder?.getView<TextView>(R.id.name)
            name?.text = item.name
        }
    }

    override fun getItemCount(): Int {

        return if((getCount()>10)) 10 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if(getCount()<=10){
            0
        }else if(position == 9){
            1
        }else{
            0
        }
    }
}
