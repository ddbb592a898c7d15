/*
 * Receives custom JPush messages, keeps the base class handling, and then logs each message's
 * string form under the tag "TAG".
 */
package com.solnono.hicreate;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyHpuShReceicer extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d("TAG", customMessage.toString());
    }
}
