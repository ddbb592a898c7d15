/*
 * Shows the final settlement step, where the user can close the flow or copy the merchant
 * back-office link. The link comes from the entity set through getInstance. Tapping it opens a
 * ShopCopyDialog, whose apply button dismisses the dialog and places the URL on the system
 * clipboard.
 */
package com.solnono.hicreate.ui.fragment.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View

import com.solnono.hicreate.R
import com.solnono.hicreate.dialog.ShopCopyDialog
import com.solnono.hicreate.mvp.model.bean.MerChantBean
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_settle_success.*

class SettleSuccessFragment : BaseTitleFragment() {

    private var merChantEntity: MerChantBean?=null

    override fun createInit() {
        tv_finish.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Closes the whole host activity, not only this fragment, which ends the
                // settlement flow.
                activity?.finish()
            }
        })
        tv_url.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A null entity, null merchants_data or null store_url all become an empty string,
                // so each of these cases shows the empty-link toast.
                val url=merChantEntity?.merchants_data?.store_url?:""
                if(TextUtils.isEmpty(url)){
                    ToastUtils.getInstance().showToast("商铺链接为空")
                }else{
                    ShopCopyDialog.Builder(activity)
                        .setTitle("商家后台管理链接")
                        .setContent(url)
                        .setApplyButton("复制链接",object :DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                                // The dialog is dismissed before the copy, and the clip is stored
                                // as plain text with the label "Label".
                                val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val cm = ClipData.newPlainText("Label", url)
                                cmb?.setPrimaryClip(cm)
                                ToastUtils.getInstance().showToast("复制成功")
                            }
                        }).show()
                }
            }
        })
    }

    fun setMerchantEntity(merChantBean:MerChantBean){
        this.merChantEntity=merChantBean
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_settle_success
    }

    companion object{
        /**
         * Works like the pay fragment's factory: titleId and the entity must be set here because
         * the link is read from the entity when it is tapped.
         */
        fun getInstance(shopType:String, entity: MerChantBean):SettleSuccessFragment{
            val fragment =SettleSuccessFragment()
            fragment.titleId=shopType
            fragment.setMerchantEntity(entity)
            return fragment
        }
    }
}
