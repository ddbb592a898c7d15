/*
 * Lists a user's team entries in a paging adapter, in one of two modes set by resetTeamMineType.
 * Mode 0 shows order rows, and any other value shows reward rows, while the base class's empty-row
 * type passes through unchanged. Order rows show the avatar, grade icon, name, time and order
 * number with a platform logo from toImageSpan. They also show a settlement state with its own
 * text, colour and icon, and the commission. Reward rows show the title, the reward money and the
 * raw state text. The six logo spans and the warning drawable are built once and shared by all
 * rows, and tapping the state of an invalid order opens a popup.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.example.zhouwei.library.CustomPopWindow
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.bean.TeamOrderBean
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.GlideEngine

class TeamMineAdapter(context: Context?) :
    BaseRecyclePagerAdapter<TeamOrderBean, BaseViewHolder>(context) {

    /**
     * A value of 0 selects the order layout, and any other value selects the reward layout.
     */
    private var teamMineType = 0
    private val  tbImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_tao)
    private val  tmImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_taobao)
    private val  jdImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.icon_jd)
    private val  pddImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.pdd_a_icon)
    private val  vphImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.wph_logo)
    private val  hcImageSpan: ImageSpan = CenteredImageSpan(context, R.mipmap.tbx_logo)
    private var drawable: Drawable? = null

    /**
     * The drawable's bounds are set to its intrinsic size once, because setCompoundDrawables draws
     * a drawable using the bounds it already has.
     */
    init {
        drawable = context?.resources?.getDrawable(R.mipmap.wh_icon)
        drawable?.let {
            val max_x = it.intrinsicWidth
            val max_y = it.intrinsicHeight
            it.setBounds(0, 0, max_x, max_y)
        }
    }


    fun resetTeamMineType(viewType: Int) {
        this.teamMineType = viewType
    }

    override fun getItemViewType(position: Int): Int {
        val realViewType = super.getItemViewType(position)
        // The base class's special EMPTY_TYPE is passed through unchanged. Every other row takes
        // the mode set by resetTeamMineType.
        if (BaseRecyclePagerAdapter.EMPTY_TYPE == realViewType) {
            return BaseRecyclePagerAdapter.EMPTY_TYPE
        }
        return teamMineType//普通布局
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Any non-zero viewType that reaches here is given the reward layout.
        return if (0 == viewType) BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_team_mine,
                parent,
                false
            )
        ) else BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_team__reward_mine, parent, false))
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val entity = getItem(position)
        if (0 == getItemViewType(position)) {
            val imageView1 = holder?.getView<ImageView>(R.id.iv_user)
            entity.user_pic?.let {
                imageView1?.let { it1 ->
                    GlideEngine.createGlideEngine().loadCircleImage(
                        context,
                        it, it1
                    )
                }
            }
            val imageView2 = holder?.getView<ImageView>(R.id.iv_user_grade)
            entity?.grade_icon?.let {
                imageView2?.let { it1 ->
                    GlideEngine.createGlideEngine().loadImage(
                        context,
                        it, it1
                    )
                }
            }
            holder?.getView<TextView>(R.id.tv_name)?.text = entity?.user_name
            holder?.getView<TextView>(R.id.tv_time)?.text = entity.order_time
            val tv_order = holder?.getView<TextView>(R.id.tv_order)
            // A null or empty trade_id clears the text, so a reused row does not keep an older
            // order number.
            if(TextUtils.isEmpty(entity?.trade_id)){
                tv_order?.text = ""
            }else{
                // The span covers the "icon" placeholder at indices 0 to 4 and shows the platform
                // logo in its place.
                val string = SpannableString("icon 订单号:${entity?.trade_id}")
                string.setSpan(toImageSpan(entity?.type), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_order?.text = string
            }
            val iv_state = holder?.getView<ImageView>(R.id.iv_state)
            val tv_state = holder?.getView<TextView>(R.id.tv_state)
            // The state image is selected for every state except "2".
            iv_state?.setSelected("2" != entity?.state)
            // A new listener is set on each bind and captures this row's entity. Only state "2"
            // opens the popup, and a tap on any other state does nothing.
            tv_state?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if("2" != entity?.state){

                    }else{
                        showPop(tv_state)
                    }
                }

            })
            // There are three cases: "2" shows gray with the warning icon, "1" shows the colour
            // resource, and anything else, null included, shows black. Each case sets the text,
            // drawable and colour so that a reused row loses the previous state's look.
            if("2" == entity?.state){
                tv_state?.text = "已失效"
                tv_state?.setCompoundDrawables(drawable, null, null, null)
                tv_state?.setTextColor(Color.GRAY)
            }else if("1" == entity?.state){
                tv_state?.text = "已结算"
                tv_state?.setCompoundDrawables(null, null, null, null)
                tv_state?.setTextColor(context.getResources().getColor(R.color.color_FFE3211F));
            }else{
                tv_state?.text = "待结算"
                tv_state?.setCompoundDrawables(null, null, null, null)
                tv_state?.setTextColor(Color.BLACK)
            }

            // The size and bold spans start at index 1, so the "¥" stays plain. For example, a
            // commission of "3.5" gives "¥3.5", with spans from 1 to 4.
            val moneySpan = SpannableString("¥${entity.commission}")
            moneySpan.setSpan(AbsoluteSizeSpan(16, true), 1, moneySpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            moneySpan.setSpan(StyleSpan(Typeface.BOLD), 1,moneySpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder?.getView<TextView>(R.id.tv_money)?.text = moneySpan
        } else {
            holder?.getView<TextView>(R.id.tv_name)?.text = entity?.title
            // The reward amount gets the same styling from index 1, so only the number after "¥"
            // is enlarged and bold.
            val moneySpan = SpannableString("¥${entity.reward_money}")
            moneySpan.setSpan(AbsoluteSizeSpan(16, true), 1, moneySpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            moneySpan.setSpan(StyleSpan(Typeface.BOLD), 1,moneySpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder?.getView<TextView>(R.id.tv_money)?.text = moneySpan

            // Reward rows show the state value exactly as received, unlike order rows, which map
            // the codes to labels.
            holder?.getView<TextView>(R.id.tv_state)?.text = entity?.state
        }
    }

    /**
     * A new popup is built on each call with the background dimmed, and it is shown below the view
     * with offsets 0 and 10.
     */
    private fun showPop(view: View?){
        CustomPopWindow.PopupWindowBuilder(context).apply {
            enableBackgroundDark(true)
            setView(R.layout.pop_team)
        }.create().showAsDropDown(view, 0, 10)
    }

    /**
     * A null or empty type gets hcImageSpan. A type that exactly matches one of the five channel
     * constants gets that channel's logo, and any other text also falls back to hcImageSpan.
     */
    private fun toImageSpan(type: String?): ImageSpan{
        return if (TextUtils.isEmpty(type)){
            hcImageSpan
        }else{
            if(type == Constant.SHOP_CHANEL_TB){
                tbImageSpan
            }else if(type == Constant.SHOP_CHANEL_TM){
                tmImageSpan
            }else if(type == Constant.SHOP_CHANEL_JD){
                jdImageSpan
            }else if(type == Constant.SHOP_CHANEL_PDD){
                pddImageSpan
            }else if(type == Constant.SHOP_CHANEL_VPH){
                vphImageSpan
            }else{
                hcImageSpan
            }
        }
    }
}
