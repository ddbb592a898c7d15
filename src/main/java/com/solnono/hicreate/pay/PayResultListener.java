/*
 * Callback contract reporting how a payment ended: success, error or cancellation.
 */
package com.solnono.hicreate.pay;

/**
 * 支付结果的回调接口
 */
public interface PayResultListener {
    void onPaySuccess();

    void onPayError();

    void onPayCancel();
}
