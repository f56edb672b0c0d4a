package com.lordarex.rpauth.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.lordarex.rpauth.RPAuthManager2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats money (kept in cents, shown in yuan), coins, counts and times for display.
 */
public class MoneyFormat {

    /**
     * Cents as yuan without trailing zeros: 150 gives "1.5", 100 gives "1", 1 gives "0.01".
     */
    public static String formatMoney(int cents) {
        // Negative cents keep their sign: -150 gives "-1.5".
        return new DecimalFormat("0.##").format(cents / 100.0);
    }

    public static String format(int cents) {
        return formatMoney(cents);
    }

    public static String getMoneyString(int cents) {
        return formatMoney(cents);
    }

    public static String formatMoneyValue(int cents) {
        return formatMoney(cents);
    }

    public static String formatWealth(int cents) {
        return formatMoney(cents);
    }

    public static String formatMissionMoney(int cents) {
        return formatMoney(cents);
    }

    public static String formatLevelMoney(int cents) {
        return formatMoney(cents);
    }

    /**
     * Coins with a 万 unit from ten thousand on: 12345 gives "1.23万".
     */
    public static String formatCoins(int coins) {
        return formatCount(coins);
    }

    public static String formatCount(long count) {
        // Values below ten thousand, including negatives, print as plain numbers: 9999 gives
        // "9999", and 10000 gives "1万".
        if (count < 10000) {
            return String.valueOf(count);
        }
        // At most two decimals, rounded half-even: 12345 gives "1.23万", and 15000 gives "1.5万".
        return new DecimalFormat("0.##").format(count / 10000.0) + "万";
    }

    public static String formatPlayCount(long count) {
        return formatCount(count);
    }

    /**
     * The number parts of a text in the big size, the rest (units) in the small size, both in dp.
     */
    public static Spanned format(String text, int bigSize, int smallSize) {
        // Null text becomes an empty result with no spans.
        SpannableString spanned = new SpannableString(text == null ? "" : text);
        int i = 0;
        // The text is split into runs of digits and dots and runs of other characters, with one
        // span per run. For "1.5元 + 20金币", "1.5" and "20" are big, and "元 + " and "金币" are small.
        while (i < spanned.length()) {
            boolean number = isNumberChar(spanned.charAt(i));
            int j = i;
            while (j < spanned.length() && isNumberChar(spanned.charAt(j)) == number) {
                j++;
            }
            // true makes both sizes dp.
            spanned.setSpan(new AbsoluteSizeSpan(number ? bigSize : smallSize, true), i, j,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = j;
        }
        return spanned;
    }

    /**
     * Only ASCII digits and the dot count, so a minus sign or comma gets the small size.
     */
    private static boolean isNumberChar(char c) {
        return (c >= '0' && c <= '9') || c == '.';
    }

    public static Spanned formatSized(String text, int bigSize, int smallSize) {
        return format(text, bigSize, smallSize);
    }

    public static Spanned formatSizedText(String text, int bigSize, int smallSize) {
        return format(text, bigSize, smallSize);
    }

    public static String moneyText(String yuan) {
        return yuan + "元";
    }

    public static String coinsText(String coins) {
        return coins + "金币";
    }

    public static String moneyAndCoinsText(String yuan, String coins) {
        return moneyText(yuan) + " + " + coinsText(coins);
    }

    public static Spanned getMoneyText(String yuan) {
        // 40 dp for the numbers and 18 dp for the units.
        return format(moneyText(yuan), 40, 18);
    }

    public static Spanned getCoinsText(String coins) {
        return format(coinsText(coins), 40, 18);
    }

    public static Spanned getMoneyAndCoinsText(String yuan, String coins) {
        return format(moneyAndCoinsText(yuan, coins), 40, 18);
    }

    /**
     * Payment type of a withdraw order: 0 Alipay, 4 WeChat.
     */
    public static String paymentTypeName(int paymentType) {
        // Any type other than 4 is named as Alipay.
        return paymentType == 4 ? "微信" : "支付宝";
    }

    public static String getPaymentTypeName(int paymentType) {
        return paymentTypeName(paymentType);
    }

    public static String formatDate(Long time) {
        if (time == null) {
            return "";
        }
        // A new SimpleDateFormat is made per call because an instance keeps mutable state and must
        // not be shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * A past time relative to now: "刚刚", minutes, hours or days ago, else the date.
     */
    public static String formatTime(long time) {
        // A future time gives a negative diff, so it prints "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 3600 * 1000L) {
            // Units are whole and truncated: 119 seconds gives "1分钟前".
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 3600 * 1000L) {
            return diff / (3600 * 1000L) + "小时前";
        } else if (diff < 30 * 24 * 3600 * 1000L) {
            return diff / (24 * 3600 * 1000L) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String getDescTime(Long time) {
        // Null becomes 0, which is more than 30 days ago and so prints as a date.
        return formatTime(time == null ? 0 : time);
    }

    public static String formatShortTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * Whether a server time (a deadline) has passed.
     */
    public static boolean isExpired(Long time) {
        return RPAuthManager2.isDeadlinePassed(time);
    }

    public static boolean isDeadline(Long time) {
        return isExpired(time);
    }

    /**
     * Today's date as a key for per-day counters, e.g. "20240131".
     */
    public static String getCurrentDateClick() {
        // This uses the device clock and default time zone, so the key changes at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * Whether a URL a page loads is a media file the player can take (by its path's extension).
     */
    public static boolean isVideoUrl(String url) {
        if (url == null) {
            return false;
        }
        // The query and fragment are cut off and case is ignored, so "A.MP4?t=1" counts as a
        // video.
        String path = url.split("[?#]")[0].toLowerCase(Locale.ROOT);
        return path.endsWith(".mp4") || path.endsWith(".m3u8") || path.endsWith(".flv")
                || path.endsWith(".3gp") || path.endsWith(".webm");
    }
}
