// Stand-in for the Umeng share SDK (not served by any registry); not the vendor's code.
// Without WeChat, authorisation (getPlatformInfo) reports an error, never user data.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        listener.onError(platform, 0, new IllegalStateException(platform + " is not installed"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Holds nothing per activity, so there is nothing to free. */
    public void release() {
    }
}
