package com.solnono.hicreate.utils.util

import java.security.MessageDigest

object Md5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s; null is hashed as "".
     */
    @JvmStatic
    fun getMD5String(s: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((s ?: "").toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
