package com.lordarex.libzxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Encodes text as a QR code bitmap, black on white.
 */
public class QrCodeEncoder {

  /**
   * Pixels per side when no size is given.
   */
  public static final int DEFAULT_SIZE = 400;

  /** The QR code of the text, or null when there is no text or it can't be encoded. */
  public static Bitmap encode(String text) {
    return encode(text, DEFAULT_SIZE);
  }

  public static Bitmap encode(String text, int size) {
    // Null or empty text gives null, not a blank bitmap.
    if (text == null || text.length() == 0) {
      return null;
    }
    Map<EncodeHintType, Object> hints = new HashMap<>();
    // UTF-8, so text outside ASCII survives the encoding.
    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
    // The quiet zone is one module wide, narrower than ZXing's default of four.
    hints.put(EncodeHintType.MARGIN, 1);
    BitMatrix matrix;
    try {
      matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
    } catch (WriterException | IllegalArgumentException e) {
      return null;
    }
    // The matrix can be larger than size when the code needs more modules, so its own dimensions
    // are used.
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Row-major: x=3, y=2 at width 400 goes to index 803.
        pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
      }
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
  }
}
