// Stand-in for the Meiqia customer-service SDK (not served by any registry); not the vendor's code.
package com.meiqia.core.callback;

public abstract class SimpleCallback {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String message);
}
