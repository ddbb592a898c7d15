/*
 * Binds shopping-cart rows: the image, name and spec, a price whose leading label is coloured and
 * resized, the item count inside an AddView, and a selected or unselected checkbox image. Taps on
 * the checkbox, the image and the content area go out as base-adapter child clicks. Count changes
 * from the AddView are reported through OnAddViewListenter with the new count, whether it grew,
 * and the row position. selectNumber counts the rows whose isSelect flag is set.
 */
package com.solnono.hicreate.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.ShopCarLsit
import com.solnono.hicreate.view.wegith.AddView

//购物车
class ShopCarAdapter(layoutResId:Int, data:MutableList<ShopCarLsit>?):BaseQuickAdapter<ShopCarLsit,BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: ShopCarLsit) {
        var mRequest = Glide.with(mContext.getApplicationContext()).load(item.image)
        mRequest.into(helper.getView<View>(R.id.im_bankimage) as ImageView)
        helper.setText(R.id.tv_cardname,item.name)
        helper.setText(R.id.tv_format,item.sku_val)
        var mText =  "红包后价¥"+ item.selling_price
        var string =  SpannableString(mText)
        // A size of 13 with the dip flag set is measured in dp.
        var absoluteSizeSpan =  AbsoluteSizeSpan(13,true)
        var mResources = mContext.resources.getColor(R.color.btn_color)
        // The prefix "红包后价" is four characters long, so the span range 0 to 4 covers exactly that
        // label and leaves "¥" and the price in the view's default style.
        string.setSpan(ForegroundColorSpan(mResources),0,4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(absoluteSizeSpan,0,4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.getView<TextView>(R.id.tv_selling_price)?.setText(string)
        var mAddview = helper.getView<View>(R.id.add_view) as AddView
        mAddview.setMText(item.num.toString())
        if(item.isSelect){
            helper.getView<ImageView>(R.id.im_select).setImageResource(R.mipmap.select_car)
        }else{
            helper.getView<ImageView>(R.id.im_select).setImageResource(R.mipmap.select_un)
        }
        helper.addOnClickListener(R.id.im_select)
        helper.addOnClickListener(R.id.im_bankimage)
        helper.addOnClickListener(R.id.content_ll)
        mAddview.setOnClickLinster(object : AddView.OnClickLinster{
            override fun onTextReduce(number: String) {
                // A reduce to zero is ignored. Otherwise isAdd is true only when the new count
                // exceeds AddView.getNum(), so 3 against 2 is reported as adding.
                if(number.toInt()==0){
                    return
                }else if(number.toInt()>mAddview.getNum()){
                    onAddViewListenter?.onAddView(number.toInt(),true,helper.getPosition())
                }else{
                    onAddViewListenter?.onAddView(number.toInt(),false,helper.getPosition())
                }
            }

            override fun onTextChange(number: String) {

                // Unlike onTextReduce there is no zero check, so a typed 0 is reported. A
                // non-numeric string makes toInt throw.
                if(number.toInt()>mAddview.getNum()){
                    onAddViewListenter?.onAddView(number.toInt(),true,helper.getPosition())
                }else{
                    onAddViewListenter?.onAddView(number.toInt(),false,helper.getPosition())
                }
            }
        })
    }

    /**
     * 获取selectNumber
     */
   fun selectNumber():Int{
        // Returns 0 for an empty list. Otherwise it adds one for each row with isSelect set.
        var mSelectNumber = 0
        if(data!=null&&data.size!=0){
            for(i in 0..(data.size-1)){
                if(data.get(i).isSelect){
                    mSelectNumber++
                }
            }
        }
       return mSelectNumber
    }

    var onAddViewListenter : OnAddViewListenter? = null

    fun setOnAddLisenter(onAddViewListenter: OnAddViewListenter){
        this.onAddViewListenter = onAddViewListenter
    }

    interface OnAddViewListenter{
        fun onAddView(number:Int,isAdd:Boolean,position:Int)
    }
}
