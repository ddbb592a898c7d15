// Stand-in for the Meiqia customer-service SDK (not served by any registry); not the vendor's code.
// No server ever sends Meiqia broadcasts, so onReceive ignores everything.
package com.meiqia.meiqiasdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.model.Agent;
import com.meiqia.meiqiasdk.model.BaseMessage;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void receiveNewMsg(BaseMessage message);

    public abstract void queueingInitConv();

    public abstract void socketOpen();

    public abstract void inviteEvaluation();

    public abstract void changeTitleToInputting();

    public abstract void setCurrentAgent(Agent agent);

    public abstract void recallMessage(long messageId, String nickname);

    public abstract void updateAgentOnlineOfflineStatus();

    public abstract void blackAdd();

    public abstract void blackDel();

    public abstract void removeQueue();

    public abstract void addDirectAgentMessageTip(String agentNickname);

    public abstract void setNewConversationId(String conversationId);
}
