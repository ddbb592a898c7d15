/*
 * Broadcast receiver that, for any broadcast it gets, creates a WeChat API object and registers
 * the app ID with it.
 */
package com.solnono.hicreate.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * For registering this app to WX
 */
public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI mWXApi = WXAPIFactory.createWXAPI(context, null);
		mWXApi.registerApp("YOUR_WX_APP_ID");
	}
}
