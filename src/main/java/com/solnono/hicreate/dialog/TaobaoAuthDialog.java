/*
 * A helper that is not a Dialog subclass: its constructor builds and shows an AlertDialog at once.
 * The auth button dismisses the dialog and opens the Alibaba Baichuan login. On success or failure
 * it requests a URL from the server with the stored token and, if the URL is non-empty, passes it
 * to ForwardUtil.toOsTaoBao. Request errors are ignored.
 */
package com.solnono.hicreate.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.hazz.kotlinmvp.net.Base;
import com.hazz.kotlinmvp.net.RetrofitManager;
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils;
import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.bean.RegisterBean;
import com.solnono.hicreate.utils.ForwardUtil;
import com.solnono.hicreate.utils.util.SPUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TaobaoAuthDialog {
    /**
     * Used to inflate and build the dialog, and later as the target for forwarding the URL.
     */
    private Activity activity;

    public TaobaoAuthDialog(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    private void initDialog() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_taobao_auth, null);
       final AlertDialog alertDialog =  new AlertDialog.Builder(activity).create();
        alertDialog.setView(view);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCancelable(true);
        if (alertDialog.getWindow() != null) {
            //去除边距
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        // The dialog is shown before the buttons are looked up; the view is already inflated, so
        // attaching listeners afterwards still works.
        alertDialog.show();


        Button authBtn = view.findViewById(R.id.auth_btn);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        authBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the login starts, so the dialog is gone whatever the login
                // result.
                alertDialog.dismiss();

                authTb();

            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    private void authTb() {
        // Both callbacks call req, so the URL request follows either login outcome.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
               req();
            }

            @Override
            public void onFailure(int i, String s) {
                req();
            }
        });
    }

    private void req(){
        // The token is read again on each request, so one stored after the login is used.
        String token = SPUtils.getInstance().getToken();
        // A response with null data or an empty URL does nothing, and onError is empty, so a
        // failed request gives the user no feedback.
        RetrofitManager.INSTANCE.getService().get_url(token).compose(SchedulerUtils.INSTANCE.ioToMain()).subscribe(new Observer<Base<RegisterBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Base<RegisterBean> registerBeanBase) {
                RegisterBean registerBean = registerBeanBase.getData();
                if (registerBean != null) {
                    String url = registerBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ForwardUtil.INSTANCE.toOsTaoBao(activity,url);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });

    }
}
