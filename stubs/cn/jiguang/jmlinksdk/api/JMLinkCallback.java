// Stand-in for the JMLink deep-link SDK (not served by any registry); not the vendor's code.
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

public interface JMLinkCallback {
    void execute(Map<String, String> params, Uri uri);
}
