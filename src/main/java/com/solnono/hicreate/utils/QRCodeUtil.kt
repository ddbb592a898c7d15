/*
 * Renders a string as a black-and-white QR code bitmap with ZXing and can overlay a centred logo.
 * The bitmap then goes through a JPEG file in the share cache before it is returned. createQRImage
 * turns the BitMatrix into a pixel array, hands the result to addLogo when a logo is given, and
 * gets its temp file from ShareHelper.createStableImageFile. Null or empty content and encoding
 * failures yield null.
 */
package com.solnono.hicreate.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.io.FileOutputStream
import java.io.IOException

object QRCodeUtil {
    /**
     * @param content  字符串内容
     * @param widthPix  图片宽度
     * @param heightPix 图片高度
     * @param logoBm    二维码中心的Logo图标（可以为null）
     * @return bitmap
     */
    fun createQRImage(context: Context?, content: String?, widthPix: Int, heightPix: Int, logoBm: Bitmap?): Bitmap? {
        try {
            // Null and empty content stop here, before any hints are built or the encoder runs.
            if (content == null || "" == content) {
                return null
            }
            //配置参数
            val hist: MutableMap<EncodeHintType, Any> = HashMap()
            hist[EncodeHintType.CHARACTER_SET] = "utf-8"
            //容错级别
            hist[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            //设置空白边距的宽度
            hist[EncodeHintType.MARGIN] = 1 //default is 4
            // 图像数据转换，使用了矩阵转换
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hist)
            // Pixels are row-major, with row i starting at i * widthPix. In a 200x200 image, x=3,
            // y=2 lands at index 403, out of 40000 entries.
            val pixels = IntArray(widthPix * heightPix)
            for (i in 0 until heightPix) {
                for (j in 0 until widthPix) {
                    // BitMatrix is indexed [x, y]; set modules become black, others white.
                    if (bitMatrix[j, i]) {
                        pixels[i * widthPix + j] = Color.BLACK
                    } else {
                        pixels[i * widthPix + j] = Color.WHITE
                    }
                }
            }
            var bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix)
            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm)
            }
            // The image is saved as a quality-100 JPEG under a timestamped cache name and decoded
            // back from that file. If writing throws IOException, the in-memory bitmap is returned
            // instead.
            try {
                val tmp = ShareHelper.createStableImageFile(context)
                FileOutputStream(tmp).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                bitmap = BitmapFactory.decodeFile(tmp.toString())
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private fun addLogo(src: Bitmap?, logo: Bitmap?): Bitmap? {
        // Null src gives null and null logo returns src untouched. Below, a zero-sized src gives
        // null and a zero-sized logo returns src.
        return if (src == null) {
            null
        } else if (logo == null) {
            src
        } else {
            //获取图片的宽高
            val srcWidth = src.width
            val srcHeight = src.height
            val logoWidth = logo.width
            val logoHeight = logo.height
            if (srcWidth == 0 || srcHeight == 0) {
                return null
            }
            if (logoWidth == 0 || logoHeight == 0) {
                return src
            }
            //logo大小为二维码整体大小的1/5
            val scaleFactor = srcWidth * 1.0f / 5 / logoWidth
            var bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
            try {
                val canvas = Canvas(bitmap)
                canvas.drawBitmap(src, 0f, 0f, null)
                // The scale pivots on the canvas centre, so a logo placed centred in unscaled
                // coordinates stays centred. With a 200 px source and a 100 px logo, the logo is
                // placed at 50..150 and scaled about 100 to 80..120.
                canvas.scale(scaleFactor, scaleFactor, (srcWidth / 2).toFloat(), (srcHeight / 2).toFloat())
                canvas.drawBitmap(logo, ((srcWidth - logoWidth) / 2).toFloat(), ((srcHeight - logoHeight) / 2).toFloat(), null)
                canvas.save()
                canvas.restore()
            } catch (e: Exception) {
                bitmap = null
                e.stackTrace
            }
            bitmap
        }
    }
}
