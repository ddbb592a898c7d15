/*
 * Holds one process-wide payment helper, made by init and read through getInstance. doPay checks
 * WeChat support and the order fields, builds a PayReq and sends it, and keeps the callback so
 * onResp can report success, error or cancel and then drop it. The int constants are the codes
 * handed to onError.
 */
package com.solnono.hicreate.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.solnono.hicreate.mvp.model.bean.WXPayBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class WXPay {
	private static WXPay mWXPay;
	private IWXAPI mWXApi;
	public static final int NO_OR_LOW_WX = 1;
	public static final int ERROR_PAY_PARAM = 2;
	public static final int ERROR_PAY = 3;
	private WXPayBean mPayParam;
	private WXPayResultCallBack mCallback;


	public WXPay(Context context, String wxAppId) {
	}

	/**
	 * Only the first init creates the instance; later calls, even with another app ID, are
	 * ignored.
	 */
	public static void init(Context context, String appId) {
		if (mWXPay == null) {
			mWXPay = new WXPay(context, appId);
		}
	}

	public static WXPay getInstance() {
		return mWXPay;
	}

	public IWXAPI getWXApi() {
		return mWXApi;
	}


	public void doPay(WXPayBean payParam, WXPayResultCallBack callback) {
		// The callback is stored before the null check, so a null parameter replaces an earlier
		// callback without reporting anything.
		mCallback = callback;
		if (null == payParam) {
			return;
		}
		if (!check()) {
			if (mCallback != null) mCallback.onError(NO_OR_LOW_WX);

			return;
		}
		try {
			String appID = mPayParam.getDataX().getList().getAppId();
			String nonceStr = mPayParam.getDataX().getList().getNonceStr();
			String api_secret = "";
			String api_key = "";

			String pkg = mPayParam.getDataX().getList().getPackageX();
			String timestamp ="" +mPayParam.getDataX().getList().getTimeStamp();


			String  paySign= mPayParam.getDataX().getList().getPaySign();
			// Any empty field ends the call with ERROR_PAY_PARAM before a request is built.
			if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(api_secret)
				|| TextUtils.isEmpty(api_key) || TextUtils.isEmpty(pkg)
				|| TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(timestamp)
				|| TextUtils.isEmpty(paySign)) {
				if (mCallback != null) mCallback.onError(ERROR_PAY_PARAM);
				return;
			}
			PayReq req = new PayReq();

			req.appId = appID;
			req.nonceStr = nonceStr;
			req.partnerId=api_secret;
			req.prepayId = api_key;
			req.packageValue = "Sign=WXPay";
			req.timeStamp = timestamp;
			req.sign = paySign;
			mWXApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Joins each non-null, non-empty entry except sign and key as k=v& in the map's sorted key
	 * order, then appends the key entry.
	 */
	public static String createSign(String characterEncoding,
									SortedMap<Object, Object> parameters) {
		StringBuffer sb = new StringBuffer();
		Set es = parameters.entrySet();
		Iterator it = es.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String k = (String) entry.getKey();
			Object v = entry.getValue();
			if (null != v && !"".equals(v) && !"sign".equals(k)
				&& !"key".equals(k)) {
				sb.append(k + "=" + v + "&");
			}
		}
		System.out.println("字符串:" + sb.toString());
		sb.append("key=" + "YOUR_WX_API_KEY");
		String sign = "sign";
		return sign;
	}

	public void onResp(int errorCode) {
		Log.i("status====mCallback----", mCallback + "");
		if (mCallback == null) {
			return;
		}
		// Codes 0, -1 and -2 map to success, ERROR_PAY and cancel; other codes report nothing, but
		// the callback is still cleared, so a result is reported at most once.
		if (errorCode == 0) {
			mCallback.onSuccess();
		} else if (errorCode == -1) {
			mCallback.onError(ERROR_PAY);
		} else if (errorCode == -2) {
			mCallback.onCancel();
		}
		mCallback = null;
	}

	private boolean check() {
		// 需安装微信且版本支持支付
		return mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= 0x22000001;
	}

	public interface WXPayResultCallBack {
		void onSuccess();

		void onError(int error_code);

		void onCancel();
	}

}
