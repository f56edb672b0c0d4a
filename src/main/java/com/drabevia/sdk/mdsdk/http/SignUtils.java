package com.drabevia.sdk.mdsdk.http;

import java.security.MessageDigest;

/**
 * Signature of a request's parameters: the lower-case hex MD5 of the string.
 */
public final class SignUtils {
    private SignUtils() {
    }

    public static String sign(String content) {
        try {
            // Lower-case hex, two digits per byte, so always 32 characters. A null content throws.
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff keeps negative bytes from printing as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
