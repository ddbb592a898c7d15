// Stand-in for the JPush / JCore Android client (not served by any registry); not the vendor's code.
// No push server: alias calls only remember the alias in memory (field alias, null after deleteAlias).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    static volatile String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
