package com.drabevia.sdk.mdsdk;

import java.math.BigInteger;

public final class CryptoKeys {

    public static String SIGN_KEY = "YOUR_SIGN_KEY";

    public static String getKeyPartA() {
        return new String(new BigInteger("34noerhnwp487i3qlq8nruooc0gddu8i", 33).toByteArray());
    }

    public static String getKeyPartB() {
        return new String(new BigInteger("3k0ws", 33).toByteArray());
    }

    public static String getKeyPartC() {
        return new String(new BigInteger("-qftrdnn58jv0kq8nsp29m9m7h773bnfija0g17d8wab4qti", 33).toByteArray());
    }

    public static String getKeyPartD() {
        return new String(new BigInteger("-425h0daa7qsohd2nf35tp1k5tl3kq45rc37war", 33).toByteArray());
    }

    public static String getKeyPartE() {
        return new String(new BigInteger("-n10mrm9a9t1mernwmkutfelnodtg", 33).toByteArray());
    }

    public static String getKeyPartF() {
        return new String(new BigInteger("-2g23t9ewie64euub8iewig9i0urnlibr9uanrp8o0oe2ho7wksgdvd", 33).toByteArray());
    }
}
