package com.solnono.hicreate.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Hands each payment result to every registered PayResultListener. Listeners are held weakly,
 * so a screen that never removes its listener is not kept alive by it.
 */
public class PayListenerUtils {

    private static PayListenerUtils instance;

    private final Set<PayResultListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<PayResultListener, Boolean>());

    private PayListenerUtils() {
    }

    /** The context is not needed; callers pass one. */
    public static synchronized PayListenerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PayListenerUtils();
        }
        return instance;
    }

    public synchronized void addListener(PayResultListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(PayResultListener listener) {
        listeners.remove(listener);
    }

    /** A WeChat pay result code: 0 paid, -2 cancelled, anything else failed. */
    public void onResp(int errCode) {
        if (errCode == 0) {
            addSuccess();
        } else if (errCode == -2) {
            addCancel();
        } else {
            addError();
        }
    }

    public void addSuccess() {
        for (PayResultListener l : snapshot()) l.onPaySuccess();
    }

    public void addError() {
        for (PayResultListener l : snapshot()) l.onPayError();
    }

    public void addCancel() {
        for (PayResultListener l : snapshot()) l.onPayCancel();
    }

    // A copy, because a listener may remove itself while being told.
    private synchronized ArrayList<PayResultListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
