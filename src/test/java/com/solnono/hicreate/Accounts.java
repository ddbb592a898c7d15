package com.solnono.hicreate;

import com.hazz.kotlinmvp.net.Base;
import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.mvp.model.bean.UserBean;
import com.solnono.hicreate.utils.util.Md5Util;

import java.util.concurrent.atomic.AtomicInteger;

/** Users of their own for tests that change a password, so the demo user keeps 123456. */
public final class Accounts {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.currentTimeMillis() % 1000000) * 10);

    private Accounts() {
    }

    /** A phone number no one has registered in this run. */
    public static String newPhone() {
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** Registers phone with password straight at the backend (SMS code, then the account), and returns the phone. */
    public static String registered(String phone, String password) {
        RetrofitManager.INSTANCE.getService().getCode(phone).blockingFirst();
        Base<?> answer = RetrofitManager.INSTANCE.getService()
                .register(phone, Md5Util.getMD5String(password), "123456", "2", "").blockingFirst();
        if (answer.getResult() != 1) throw new AssertionError(answer.getMsg());
        return phone;
    }

    /** The backend's answer to logging in with phone and password. */
    public static Base<UserBean> logIn(String phone, String password) {
        return RetrofitManager.INSTANCE.getService().logon(phone, Md5Util.getMD5String(password)).blockingFirst();
    }
}
