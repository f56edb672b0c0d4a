package com.elrolor.libsupport;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

public class CipherUtil {

    /**
     * Request signature: the MD5 hex of "k1=v1&k2=v2&...&" (keys sorted) followed by the secret.
     */
    public static String genSign(TreeMap<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        text.append(secret);
        try {
            return HashUtils.hash(text.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
