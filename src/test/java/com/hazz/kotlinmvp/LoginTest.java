/*
 * Runs login through LoginPresenter against the StubServer started once by TestBackend.start for
 * the class. A Screen view records what the presenter reports, and login() blocks in
 * TestBackend.until until a user or an error arrives, since replies come back asynchronously. One
 * test calls LoginModle directly and checks the form fields the server last received. The last
 * test feeds ExceptionHandle a real connection refusal, a JSON parse error and an unknown
 * exception, and checks the error code each produces.
 */
package com.hazz.kotlinmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.hazz.kotlinmvp.mvp.contract.LoginContract;
import com.hazz.kotlinmvp.mvp.model.LoginModle;
import com.hazz.kotlinmvp.net.Base;
import com.hazz.kotlinmvp.mvp.presenter.LoginPresenter;
import com.hazz.kotlinmvp.net.exception.ErrorStatus;
import com.hazz.kotlinmvp.net.exception.ExceptionHandle;
import com.google.gson.JsonParseException;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.mvp.model.bean.UserBean;
import com.solnono.hicreate.utils.util.Md5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/** Logging in with phone and password: presenter, model, RetrofitManager and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Only the latest user, or the latest message and code, is kept; the loading callbacks do
     * nothing.
     */
    static class Screen implements LoginContract.View {
        UserBean user;
        String error;
        int code;

        @Override public void loginsuccess(UserBean bean) { user = bean; }
        @Override public void wxloginsuccess(UserBean bean) { user = bean; }
        @Override public void showError(String msg, int errorCode) { error = msg; code = errorCode; }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
    }

    private static StubServer server;

    @BeforeClass
    public static void backend() throws IOException {
        // One server serves every test in the class, so the tests share its accounts.
        server = TestBackend.start();
    }

    private static Screen login(String phone, String password) {
        LoginPresenter presenter = new LoginPresenter();
        Screen screen = new Screen();
        presenter.attachView(screen);
        // The password is MD5-hashed before it reaches the presenter, as Accounts does when it
        // registers users.
        presenter.login(phone, Md5Util.getMD5String(password));
        // Waits for either outcome, so a failure still ends the wait and shows up in the asserts.
        TestBackend.until(() -> screen.user != null || screen.error != null);
        return screen;
    }

    @Test
    public void phoneAndPasswordLogInWithAnIssuedToken() {
        // 123456 is the demo user's password, which the Accounts helpers leave untouched.
        Screen screen = login("13800138000", "123456");
        assertNull(screen.error);
        assertFalse(screen.user.getToken().isEmpty());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        Screen screen = login("13800138000", "654321");
        assertNull(screen.user);
        assertEquals("手机号或密码错误", screen.error);
        // The error code must differ from 1, the result value Accounts treats as success.
        assertNotEquals(1, screen.code);
    }

    @Test
    public void aBlankPasswordIsLeftOutOfTheRequestAndRefused() {
        AtomicReference<Base<UserBean>> answer = new AtomicReference<>();
        // Calls the model directly so the raw Base reply can be checked; the empty password is
        // passed as is, without hashing.
        new LoginModle().reqLogin("13800138000", "").subscribe(answer::set);
        TestBackend.until(() -> answer.get() != null);
        // Form fields of the most recent request the server received on the logon path.
        Map<String, String> sent = server.lastFields("api/login/logon");
        assertEquals("13800138000", sent.get("phone"));
        assertFalse(sent.containsKey("pass"));
        assertNotEquals(1, answer.get().getResult());
    }

    @Test
    public void failedRequestsBecomeMessagesWithTheirKind() throws IOException {
        int closedPort;
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening on
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ConnectException refused = null;
        // The connection attempt produces a genuine ConnectException for the handler to classify.
        try (Socket ignored = new Socket("127.0.0.1", closedPort)) {
            // nothing listens there
        } catch (ConnectException e) {
            refused = e;
        }
        assertNotNull(refused);
        // ExceptionHandle is a single shared instance that keeps the code of the last handled
        // error, so each check reads getErrorCode right after its handleException call.
        assertFalse(ExceptionHandle.INSTANCE.handleException(refused).isEmpty());
        assertEquals(ErrorStatus.NETWORK_ERROR, ExceptionHandle.INSTANCE.getErrorCode());
        ExceptionHandle.INSTANCE.handleException(new JsonParseException("not json"));
        assertEquals(ErrorStatus.API_ERROR, ExceptionHandle.INSTANCE.getErrorCode());
        ExceptionHandle.INSTANCE.handleException(new IllegalStateException());
        assertEquals(ErrorStatus.UNKNOWN_ERROR, ExceptionHandle.INSTANCE.getErrorCode());
    }
}
