/*
 * Activity that receives WeChat's results: onCreate and onNewIntent pass the intent to the API,
 * which calls back onResp. For payment responses it notifies the static listener, forwards the
 * error code to PayListenerUtils and closes itself. onDestroy clears the listener, so it has to be
 * set again before the next payment.
 */
package com.solnono.hicreate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solnono.hicreate.pay.PayListenerUtils;


public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;

	public static WXPayEntryActivity.OnWxPayListener onWxPayListener;

	public interface OnWxPayListener{

		public void paySuccess();
		public void payError();
		public void payCancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
	    api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onStart() {
	   super.onStart();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq req) {
		Log.e("wxpay", "errstr=" + req.openId);
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付的响应类型
		if (resp.getType() == 5) {
			//支付完成

			if(onWxPayListener!=null){
				if (resp.errCode == 0) {
					onWxPayListener.paySuccess();
				}
				else if(-1==resp.errCode){
					onWxPayListener.payError();
				}else if(-2==resp.errCode){
					onWxPayListener.payCancel();
				}
			}
			// This forward happens whether or not a static listener is set, and finish follows
			// each payment response.
			PayListenerUtils.getInstance(this).onResp(resp.errCode);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onWxPayListener=null;
	}
}
