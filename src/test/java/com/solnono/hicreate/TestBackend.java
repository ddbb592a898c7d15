package com.solnono.hicreate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hazz.kotlinmvp.mvp.model.LoginModle;
import com.hazz.kotlinmvp.net.Base;
import com.solnono.hicreate.mvp.model.bean.UserBean;
import com.solnono.hicreate.utils.util.Md5Util;
import com.solnono.hicreate.utils.util.SPUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The backend stand-in, started once for the test JVM, with the app's address settings (API and live chat) pointed at it. */
public final class TestBackend {
    private static StubServer server;

    private TestBackend() {
    }

    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("hicreate.base.url", server.baseUrl());
        System.setProperty("hicreate.chat.url", server.chatUrl());
        return server;
    }

    /** Logs the demo user in through the app's own model and keeps the token where LoginActivity keeps it. */
    public static String loggedIn() throws IOException {
        start();
        AtomicReference<Base<UserBean>> answer = new AtomicReference<>();
        new LoginModle().reqLogin("13800138000", Md5Util.getMD5String("123456")).subscribe(answer::set);
        until(() -> answer.get() != null);
        String token = answer.get().getData().getToken();
        SPUtils.getInstance().put("token", token);
        return token;
    }

    /** Runs the main looper (where the models deliver their answers) until the condition holds, for 15 s at most. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer in time");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
