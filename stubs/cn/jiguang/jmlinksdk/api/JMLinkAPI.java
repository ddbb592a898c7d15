// Stand-in for the JMLink deep-link SDK (not served by any registry); not the vendor's code.
// router(uri) keeps the uri and hands its query parameters to the default callback: at once when
// registerDefault follows (the app's order), else from the main looper, so a callback left by an
// earlier activity is replaced before delivery.
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();
    private JMLinkCallback defaultCallback;
    private Uri pending;

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void router(Uri uri) {
        if (uri == null) return;
        pending = uri;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    public void registerDefault(JMLinkCallback callback) {
        defaultCallback = callback;
        flush();
    }

    private void flush() {
        Uri uri = pending;
        if (defaultCallback == null || uri == null) return;
        pending = null;
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        defaultCallback.execute(params, uri);
    }
}
