package com.lordarex.libzxing;

import android.graphics.Bitmap;

/**
 * The QR code of a link, as the app's screens ask for it.
 */
public class QrcodeUtils {

  /**
   * Same as QrCodeEncoder.encode: 400 pixels square, null for empty or unencodable text.
   */
  public static Bitmap createQrcode(String text) {
    return QrCodeEncoder.encode(text);
  }
}
