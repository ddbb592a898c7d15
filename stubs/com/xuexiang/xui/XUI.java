// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

/** Holds the application context that XUI's utilities use. */
public final class XUI {
    private static Application sContext;

    private XUI() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    /** The context given to init, or else the running application found through ActivityThread. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("call XUI.init(Application) first", e);
            }
        }
        return sContext;
    }
}
