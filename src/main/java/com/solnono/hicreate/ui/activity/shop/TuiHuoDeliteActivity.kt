/*
 * Lets the user submit a return shipment. initData loads the courier companies into the spinner,
 * and the submit button posts the chosen company and tracking number for the order id passed by
 * extra. mList and spList are filled together in the same order, so a spinner index picks the
 * matching HiTypeArticle id. After a successful submission the screen sets result 1 and finishes,
 * which TuiKuanDeliteActivity uses to close itself as well.
 */
package com.solnono.hicreate.ui.activity.shop

import android.annotation.SuppressLint
import android.view.View

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.HiTypeArticle

import kotlinx.android.synthetic.main.activity_tui_huo_delite.*

class TuiHuoDeliteActivity : BaseActivity() {

    // Holds the display names for the spinner, kept parallel to mList.
    private var spList = ArrayList<String>()
    private var mList = ArrayList<HiTypeArticle>()
    @SuppressLint("CheckResult")
    override fun initData() {
        RetrofitManager.service.get_expess()
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    if (it != null && it.result == 1) {

                        mList.addAll(it.data.list)
                        // Both lists are appended in the same loop order, so spList[i] always
                        // names mList[i].
                        for (article in it.data.list) {
                            spList.add(article.name)
                        }

                        spinner_compony.setItems(spList)

                    } else {
                        showToast(it!!.msg)
                    }
                }, { showToast("网络异常") })
    }

    override fun initView() {
        tv_title.text = "填写退货物流"
        btn.text = "提交"
        btn.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {

                // An empty spList means the courier list has not loaded or came back empty, so no
                // company can be chosen.
                if (spList.size == 0) {
                    showToast("请选择物流公司")
                    return
                }
                if (isNull(ed_number)) {
                    showToast("请输入物流单号");
                    return
                }

                // When checkContent returns true, the tracking number is treated as invalid and
                // submission is blocked.
                if (AppUtils.checkContent(ed_number.text.toString())) {
                    showToast("请输入正确物流单号");
                    return
                }

                RetrofitManager.service.jh_expess(
                        token,
                        getStringInt("id"),
                        mList.get(spinner_compony!!.getSelectedIndex()).id,
                        getString(ed_number)
                ).compose(SchedulerUtils.ioToMain())
                        .subscribe({
                            if (it != null && it.result == 1) {
                                showToast("提交成功")
                                // Result code 1 is the value TuiKuanDeliteActivity checks for
                                // before finishing itself.
                                setResult(1)
                                finish()
                            } else {
                                showToast(it!!.msg)
                                // A rejected submission still closes the screen after showing the
                                // server message, but without result 1.
                                finish()
                            }
                        }, {
                            // On a network failure the screen stays open, so the user can try
                            // again.
                            showToast("网络异常")
                        })
            }

        })
    }

    override fun start() {

    }

    override fun layoutId(): Int = R.layout.activity_tui_huo_delite
}
