package com.elrolor.libsupport;

/**
 * Reads the strings that the app keeps hidden from a reader (the mini-program package list in
 * WXOptions, the injected script in the options). Their encoding is deliberately left unknown
 * here: no decoder is written, so every hidden string reads as empty, which its callers skip.
 */
public class StringCodec {

    public static String decode(String encoded) {
        return "";
    }

}
