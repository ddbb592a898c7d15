// Stand-in for the Meiqia customer-service SDK (not served by any registry); not the vendor's code.
// The chat screen is not there: build() gives an ACTION_VIEW Intent with no target (client info and id as extras).
// Robolectric records it when started; on a device startActivity would throw ActivityNotFoundException.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Intent intent = new Intent(Intent.ACTION_VIEW);

    public MQIntentBuilder(Context context) {
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra("clientInfo", clientInfo);
        return this;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra("customizedId", customizedId);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
