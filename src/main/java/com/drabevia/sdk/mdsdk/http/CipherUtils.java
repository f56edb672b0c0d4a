/*
 * Symmetric string encryption helpers whose cipher transformation and key algorithm both come from
 * CryptoKeys. encrypt uses the fixed SIGN_KEY and returns Base64 text, while decrypt takes its key
 * from the caller and expects Base64 input. Both return an empty string on any failure instead of
 * throwing, so callers cannot tell a failure from empty output.
 */
package com.drabevia.sdk.mdsdk.http;

import android.util.Base64;

import com.drabevia.sdk.mdsdk.CryptoKeys;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {
    private static final String transformation = CryptoKeys.getKeyPartA();

    /**
     * 加密字符串
     *
     * @param content 需要加密的内容
     * @return 加密之后的数据串
     */
    public static String encrypt(String content) {
        byte[] data = null;
        try {
            Key key = buildKey(CryptoKeys.SIGN_KEY);
            Cipher c = Cipher.getInstance(transformation);
            c.init(Cipher.ENCRYPT_MODE, key);
            // getBytes uses the platform default charset, which decrypt's new String also uses, so
            // a round trip on the same platform gives the same characters back.
            data = c.doFinal(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data == null)
            return "";
        return Base64.encodeToString(data, Base64.DEFAULT);
    }


    /**
     * 解密字符串
     *
     * @param code    密钥
     * @param encrypt 需要解密的内容
     * @return 解密之后的数据
     */
    public static String decrypt(String code, String encrypt) {
        byte[] data = null;
        try {
            Key key = buildKey(code);
            Cipher c = Cipher.getInstance(transformation);
            c.init(Cipher.DECRYPT_MODE, key);
            data = c.doFinal(Base64.decode(encrypt, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data == null)
            return "";
        // The result is trimmed, so whitespace at either end of the original content is lost.
        return new String(data).trim();
    }


    /**
     * 获取密钥
     *
     * @param key 密钥
     * @return 密钥对象
     */
    private static Key buildKey(String key) {
        try {
            // Any exception is printed and then rethrown to encrypt or decrypt, which catch it and
            // return an empty string.
            return new SecretKeySpec(key.getBytes(), CryptoKeys.getKeyPartB());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


}
