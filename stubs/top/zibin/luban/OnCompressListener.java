// Stand-in for the Luban library, written for this app.
package top.zibin.luban;

import java.io.File;

/** Told on the main thread when compression starts, and with its result. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
