/*
 * Holds no state of its own; every helper sits in the companion object and is called on the class.
 * The helpers read package and device facts from Android system services, and format price,
 * discount, count and countdown strings for display. They also do BigDecimal arithmetic that
 * returns zero or a sentinel instead of throwing, and validate input, showing toasts on rejection.
 * The only persisted data touched is a search history that saveHisData reads, extends and writes
 * back through SPUtils under one key. Most methods stand alone; getSign relies on hexDigest, the
 * two countdown formatters rely on formatTimeText, and formatDiscount(String) delegates to
 * formatDiscount(Double).
 */
package com.hazz.kotlinmvp.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.solnono.hicreate.R
import com.solnono.hicreate.common.AppConstant
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * app工具类
 */
class AppUtils private constructor() {

    /**
     * Together with the private constructor, this makes any attempt to construct the class, even
     * through reflection, end in an Error, so the class is only used through its companion
     * members.
     */
    init {
        throw Error("Do not need instantiate!")
    }

    /**
     * Everything callable lives here, so callers write AppUtils.method(...) without an instance.
     */
    companion object {

        private const val TAG = "AppUtils"
        private const val DEBUG = true

        /**
         * 获取版本号
         *
         * @return 当前应用的版本号
         */
        fun getVerCode(context: Context): Int {
            // -1 is what the caller gets when the package lookup fails, which lets it be told
            // apart from any real version code.
            var verCode = -1
            try {
                val pkName = context.packageName
                // Reads the legacy int versionCode of this app's own package; flag 0 asks for no
                // extra package details.
                verCode = context.packageManager.getPackageInfo(pkName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return verCode
        }

        /**
         * 获取APP最大运行内存
         */
        fun getMaxMemory(): Long {
            // maxMemory is in bytes, so the division returns kilobytes, the heap ceiling the
            // runtime will try to use, not the memory currently in use.
            return Runtime.getRuntime().maxMemory() / 1024
        }

        /**
         * 获取版本名字
         *
         * @return 当前应用的版本名字
         */
        fun getVerName(context: Context): String {
            // Stays empty when the lookup throws, so callers get "" rather than an exception.
            var verName: String = ""
            try {
                val pkName = context.packageName
                verName = context.packageManager.getPackageInfo(pkName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return verName
        }

        @SuppressLint("PackageManagerGetSignatures")
        fun getSign(context: Context, pkgName: String): String? {
            try {
                // GET_SIGNATURES fills the signatures array of the named package, which may be any
                // installed package, not only this app.
                val pis = context.packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES)
                // Only the first signing certificate is used; any further entries in the array are
                // ignored.
                val oib = pis.signatures[0].toByteArray()
                val str = hexDigest(oib)
                return str
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace();
                // A missing package gives null, while a digest failure inside hexDigest gives an
                // empty string instead.
                return null
            }
        }

        /**
         * Returns the MD5 digest of the bytes as 32 lowercase hex characters, or "" if the digest
         * cannot be produced.
         */
        private fun hexDigest(bytes: ByteArray): String {
            val hexChars = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                messageDigest.update(bytes)
                val digest = messageDigest.digest()
                val result = CharArray(32)
                var i = 0
                var j = 0
                // Each of the 16 digest bytes becomes two characters: the high nibble first, then
                // the low nibble, so the 16 bytes fill the 32-slot array exactly.
                while (j < 16) {
                    val k = digest[j]
                    // The byte is sign-extended by toInt, so the mask with 0xF after the shift
                    // keeps only the high nibble; byte 0xA5 gives index 10 ('a'), then index 5
                    // ('5').
                    result[i] = hexChars[(k.toInt() ushr 4) and 0xF]
                    result[i + 1] = hexChars[k.toInt() and 0xF]
                    j++
                    i += 2
                }
                return String(result)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * 获取可用内存
         *
         * @return MB
         */
        fun getDeviceUsableMemory(context: Context): Int {
            // The cast assumes the activity service is returned as an ActivityManager.
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(memoryInfo)
            // availMem 单位是字节，换算成MB
            return (memoryInfo.availMem / (1024 * 1024)).toInt()
        }

        /**
         * 获取手机型号
         */
        fun getMobileModel(): String {
            // The trim drops leading and trailing characters up to and including the space, which
            // covers control characters too; null falls back to "".
            return Build.MODEL?.trim { it <= ' ' } ?: ""
        }

        /**
         * 获取系统SDK版本
         * https://developer.android.com/guide/topics/manifest/uses-sdk-element.html#ApiLevels
         */
        fun getSdkVersion(): Int {
            return Build.VERSION.SDK_INT
        }

        /**
         * dp转px
         *
         * @param dp dp
         * @return px
         */
        fun dp2Px(context: Context?, dp: Float): Int {
            // Without a context there is no density, so the value is passed back only truncated to
            // an int, not scaled.
            if (null == context) return dp.toInt()
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp
            // gives 27.5 + 0.5 = 28.
            return (dp * scale + 0.5f).toInt()
        }

        /**
         * dp转px
         *
         * @param dp dp
         * @return px
         */
        fun dp2Px(context: Context?, dp: Int): Int {
            // The Int overload has the same rule: a null context returns dp unchanged.
            if (null == context) return dp
            val scale = context.resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }

        /**
         * 搜索数据 保存本地
         */
        fun saveHisData(content: String) {
            // History is one string under "his_search", with entries joined by "@_@" in the order
            // they were first saved.
            var its = SPUtils.getInstance().getString("his_search")

            if (TextUtils.isEmpty(its)) {
                SPUtils.getInstance().put("his_search", content)
            } else {
                var list = its.split("@_@")
                // Exact duplicates are skipped, so a repeated search does not move to the end or
                // get stored twice.
                if (!list.contains(content)) {
                    // Appending to the read value and writing it back means two concurrent calls
                    // could each write a list missing the other's entry.
                    its += "@_@" + content
                    SPUtils.getInstance().put("his_search", its)
                }
            }
        }

        /**
         * 检测是否安装了指定包名的应用
         */
        fun checkAppInstalled(context: Context?, pkgName: String): Boolean {
            // An empty package name is rejected before any lookup.
            if (pkgName.isEmpty()) return false;
            // A null context leaves packageManager null, so packageInfo stays null and the method
            // returns false without throwing.
            var packageManager = context?.packageManager
            var packageInfo: PackageInfo? = null

            try {
                packageInfo = packageManager?.getPackageInfo(pkgName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // Installed means the package manager returned info for the name; a
            // NameNotFoundException leaves it null.
            return packageInfo != null
        }

        fun isAliPayInstalled(context: Context): Boolean {
            // Checks for any activity that can open an alipays: URI instead of looking up a
            // package name.
            val uri = Uri.parse("alipays://platformapi/startApp")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // A null result means no installed activity handles the scheme.
            val componentName = intent.resolveActivity(context.packageManager)
            return componentName != null
        }

        /**
         * 根据商品类型 设置平台的产新icon
         */
        fun setPlatFormIconByType(type: String, textView: TextView?) {
            // The type is compared with the shop channel constants in order; a type matching none
            // of them leaves the background as it was, and a null TextView makes every branch a
            // no-op.
            if (type == Constant.SHOP_CHANEL_TB) {
                textView?.setBackgroundResource(R.mipmap.icon_tao)
            } else if (type == Constant.SHOP_CHANEL_TM) {
                textView?.setBackgroundResource(R.mipmap.icon_taobao)
            } else if (type == Constant.SHOP_CHANEL_JD) {
                textView?.setBackgroundResource(R.mipmap.icon_jd)
            } else if (type == Constant.SHOP_CHANEL_PDD) {
                textView?.setBackgroundResource(R.mipmap.icon_pin)
            } else if (type == Constant.SHOP_CHANEL_VPH) {
                textView?.setBackgroundResource(R.mipmap.wph_b_logo)
            }
        }

        fun isApkInDebug(context: Context): Boolean {
            return try {
                var info: ApplicationInfo? = context.applicationInfo
                // True when the running build is marked debuggable; any exception, including a
                // null applicationInfo hitting !!, yields false.
                info!!.flags.and(ApplicationInfo.FLAG_DEBUGGABLE)!= 0
            } catch (e: Exception) {
                false
            }

        }

        /**
         * 格式金额
         */
        fun formatToPrice(price: String?): String? {
            // Null or empty input is shown as "0".
            if (TextUtils.isEmpty(price)) {
                return "0"
            }
            price!!
            var s = price
            // Only strings with a dot are changed; a whole number such as "100" comes back
            // untouched, so its zeros are kept.
            if (s.contains(".")) {
                var ss = s.split(".")
                // Decimals beyond two places are cut, not rounded, and only when there is exactly
                // one dot: "12.509" becomes "12.50".
                if (ss.size == 2) {
                    if (ss[1].length > 2) {
                        s = ss[0] + "." + ss[1].substring(0, 2)
                    }
                }

                // The reluctant match anchored at the end still takes the whole run of trailing
                // zeros, so "12.50" becomes "12.5" and "12.00" becomes "12.".
                s = s.replace(Regex("0+?$"), "");//去掉后面无用的零

                // Drops a dot left bare by the previous step, so "12." becomes "12"; the dot stops
                // zeros before it from being removed.
                s = s.replace(Regex("[.]$"), "");//小数点后面无用的零去掉后，把末尾的小数点也去掉
            }

            return s
        }

        /**
         * 根据给定的文本 取得从给定的位置查找小数点的位置
         */
        fun priceToIndex(price: String?): Int {
            // The caller must pass a non-null string; the !! throws otherwise.
            price!!
            var tem = price.indexOf(".")
            // Returns the index just after the dot, or one past the end when there is none, so
            // "12.5" and "12" both give 3.
            return if (tem != -1) {
                tem + 1
            } else {
                price.length + 1
            }
        }

        /**
         * 格式金额
         */
        fun formatPrice(str: String?): String? {
            // Null or empty input gives "0.00", so the result always shows two decimals for
            // well-formed input.
            if (TextUtils.isEmpty(str)) {
                return "0.00"
            }

            str!!
            var s = str
            if (s.contains(".")) {
                var ss = s.split(".")
                // With exactly one dot the fraction is padded or cut to two digits: "5." gives
                // "5.00", "5.1" gives "5.10", and "5.129" gives "5.12", cut rather than rounded.
                // Strings with more than one dot are returned unchanged.
                if (ss.size == 2) {
                    if (ss[1].isEmpty()) {
                        s += "00"
                    } else if (ss[1].length == 1) {
                        s += "0"
                    } else if (ss[1].length > 2) {
                        s = ss[0] + "." + ss[1].substring(0, 2)
                    }
                }
            } else {
                s += ".00"
            }

            return s
        }

        /**
         * 两位小数
         */
        fun formatPrice(price: Double): String? {
            // The pattern keeps at least one integer digit and exactly two decimals, with
            // DecimalFormat's default half-even rounding and the default locale's decimal
            // separator: 2.345 gives "2.34", 0.5 gives "0.50".
            val format = DecimalFormat("#0.00")
            return format.format(price)
        }

        /**
         * 格式化图标返利金额
         */
        fun formatReturnDiscount(discount: String?): String? {
            if (TextUtils.isEmpty(discount)) {
                return ""
            }

            discount!!
            // Kotlin's split keeps a trailing empty part, so "3." reaches the first branch with an
            // empty fraction and comes back as "3.".
            if (discount.contains(".")) {
                var ss = discount.split(".")
                // Fractions of up to two digits pass unchanged; longer ones are cut to two, so
                // "1.2345" gives "1.23". Between them the two branches cover every length, so the
                // final return is reached by no input.
                if (ss[1].isEmpty() || ss[1].length <= 2) {
                    return discount
                } else if (ss[1].length > 2) {
                    return ss[0] + "." + ss[1].substring(0, 2)
                }
            } else {
                return discount
            }

            return ""
        }

        /**
         * 折扣率 格式化
         */
        fun formatDiscount(discount: Double): String? {
            // A zero discount shows as an empty string rather than "0".
            if (0.0 == discount) return ""
            val format = DecimalFormat("0.##")
            // The value is treated as a fraction and shown scaled by ten, with at most two
            // decimals and no trailing zeros: 0.85 gives "8.5", 0.8 gives "8".
            return format.format(discount * 10)
        }

        /**
         * 数量格式化，一万及以上以万为单位
         */
        fun formatNum(discount: Int): String {
            // Counts below ten thousand are shown as plain integers with no grouping.
            if (discount < 10000) {
                return discount.toString()
            }

            var df = DecimalFormat()
            df.setMaximumFractionDigits(1) //小数点后保留几位
            df.groupingSize = 0 //不分组
            // FLOOR with one decimal place truncates: 12345 gives 1.2345, shown as "1.2万", and
            // 19999 gives "1.9万"; 10000 gives "1万" because a zero fraction is not printed.
            df.setRoundingMode(RoundingMode.FLOOR)

            return df.format(discount * 1.0 / 10000) + "万"
        }

        /**
         * 是否等于0
         */
        fun isZero(number: String?): Boolean {
            // Empty or null counts as zero; non-numeric text is not caught here, so the BigDecimal
            // constructor throws NumberFormatException.
            if (TextUtils.isEmpty(number)) return true

            // compareTo ignores scale, so "0.00" and "0" both count as zero, which
            // BigDecimal.equals would not accept.
            return BigDecimal.ZERO.compareTo(BigDecimal(number)) == 0
        }

        /**
         * 转换
         */
        fun textToBigDecimal(number: String?): BigDecimal {
            var decimal: BigDecimal = BigDecimal.ZERO
            if (TextUtils.isEmpty(number)) {
                return decimal
            }

            try {
                // Unparseable text leaves the ZERO default in place, so a bad input cannot be told
                // apart from a real zero.
                decimal = BigDecimal(number)
            } catch (e: Exception) {

            }

            return decimal
        }

        /**
         * 比较两个数大小
         */
        fun isPriceCompare(number0: String?, number1: String?): Int {
            // -2 is returned when either value is null or not a number; otherwise the result is
            // compareTo's -1, 0 or 1.
            var decimal: Int = -2
            try {
                var decimal0 = BigDecimal(number0)
                var decimal1 = BigDecimal(number1)
                decimal = decimal0.compareTo(decimal1)
            } catch (e: Exception) {

            }

            return decimal
        }

        /**
         * 两数只和
         */
        fun bigAddDecimal(number0: String?, number1: String?): BigDecimal {
            var decimal = BigDecimal.ZERO
            try {
                // Any parse failure on either side gives ZERO rather than an exception, so a
                // result of zero may mean bad input.
                decimal = BigDecimal(number0).add(BigDecimal(number1))
            } catch (e: Exception) {

            }

            return decimal
        }

        /**
         * 两数只减
         */
        fun bigSubDecimal(number0: String?, number1: String?): BigDecimal {
            var decimal = BigDecimal.ZERO
            try {
                // The result is number0 minus number1; failures give ZERO, as in the add helper.
                decimal = BigDecimal(number0).subtract(BigDecimal(number1))
            } catch (e: Exception) {

            }

            return decimal
        }

        /**
         * 两数只减
         */
        fun bigSubDecimal(number0: BigDecimal, number1: String?): BigDecimal {
            var decimal = BigDecimal.ZERO
            try {
                // Only the string side is parsed; a bad number1 gives ZERO, not number0.
                decimal = number0.subtract(BigDecimal(number1))
            } catch (e: Exception) {

            }

            return decimal
        }

        /**
         * 两数之和
         */
        fun bigAddDecimal(number0: String?, number1: BigDecimal?): BigDecimal {
            var decimal = BigDecimal.ZERO
            try {
                // A null number1 makes add throw, which the catch turns into ZERO.
                decimal = BigDecimal(number0).add(number1)
            } catch (e: Exception) {

            }

            return decimal
        }

        /**
         * 乘法
         */
        fun bigMultiplyDecimal(number0: String?, number1: String?): BigDecimal {
            var decimal = BigDecimal.ZERO
            try {
                // No rounding or scale is applied, so the product's scale is the sum of both
                // inputs' scales: "1.5" times "2.25" gives 3.375.
                decimal = BigDecimal(number0).multiply(BigDecimal(number1))
            } catch (e: Exception) {

            }

            return decimal
        }

        /**
         * 是否有返利 和折扣 判断
         */
        fun isCoupon(coupon: String?): Boolean {
            // Empty means no rebate or discount; any non-zero value, negative included, returns
            // true, and non-numeric text throws from the constructor.
            if (TextUtils.isEmpty(coupon)) return false

            var decimal = BigDecimal(coupon)
            return !decimal.compareTo(BigDecimal.ZERO).equals(0)
        }

        fun formatDiscount(discount: String?): String? {
            if (TextUtils.isEmpty(discount)) return ""

            return formatDiscount(discount!!.toDouble())
        }

        /**
         * 检查是否含有空格
         */
        fun checkNone(text: String): Boolean {
            // Returns true only when the text has no whitespace anywhere, and false when it does
            // or when it is empty.
            if (TextUtils.isEmpty(text)) return false

            val patternA: Pattern = Pattern.compile("\\s+")
            val matcherA: Matcher = patternA.matcher(text)
            return !matcherA.find()
        }

        /**
         * 看是否含有字母 数字 下划线
         */
        fun checkContent(text: String): Boolean {
            if (TextUtils.isEmpty(text)) return false

            val patternA: Pattern = Pattern.compile("^[0-9a-zA-Z_]{1,}$")
            val matcherA: Matcher = patternA.matcher(text)
            // Returns true when the text is not made up entirely of letters, digits and
            // underscores, for example when it contains a hyphen; empty text gives false.
            return !matcherA.find()
        }

        /**
         * 筛选过滤
         */
        fun isCheckFilter(start: String, end: String): Boolean {
            // Returns true when the price range is rejected, after showing a toast; false means
            // the range may be applied. Only values equal to zero trip the "must be greater than
            // 0" check.
            var decimal = BigDecimal("0.00")

            if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                return false
            }

            // With one bound given, only that bound is checked; an open-ended range with a
            // non-zero bound is accepted.
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                if (!TextUtils.isEmpty(start) && decimal.compareTo(BigDecimal(start)).equals(0)) {
                    ToastUtils.getInstance().showToast("价格区间必须大于0")
                    return true
                }

                if (!TextUtils.isEmpty(end) && decimal.compareTo(BigDecimal(end)).equals(0)) {
                    ToastUtils.getInstance().showToast("价格区间必须大于0")
                    return true
                }

                return false
            }

            // Both bounds are parsed here without a catch, so non-numeric text throws
            // NumberFormatException.
            var decimal0 = BigDecimal(start)
            var decimal1 = BigDecimal(end)
            if (decimal.compareTo(decimal0).equals(0) || decimal.compareTo(decimal1).equals(0)) {
                ToastUtils.getInstance().showToast("价格区间必须大于0")
                return true
            } else if (decimal0.compareTo(decimal1).equals(1)) {
                ToastUtils.getInstance().showToast("价格区间输入有误")
                return true
            }

            return false
        }

        fun isEmptyHttp(url: String): String {
            if (TextUtils.isEmpty(url)) return ""

            // Values with no scheme get "http:" prepended, which suits protocol-relative values
            // that start with "//"; anything already starting with http: or https: passes
            // unchanged.
            return if (url.startsWith("http:") || url.startsWith("https:")) url else "http:$url"
        }

        @Throws(ParseException::class)
        fun getCurrentTime(time: String): Long {
            // Parses in the default time zone and returns epoch milliseconds; text not matching
            // the pattern throws ParseException, which callers must handle.
            var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return simpleDateFormat.parse(time).time
        }

        fun getCurrentDay(): String {
            var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            // Formats today's date in the default time zone.
            return simpleDateFormat.format(Date())
        }

        fun getCurrentHour(currentTime: Long): String {
            var simpleDateFormat = SimpleDateFormat("HH:mm")
            // The input is taken as epoch seconds and scaled to milliseconds before formatting to
            // a 24-hour hour and minute.
            return simpleDateFormat.format(currentTime * 1000)
        }

        /**
         * 关闭键盘
         */
        fun closeKeyBord(mEditText: EditText, mContext: Context) {
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the soft keyboard for the window the EditText is attached to; flag 0 sets no
            // hide conditions.
            imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
        }

        fun encodeToBase64(text: String?): String? {
            var headerByte: ByteArray? = null
            headerByte = text?.toByteArray(StandardCharsets.UTF_8)

            // Null input gives null; otherwise the UTF-8 bytes are encoded, and NO_WRAP keeps the
            // output on one line.
            return if (headerByte == null) null else Base64.encodeToString(headerByte, Base64.NO_WRAP);
        }

        fun formatOrderNum(number: Int): String {
            var num = ""
            // Counts above 99 are capped as "(99+)", smaller ones are shown in parentheses, e.g.
            // "(7)".
            if (number > 99) {
                num = "(${'9'}${'9'}+)"
            } else {
                num = "(${number})"
            }

            return num
        }

        fun formatMineOrderNum(number: Int): String {
            var num = ""
            // Same cap as formatOrderNum but without parentheses: 120 gives "99+", 5 gives "5".
            if (number > 99) {
                num = "${'9'}${'9'}+"
            } else {
                num = "${number}"
            }

            return num
        }

        /**
         * 检测是否安装微信，未安装时提示
         * @param context 上下文
         * @return boolean
         */
        fun isWXAppInstalled(context: Context): Boolean {
            // A new API object is created and registered on every call before the install check.
            val api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(AppConstant.CHAT_APP_SECRET)
            val wxAppInstalled = api.isWXAppInstalled

            if (!wxAppInstalled) {
                // The toast wording assumes the check is made before a payment; the result is
                // still returned to the caller.
                ToastUtils.getInstance().showToast("支付失败，请安装微信")
            }

            return wxAppInstalled
        }

        fun isChatAppInstalled(context: Context): Boolean {
            val api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(AppConstant.CHAT_APP_SECRET)
            // Same check as isWXAppInstalled, without the toast.
            return api.isWXAppInstalled
        }

        /**
         * 默认图片缩放参数
         */
        fun getImageParameter(map: MutableMap<String, String>): MutableMap<String, String> {
            // Writes into the caller's map and returns that same map, so an existing value under
            // the key is replaced.
            map.put(AppConstant.X_OSS, AppConstant.X_OSS_RESIZE)

            return map
        }

        /**
         * 默认图片缩放 67%
         */
        fun getImageDefaultParameter(map: MutableMap<String, String>): MutableMap<String, String> {
            // Puts the same key and value as getImageParameter(map).
            map.put(AppConstant.X_OSS, AppConstant.X_OSS_RESIZE)

            return map
        }

        /**
         * 设置图片压缩
         */
        fun getImageParameter(
            map: MutableMap<String, String>,
            process: Int
        ): MutableMap<String, String> {
            // The percentage goes straight into the value: process 50 gives "image/resize,p_50".
            map.put(AppConstant.X_OSS, "image/resize,p_$process")

            return map
        }

        /**
         * 倒计时格式化时间
         */
        fun formatTime(currentTime: Long): String {
            return when {
                // Input is in seconds. Hours are not capped, so 3725 gives "01:02:05" and 360000
                // gives "100:00:00".
                currentTime >= 3600 -> {
                    //时 x 3600
                    var h = (currentTime / 3600)
                    //分钟
                    var m = (currentTime % 3600 / 60)
                    //秒
                    var s = ((currentTime % 3600) % 60)
                    "${formatTimeText(h.toString())}:${formatTimeText(m.toString())}:${formatTimeText(
                        s.toString()
                    )}"
                }
                // Under an hour the hour field is fixed at "00": 125 gives "00:02:05".
                currentTime >= 60 -> {
                    //分钟
                    var m = (currentTime / 60)
                    //秒
                    var s = (currentTime % 60)
                    "00:${formatTimeText(m.toString())}:${formatTimeText(s.toString())}"
                }
                else -> {
                    //秒
                    var s = (currentTime % 60)
                    "00:00:${formatTimeText(s.toString())}"
                }
            }
        }

        fun formatTimeText(timeText: String): String {
            // Pads only single-character text to two characters, so "5" becomes "05" while longer
            // text, such as a three-digit hour, is left as is.
            return if (timeText.length == 1) {
                "0${timeText}"
            } else {
                timeText
            }
        }

        /**
         * 格式化单个时间 时分秒
         */
        fun formatSingleTime(currentTime: Long, type: Int): String {
            //时分秒
            return when (type) {
                // Type 0 is whole hours; below 3600 the division would also give 0, so both
                // branches yield "00".
                0 -> {
                    //时
                    var h = (currentTime / 3600)
                    if (currentTime >= 3600) {
                        formatTimeText(h.toString())
                    } else {
                        formatTimeText("0")
                    }

                }
                // Type 1 is the minutes left after whole hours: 3725 gives "02".
                1 -> {
                    //分钟
                    val m = (currentTime % 3600 / 60)
                    //时分秒
                    formatTimeText(m.toString())
                }
                2 -> {
                    //秒
                    val s = ((currentTime % 3600) % 60)
                    // Type 2 is the leftover seconds: 3725 gives "05"; any type other than 0, 1 or
                    // 2 gives "00".
                    formatTimeText(s.toString())
                }
                else -> {
                    formatTimeText("0")
                }
            }
        }

        /**
         * 校验身份证号格式，既不符合18位也不符合15位格式时返回 true
         */
        fun checkUserCard(text: String): Boolean {
            // Empty text is treated as valid, not as an error.
            if (TextUtils.isEmpty(text)) return false

            // 验证规则：1. 共有18位                            如果需要改为可验证15位身份证使用：^(^\d{15}$)|(^\d{18}$)|(^\d{17}(\d|X|x)$)$
            // 2. 第1、2位数字表示所在省份的代码： 11北京、12天津、13河北、14山西、15内蒙古、21辽宁、22吉林、23黑龙江; 31上海、32江苏、33浙江、34安徽、35福建、36江西、37山东; 41河南、42湖北 、43湖南、44广东、45广西、46海南; 50重庆、51四川、52贵州、53云南、54西藏; 61陕西、62甘肃、63青海、64宁夏、65新疆; 71台湾; 81香港、82澳门、91国外；
            // 3.第3、4位数字表示所在城市的代码；第5、6位数字表示所在区县的代码；
            // 4.第7~14位数字表示：出生年、月、日     1997年5月，则为19970500；有的时候区县代码为00，那么日期就是:00；所以如果日期是00的话，实际上是当月开始！处理时需要注意；
            // 5.第15、16位数字表示所在地的派出所的代码；第17位数字表示性别：奇数表示男性，偶数表示女性；第18位数字是校检码，由0~9或者X组成；它是带有运算规则：将前面的17位相应的系数相乘的结果相加在除以11得到的余数，与[1，0，X，9，8，7，6，5，4，3，2]分别对应
            // 除了校验码和末尾的日期，其他的区域编号、市级行政区域、县级行政区域要对应来配好；
            var matcher =
                Pattern.compile("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$")
                    .matcher(
                        text
                    )
            // find with the ^ and $ anchors in the pattern requires the whole text to match; the
            // check character is only tested for format, and the weighted checksum described above
            // is not computed.
            var flag = matcher.find()

            // A match on the longer form ends the check as valid.
            if (flag) return false

            // 验证15位身份证的合理性；15位由数字组成，其中从左到右，第1、2位数字是省、市、自治区的代码；第3、4位数字是市、地区、州、盟的代码；第5、6位数字是县、县级市、市辖区的代码；第7、8、9、10位数字是出生年份；第11、12位是出生月份，01~12；第11、12位是出生日期，01~31；第15位表示性别，其中，单数是男性，双数是女性；第16、17、18位是随机数，其实只要是数字就可以；
            matcher =
                Pattern.compile("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}\$")
                    .matcher(text)
            // The second pattern is a shorter all-digit form with a two-digit year; a match here
            // also means valid, so the result is true only when both patterns fail.
            flag = matcher.find()
            return !flag
        }

        /**
         * 月份格式化
         */
        fun formatMonthText(month: Int?): String {
            // Numbers 1 to 12 map to Chinese month names; any other value comes back as its number
            // string, and null comes back as "null".
            return when (month) {
                1 -> "一月"
                2 -> "二月"
                3 -> "三月"
                4 -> "四月"
                5 -> "五月"
                6 -> "六月"
                7 -> "七月"
                8 -> "八月"
                9 -> "九月"
                10 -> "十月"
                11 -> "十一月"
                12 -> "十二月"
                else -> month.toString()
            }
        }

        /**
         * Accepts either a digit, with 0 as Sunday, or a Chinese day character, and returns the
         * full weekday name; unknown text is returned unchanged and null or empty gives "".
         */
        fun formatWeekText(week: String?): String {
            return when (week) {
                "0", "日", "天" -> "星期天"
                "1", "一" -> "星期一"
                "2", "二" -> "星期二"
                "3", "三" -> "星期三"
                "4", "四" -> "星期四"
                "5", "五" -> "星期五"
                "6", "六" -> "星期六"
                else -> if (TextUtils.isEmpty(week)) "" else week!!
            }
        }

        /**
         * 格式化城市 还原城市名字
         */
        fun formatCity(cityName: String?): String {
            if (TextUtils.isEmpty(cityName)) return ""

            // Every occurrence of the character is removed, not only a trailing one, so "上海市"
            // gives "上海".
            return cityName?.replace("市", "") ?: ""
        }
    }
}
