/*
 * Builds and stores share images. saveImageToSdCard downloads a product picture, and
 * createEwmBitmap lays it out on a 750x1334 poster with a QR code, platform badge, wrapped title,
 * price and coupon figures. The finished image is written as JPEG to a timestamped file in the
 * cache root chosen by getDiskCacheRootDir. Smaller helpers format prices, read local bitmaps,
 * copy files into the Pictures directory and forward activity results to UMShareAPI.
 */
package com.solnono.hicreate.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Environment
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

import com.solnono.hicreate.mvp.model.bean.SanFangListX
import com.umeng.socialize.UMShareAPI

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL

object ShareHelper {
    /**
     * The bitmap must be non-null because zoomImage dereferences it. If the QR code cannot be
     * generated, the method returns null even though the picture is already drawn.
     */
    fun createEwmBitmap(context: Context?, bitmap: Bitmap?, data: SanFangListX, qcodeUrl: String?, type: String): Bitmap? {
        // The picture is forced to 678x678 and drawn at 34,34, so it spans x 34..712 of the 750 px
        // canvas.
        val newbmp = zoomImage(bitmap, 678, 678)
        val mbmp = Bitmap.createBitmap(750, 1334, Bitmap.Config.RGB_565)
        val canvas = Canvas(mbmp)
        val paint = Paint()
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(newbmp, 34f, 34f, paint)
        // The 200x200 code is placed at 476,1106, occupying up to 676,1306 within the 1334 px
        // height.
        val qrImage = QRCodeUtil.createQRImage(context, qcodeUrl, 200, 200, null)
        if (qrImage != null) {
            canvas.drawBitmap(qrImage, 476f, 1106f, paint) // 绘制二维码
            paint.color = Color.argb(255, 0x4A, 0x4A, 0x4A) //设置画笔颜色
            paint.textSize = 28f //设置字体大小
            paint.isAntiAlias = true //去掉锯齿
            canvas.drawText("　　　进嗨创 美肤宝面膜", 116f, 1180f, paint)
            canvas.drawText("韩后面膜 洗发水天天送", 116f, 1220f, paint)
            canvas.drawText("长按二维码识别 免费领取", 116f, 1260f, paint)
            paint.color = Color.argb(255, 0xF8, 0x45, 0x45)
            val avatar = RectF()
            avatar.left = 50f
            avatar.right = 170f
            avatar.top = 730f
            avatar.bottom = 778f
            canvas.drawRoundRect(avatar, 32f, 32f, paint) //绘制圆角矩形
            paint.color = Color.WHITE
            // Type codes "1" to "4" pick the platform label, and any other value falls back to the
            // same label as "3".
            canvas.drawText(
                    when (type) {
                        "1" -> "拼多多"
                        "2" -> "京东"
                        "3" -> "淘宝"
                        "4" -> "天猫"
                        else -> "淘宝"
                        },
                    69f, 766f, paint) //绘制文本
            // The leading spaces push the first title line right, past the badge drawn at x
            // 50..170, y 730..778. The title itself starts at 44,750 and wraps at 662 px.
            var shopName = "         ${data.name}"
            //绘制商品标题
            canvas.save()
            val textPaint = TextPaint()
            textPaint.apply {
                isAntiAlias = true
                color = Color.argb(255, 0x4A, 0x4A, 0x4A) //设置画笔颜色
                style = Paint.Style.FILL
                textSize = 34f //设置字体大小
            }
            val width = 662
            val staticLayout = StaticLayout(shopName, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            canvas.translate(44f, 750f) //从44，750开始画
            staticLayout.draw(canvas)
            canvas.restore()
            paint.color = Color.GRAY
            val price = data.price
            paint.textSize = 30f
            canvas.drawText(String.format("现价：¥%s", price), 20f, 1008f, paint)
            paint.color = Color.argb(255, 245, 102, 0)
            canvas.drawRect(20f, 1086f, 52f, 1132f, paint)
            paint.color = Color.WHITE
            paint.textSize = 28f
            canvas.drawText("券", 24f, 1118f, paint)
            paint.style = Paint.Style.STROKE
            paint.color = Color.argb(255, 245, 102, 0)
            val couponPrice = String.format("%s元", data.coupon_amount?.toInt())
            // The coupon box width grows 18 px per character plus one. For example, "10元" has 3
            // characters, giving 72 and a box from 52 to 124. The label, currency sign and amount
            // that follow are then placed at 132, 232 and 262.
            val couponWidth = (couponPrice.length + 1) * 18
            canvas.drawRect(52f, 1088f, (52 + couponWidth).toFloat(), 1130f, paint)
            paint.style = Paint.Style.FILL
            canvas.drawText(couponPrice, 60f, 1118f, paint)
            paint.color = Color.GRAY
            paint.textSize = 30f
            canvas.drawText("券后价:", (couponWidth + 60 + 12).toFloat(), 1116f, paint)
            paint.color = Color.argb(255, 245, 102, 0)
            canvas.drawText("¥", (couponWidth + 60 + 112).toFloat(), 1116f, paint)
            paint.textSize = 48f
            // A null price throws here because of the non-null assertion.
            canvas.drawText(floatStr(data.price!!.toFloat()), (couponWidth + 60 + 112 + 30).toFloat(), 1116f, paint)
            return mbmp
        }
        return null
    }

    /**
     * 默认保留两位小数
     */
    fun floatStr(value: Float): String {
        // Rounds half up to two places, then strips trailing zeros and a trailing dot. For
        // example, 12.5f becomes "12.50" and then "12.5", while 3.0f becomes "3.00", then "3." and
        // finally "3".
        var str = value.toString()
        if (str.indexOf(".") > 0) {
            str = BigDecimal(str.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            str = Regex("0+$").replace(str, "")
            str = Regex("[.]$").replace(str, "")
        }
        return str
    }

    //缩小扩大图片
    private fun zoomImage(bgImage: Bitmap?, newWidth: Int, newHeight: Int): Bitmap {
        // Width and height are scaled independently, so the aspect ratio is not kept. A 1000x500
        // source to 678x678 uses factors 0.678 and 1.356.
        val width = bgImage!!.width.toFloat()
        val height = bgImage.height.toFloat()
        val matrix = Matrix()
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        matrix.postScale(scaleWidth, scaleHeight) // 使用后乘
        return Bitmap.createBitmap(bgImage, 0, 0, bgImage.width, bgImage.height, matrix, true)
    }

    //将图片保存到本地缓存目录
    fun saveImageToSdCard(context: Context?, url: String, data: SanFangListX?, qcodeUrl: String?, type: String): File? {
        // A failure to create the file leaves tmp null. The tmp!! below then throws, and that
        // exception is caught into a null result.
        val tmp = try {
            createStableImageFile(context)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        return try {
            var bmp: Bitmap? = getImageStream(url).use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inJustDecodeBounds = false }) }
            // Without data, the downloaded image is saved as is. If createEwmBitmap returns null,
            // bmp!! throws and the method returns null.
            data?.let { sanFangListX ->
                bmp = createEwmBitmap(context, bmp, sanFangListX, qcodeUrl, type)
            }
            FileOutputStream(tmp!!).use { bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            tmp
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取磁盘缓存根目录
     */
    fun getDiskCacheRootDir(context: Context?): File? {
        // Uses the app's external cache when existsSdcard holds and the internal cache otherwise;
        // a null context gives null.
        return if (existsSdcard()) context?.externalCacheDir else context?.cacheDir
    }

    /**
     * True when external storage is mounted or is built in rather than removable.
     */
    fun existsSdcard(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()

    @Throws(IOException::class)
    fun createStableImageFile(context: Context?): File {
        // Names differ only by millisecond, so two calls in the same millisecond return the same
        // path.
        val fileName = "share_" + System.currentTimeMillis() + ".jpg"
        val rootDir = getDiskCacheRootDir(context)
        return File(rootDir, fileName)
    }

    @Throws(IOException::class)
    private fun createLogoFile(context: Context): File {
        val rootDir = getDiskCacheRootDir(context)
        // The fixed name means every call returns the same file path.
        return File(rootDir, "logo.jpg")
    }

    @Throws(Exception::class)
    fun getImageStream(path: String?): InputStream? {
        val url = URL(path)
        val conn = url.openConnection() as HttpURLConnection
        // There is a 5 s connect timeout, and any status but 200 disconnects and yields null
        // instead of an exception. The caller closes the stream.
        conn.connectTimeout = 5000
        conn.requestMethod = "GET"
        if (conn.responseCode != 200) {
            conn.disconnect()
            return null
        }
        return conn.inputStream
    }

    /**
     * A missing file is caught and yields null.
     */
    fun getLoacalBitmap(url: String): Bitmap? {
        var bitmap: Bitmap?
        try {
            bitmap = FileInputStream(url).use { fis -> BitmapFactory.decodeStream(fis) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            bitmap = null
        }

        return bitmap
    }

    /**
     * The Activity's own onActivityResult must call this so the Umeng share SDK receives its
     * result.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }


    fun copyFile(originFilePath: String, targetFileDir: String, targetFilePath: String): File? {
        var targetFile: File? = null
        // An empty source path returns null without touching the disk.
        if (!TextUtils.isEmpty(originFilePath)) {
            try {
                val targetFileDirFile = File(targetFileDir)
                if (!targetFileDirFile.exists()) {
                    targetFileDirFile.mkdirs()
                }
                val originFile = File(originFilePath)
                targetFile = File(targetFilePath)
                targetFile.createNewFile()
                // Copies in 2048-byte chunks, flushing after each write until read returns -1.
                // After an IOException, the already created target File is still returned.
                FileInputStream(originFile).use { fis ->
                    FileOutputStream(targetFile).use { fos ->
                        val buffer = ByteArray(2048)
                        while (true) {
                            val len = fis.read(buffer, 0, buffer.size)
                            if (len == -1) break
                            fos.write(buffer, 0, len)
                            fos.flush()
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return targetFile
    }

    fun saveImageToGallery(context: Context?, url: String): File? {
        // The name keeps its leading slash, so "/a/b/c.jpg" gives "/c.jpg". A url without '/'
        // makes substring throw before the try.
        val fileName = url.substring(url.lastIndexOf('/'))
        try {
            val getImagePath = Environment.getExternalStorageDirectory().toString() + File.separator + "Pictures" + File.separator
            return copyFile(url, getImagePath, "$getImagePath/$fileName")
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

}
