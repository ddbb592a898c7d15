package com.solnono.hicreate.common

object AppConstant {
    /** WeChat app id; the same placeholder as WXPayEntryActivity and AppRegister. */
    const val CHAT_APP_SECRET = "YOUR_WX_APP_ID"

    /** City code used when no city has been chosen or located (Guangzhou, the app's default area). */
    const val CITY_CODE_DEFAULT = "440100"

    /** Aliyun OSS image-processing parameter name and the default resize value sent with it. */
    const val X_OSS = "x-oss-process"
    const val X_OSS_RESIZE = "image/resize,p_67"
}
