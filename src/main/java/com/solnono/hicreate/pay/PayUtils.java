package com.solnono.hicreate.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hazz.kotlinmvp.utils.AppUtils;
import com.solnono.hicreate.mvp.model.bean.WxList;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.Map;

/**
 * Starts a payment in the WeChat or Alipay app. The result reaches PayListenerUtils: from
 * WXPayEntryActivity for WeChat, from PayTask for Alipay. When the app is missing, or the
 * pay data is, the payment fails at once and nothing is reported paid.
 */
public class PayUtils {

    private static PayUtils instance;

    private PayUtils() {
    }

    public static synchronized PayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    /** type is the caller's pay kind (1 = WeChat); data is the order signed by the server. */
    public void wxpay(Context context, int type, WxList data) {
        PayListenerUtils result = PayListenerUtils.getInstance(context);
        if (context == null || data == null) {
            result.addError();
            return;
        }
        JsonObject p = new Gson().toJsonTree(data).getAsJsonObject();
        String appId = field(p, "appid");
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        if (!api.isWXAppInstalled()) {
            result.addError();
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = field(p, "partnerid");
        req.prepayId = field(p, "prepayid");
        req.packageValue = field(p, "package");
        req.nonceStr = field(p, "noncestr");
        req.timeStamp = field(p, "timestamp");
        req.sign = field(p, "sign");
        if (!api.sendReq(req)) {
            result.addError();
        }
    }

    /** type is the caller's pay kind (2 = Alipay); orderInfo is the order string signed by the server. */
    public void alipay(Context context, int type, final String orderInfo) {
        final PayListenerUtils result = PayListenerUtils.getInstance(context);
        if (!(context instanceof Activity) || orderInfo == null || !AppUtils.Companion.isAliPayInstalled(context)) {
            result.addError();
            return;
        }
        final PayTask task = new PayTask((Activity) context);
        final Handler main = new Handler(Looper.getMainLooper());
        // payV2 blocks until the Alipay app answers.
        new Thread(() -> {
            Map<String, String> answer = task.payV2(orderInfo, true);
            final String status = answer == null ? null : answer.get("resultStatus");
            main.post(() -> {
                if ("9000".equals(status)) {
                    result.addSuccess();
                } else if ("6001".equals(status)) {
                    result.addCancel();
                } else {
                    result.addError();
                }
            });
        }).start();
    }

    // WeChat's key, whatever its case; "packageX" stands for "package".
    private static String field(JsonObject p, String name) {
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            String key = e.getKey().toLowerCase(Locale.ROOT);
            if ((key.equals(name) || key.equals(name + "x")) && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return null;
    }
}
