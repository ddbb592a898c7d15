// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); not the vendor's code.
// Without the Taobao app nobody can log in: login and logout both report failure, never success.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) callback.onFailure(-1, "Taobao login is not available");
    }

    public void logout(AlibcLoginCallback callback) {
        if (callback != null) callback.onFailure(-1, "not logged in");
    }

    public void turnOffDebug() {
    }
}
