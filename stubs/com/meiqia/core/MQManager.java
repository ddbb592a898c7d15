// Stand-in for the Meiqia customer-service SDK (not served by any registry); not the vendor's code.
// There is no Meiqia server: no client id, no socket, client calls fail, unread messages are empty.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.core.callback.OnGetMQClientIdCallBackOn;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.core.callback.SimpleCallback;

import java.util.ArrayList;

public class MQManager {
    public static final int NO_SERVER = -1;
    private static final String NO_SERVER_MSG = "no Meiqia server";
    private static final MQManager INSTANCE = new MQManager();

    public static MQManager getInstance(Context context) {
        return INSTANCE;
    }

    public String getCurrentClientId() {
        return null;
    }

    public boolean isSocketConnect() {
        return false;
    }

    public void setClientOffline() {
    }

    public void createMQClient(OnGetMQClientIdCallBackOn callback) {
        if (callback != null) callback.onFailure(NO_SERVER, NO_SERVER_MSG);
    }

    public void setCurrentClient(String clientId, SimpleCallback callback) {
        if (callback != null) callback.onFailure(NO_SERVER, NO_SERVER_MSG);
    }

    public void getUnreadMessages(String clientId, OnGetMessageListCallback callback) {
        if (callback != null) callback.onSuccess(new ArrayList<MQMessage>());
    }

    public void setClientOnlineWithCustomizedId(String customizedId, OnClientOnlineCallback callback) {
        if (callback != null) callback.onFailure(NO_SERVER, NO_SERVER_MSG);
    }
}
