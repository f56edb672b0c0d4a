package com.elrolor.libweixin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class WXUtils {

    private static final Random random = new Random();

    /**
     * 32 random hex characters.
     */
    public static String genNonceStr() {
        return String.format(Locale.US, "%016x%016x", random.nextLong(), random.nextLong());
    }

    /**
     * Trade number: the local time to the second followed by six random digits.
     */
    public static String genOutTradNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

}
