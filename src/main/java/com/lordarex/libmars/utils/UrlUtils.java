/*
 * Fetches the whole body at a URL into memory and returns it as bytes or as a decoded Bitmap. Each
 * method reads the stream from URL.openStream() in 1024-byte chunks into a ByteArrayOutputStream
 * until read returns -1, so the full response is held before any decoding. Any IOException,
 * including a malformed URL, yields null, and the stream is closed in finally with close errors
 * ignored.
 */
package com.lordarex.libmars.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UrlUtils {

  /**
   * Performs a blocking network read, so it must run off the Android main thread.
   */
  public static byte[] downloadBytes(String url) {
    InputStream istream = null;
    try {
      URL u = new URL(url);
      ByteArrayOutputStream rcvbytes = new ByteArrayOutputStream();
      istream = u.openStream();
      byte[] b = new byte[1024];
      for (; ; ) {
        int amtread = istream.read(b);
        // read returns -1 only at end of stream; otherwise it gives how many bytes of b were
        // filled, and only that many are copied.
        if (-1 == amtread) {
          break;
        }
        rcvbytes.write(b, 0, amtread);
      }
      return rcvbytes.toByteArray();
    } catch (IOException e) {
      return null;
    } finally {
      if (istream != null) {
        try {
          istream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * The downloaded bytes and the requested size go to BitmapUtils.decodeBitmap; only download
   * errors are turned into null here.
   */
  public static Bitmap downloadScaledBitmap(String url, int reqWidth, int reqHeight) {
    InputStream istream = null;
    try {
      URL u = new URL(url);
      ByteArrayOutputStream rcvbytes = new ByteArrayOutputStream();
      istream = u.openStream();
      byte[] b = new byte[1024];
      for (; ; ) {
        int amtread = istream.read(b);
        if (-1 == amtread) {
          break;
        }
        rcvbytes.write(b, 0, amtread);
      }
      return BitmapUtils.decodeBitmap(rcvbytes.toByteArray(), reqWidth, reqHeight);
    } catch (IOException e) {
      return null;
    } finally {
      if (istream != null) {
        try {
          istream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Decodes through BitmapUtils.decodeSampledBitmap instead; only IOException from the download
   * becomes null, while exceptions from decoding pass to the caller.
   */
  public static Bitmap downloadBitmap(String url) {
    InputStream istream = null;
    try {
      URL u = new URL(url);
      ByteArrayOutputStream rcvbytes = new ByteArrayOutputStream();
      istream = u.openStream();
      byte[] b = new byte[1024];
      for (; ; ) {
        int amtread = istream.read(b);
        if (-1 == amtread) {
          break;
        }
        rcvbytes.write(b, 0, amtread);
      }
      return BitmapUtils.decodeSampledBitmap(rcvbytes.toByteArray(), 1);
    } catch (IOException e) {
      return null;
    } finally {
      if (istream != null) {
        try {
          istream.close();
        } catch (IOException e) {
        }
      }
    }
  }

}
