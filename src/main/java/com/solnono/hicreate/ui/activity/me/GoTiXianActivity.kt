/*
 * Screen for withdrawing money: the user types an amount, agrees to withdrawal rules fetched from
 * the backend, picks a withdrawal method and then submits. initView attaches the presenter, limits
 * input through CashierInputFilter and marks the button selected, meaning the rules are not yet
 * agreed. It then requests the rule dialog; only its agree button clears that flag. initData shows
 * the available amount and enables the button once text is entered. onClick checks each condition
 * in turn before calling the presenter. success then returns result 1 and closes the screen.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.dialog.RuleDialog
import com.solnono.hicreate.mvp.contract.GoTiXianContract
import com.solnono.hicreate.mvp.model.CfgReturnModel
import com.solnono.hicreate.mvp.presenter.GoTiXianPresenter
import com.solnono.hicreate.utils.CashierInputFilter
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.Logger
import com.solnono.hicreate.utils.util.SPUtils
import com.xuexiang.xui.utils.KeyboardUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_go_ti_xian.*

class GoTiXianActivity :BaseActivity(), View.OnClickListener,GoTiXianContract.View {
    // Created on first use; attached in initView and detached in onDestroy.
    private val mPresenter by lazy {
        GoTiXianPresenter()
    }

     override fun initData() {

         // Stays disabled until the text watcher below sees non-empty input.
         btn.isEnabled=false
         // The same "money" value is the upper bound checked in onClick and the text filled in by
         // the withdraw-all action.
         var money = getStringInt("money")
         tv_money.text = "可提现金额¥" + money + " 请输入整数"
         title_right.text = "提现记录"
         title_right.setTextColor(resources.getColor(R.color.price_color))
         title_right.setOnClickListener {
            /**提现记录*/
            val intent = Intent(this@GoTiXianActivity, WithdrawActivity::class.java)
            // The "gradle" extra is passed on only when non-empty, so the records screen is opened
            // in the same mode as this one.
            val gradle = this@GoTiXianActivity.intent.getStringExtra("gradle")
            if (!TextUtils.isEmpty(gradle)) {
                intent.putExtra("gradle",gradle)
            }
            startActivity(intent)

         }


         /**设置获取焦点*/
         ed_money.requestFocus()
         KeyboardUtils.toggleSoftInput()
         ed_money.addTextChangedListener(object :TextWatcher{
             override fun afterTextChanged(s: Editable?) {

             }

             override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

             }

             // Only checks that the text is non-empty; amount checks happen on click.
             override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                 Logger.d("输入的数字 = $s")
                 /**有输入内容时按钮可用*/
                 btn.isEnabled = ed_money.text.toString() != ""

             }

         })


     }

     override fun layoutId(): Int {
         return R.layout.activity_go_ti_xian
     }

     override fun initView() {
         mPresenter.attachView(this)
         // Assigning a new array replaces any filters set on the field in the layout, so this
         // filter is the only one applied.
         val cashierInputFilter = CashierInputFilter()
         val filters = arrayOfNulls<InputFilter>(1)
         filters[0] = cashierInputFilter
         ed_money.filters = filters
         btn.setOnClickListener(this)

         tv_all_ti.setOnClickListener(this)


        rl_bank.setOnClickListener(this)
         btn.text="提现"
         tv_title.text="我要提现"
         /**选中表示尚未同意提现规则*/
         btn.isSelected = true

         // Fetches the rules at startup so the dialog appears as soon as the screen opens.
         readLabel()

     }

     override fun onClick(v: View) {

        when(v.id) {
            R.id.btn -> {


                /**尚未同意提现规则，不能提现*/
                if (btn.isSelected) {
                    readLabel()
                    return
                }


                if (ed_money.isNull()) {
                    showToast("请输入提现金额")
                    return
                }
                // Compared as doubles. With a balance of "100", "150" is rejected here, while "0"
                // passes this check and is caught by the next one.
                if (ed_money.getString().toDouble() > getStringInt("money").toDouble()) {
                    showToast("提现金额大于总金额")
                    return
                }
                if (ed_money.getString().toDouble() <= 0) {
                    showToast("提现金额必须大于0元")
                    return
                }


                // Filled from the stored withdrawName in onResume; empty means no method has been
                // chosen.
                if (TextUtils.isEmpty(tv_bank_name.text.toString())) {
                    ToastUtils.getInstance().showToast("请选择提现方式")
                    return

                }

                val withdrawType = SPUtils.getInstance().withdrawType
                val withdrawId = SPUtils.getInstance().withdrawId
                // The presence of the "gradle" extra is the only thing that chooses txGradle over
                // tx. Both get the same arguments.
                if (!TextUtils.isEmpty(intent.getStringExtra("gradle"))) {

                    mPresenter.txGradle(getToken(), withdrawId, ed_money.getString(),withdrawType )

                } else {

                    //提现
                    mPresenter.tx(getToken(), withdrawId, ed_money.getString(),withdrawType)

                }
            }
            R.id.rl_bank -> {
                startActivity(Intent(this, SelectWithdrawalMethodActivity::class.java))
            }
            R.id.tv_all_ti -> {
                /**全部提现*/
                ed_money.setText(getStringInt("money"))

            }

        }

     }

     override fun success(bean: Any) {
         // Result code 1 tells the caller the withdrawal succeeded.
         setResult(1)
         finish()
     }


    /**
     * 显示加载框
     */
    override fun showLoading() {
        mLoadingDialog?.show()
    }

    /**
     * 隐藏加载框
     */
    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    /**
     *读取后台配置提现标签
     * */
    private fun readLabel() {
        // Once built, the dialog is kept and shown again without another request.
        if (ruleDialog != null) {
            ruleDialog?.show()
            return
        }
        //标签
        reqLabel()

    }
    
    
      /**
     * 请求数据
     */
     private var ruleDialog : RuleDialog? = null

    // A dialog is built only when the result code matches and the data is non-empty. Otherwise
    // ruleDialog stays null, so the next readLabel requests it again. Errors only show a toast.
    private fun reqLabel(){
        val disposable = CfgReturnModel()
            .reqRichList("withdrawal_rules")
            .subscribe( Consumer {
                if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        if (!TextUtils.isEmpty(it.data)) {
                            
                            ruleDialog = RuleDialog.Builder(this)
                                .setTitleTextColor(R.color.price_color)
                                .setContent(it.data)
                                .setLeftButton(
                                    "同意规则",
                                    DialogInterface.OnClickListener { dialog, which ->
                                        dialog?.dismiss()
                                        btn.isSelected= false
                                    })
                                .setRightButton("拒绝", DialogInterface.OnClickListener { dialog, _ ->
                                    dialog?.dismiss()
                                })
                                .show()
                        }
                    }

                }, Consumer {
                    ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                })
            // The subscription is handed to the base class through addSubscription.
            addSubscription(disposable)
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so returning from another screen, such as the method picker
        // opened from rl_bank, shows any newly stored method name.
        val bankName = SPUtils.getInstance().withdrawName
        tv_bank_name.text = bankName

    }




    override fun start() {
     
    }
    override fun showError(msg: String, errorCode: Int) {

    }
   
    override fun onDestroy() {
        // Detaches the presenter before the base class tears down.
        mPresenter.detachView()
        super.onDestroy()

    }
}
