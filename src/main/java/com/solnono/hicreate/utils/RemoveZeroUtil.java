/*
 * Trims decimal text at its first '.'; a null input gives an empty string in every method.
 */
package com.solnono.hicreate.utils;

/**
 * 描述：取整工具
 */
public class RemoveZeroUtil {

    /**
     * 获取以.为标记的整数部分
     */
    public static String getInteger(String str) {
        if (str == null) {
            return "";
        }
        // Example: "12.50" gives "12", and ".5" gives "".
        if (str.contains(".")) {
            return str.substring(0, str.indexOf("."));
        } else {
            return str;
        }
    }

    /**
     * 从小数点后面往前删除0，只剩整数部分时返回空串
     */
    public static String removeZero(String str) {
        if (str == null) {
            return "";
        }
        if (str.contains(".")) {
            String sStr = str;
            // Runs once per character, and each pass drops one trailing '0'. Stripping stops once
            // '.' is last, so "12.500" becomes "12.5".
            for (int i = 0, n = sStr.length(); i < n; i++) {
                if (("" + sStr.charAt(sStr.length() - 1)).equals("0")) {
                    sStr = sStr.substring(0, sStr.length() - 1);
                }
            }
            // An all-zero fraction leaves only "digits." here, so the whole result is empty:
            // "12.00" gives "", not "12".
            if (("" + sStr.charAt(sStr.length() - 1)).equals(".")) {
                return "";
            }
            return sStr;
        } else {
            return str;
        }
    }

    /**
     * 完全取整
     */
    public static String totalRemoveZero(String str) {
        if (str == null) {
            return "";
        }
        if (str.contains(".")) {
            String iStrHead = str.subSequence(0, str.indexOf(".")).toString();
            // The tail keeps the '.' itself, so trimming its zeros can never empty it, and charAt
            // below always has a character.
            String iStrBottom = str.subSequence(str.indexOf("."), str.length()).toString();
            for (int i = 0, n = iStrBottom.length(); i < n; i++) {
                if (("" + iStrBottom.charAt(iStrBottom.length() - 1)).equals("0")) {
                    iStrBottom = iStrBottom.substring(0, iStrBottom.length() - 1);
                }
            }
            // Here an all-zero fraction returns just the head: "12.00" gives "12", while "12.50"
            // gives "12.5".
            if (("" + iStrBottom.charAt(iStrBottom.length() - 1)).equals(".")) {
                return iStrHead;
            }

            return iStrHead + iStrBottom;
        } else {
            return str;
        }
    }
}
