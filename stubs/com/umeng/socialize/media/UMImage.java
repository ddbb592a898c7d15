// Stand-in for the Umeng share SDK (not served by any registry); not the vendor's code.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle;

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, File file) {
    }

    public void setThumb(UMImage thumb) {
    }
}
