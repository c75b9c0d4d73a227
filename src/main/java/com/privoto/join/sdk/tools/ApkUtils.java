/*
 * Reads the app's package name and the MD5 of its first signing certificate, which login sends as
 * packagename and signmd5.
 */
package com.privoto.join.sdk.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 应用信息
 */
public class ApkUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 签名证书的MD5，十六进制小写；取不到时为null
     */
    public static String getSingMD5(Context context) {
        try {
            byte[] cert = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
                // %02x gives two lowercase digits per byte, with a negative byte such as -1 giving
                // ff, so the 16-byte digest always becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing signature array, as when a test clears it, throws on signatures[0] and
            // ends here with null.
            return null;
        }
    }
}
