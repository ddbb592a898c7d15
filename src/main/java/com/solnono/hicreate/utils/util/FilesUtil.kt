package com.solnono.hicreate.utils.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object FilesUtil {
    private const val MAX_WIDTH = 480
    private const val MAX_HEIGHT = 800

    /**
     * Decodes the image at path scaled down to about 480x800 and writes it as a JPEG into the
     * cache directory, returning that file. When the path cannot be decoded, the file at path is
     * returned unchanged.
     */
    fun getSmallBitmap(context: Context, path: String?): File {
        val source = File(path ?: "")
        if (path.isNullOrEmpty()) return source
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        while (options.outWidth / (sample * 2) >= MAX_WIDTH && options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return source
        val out = File(context.cacheDir, "small_" + System.currentTimeMillis() + "_" + source.name)
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return out
    }
}
