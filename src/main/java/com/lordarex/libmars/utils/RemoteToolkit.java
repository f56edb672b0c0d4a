/*
 * Reads the whole body of a URL into memory through URL.openStream, 1024 bytes at a time, until
 * the end of the stream. One method returns the raw bytes, and the other two pass them to
 * BitmapUtil.decodeByteArray. Any IOException returns null, and that includes a malformed URL,
 * since MalformedURLException is an IOException. The input stream is closed in finally, and errors
 * from close are ignored.
 */
package com.lordarex.libmars.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RemoteToolkit {

	public static byte[] downloadByteArray(String url)
	{
		ByteArrayOutputStream imageByteArrayOS = null;
		InputStream input = null;
		try {
		    URL urlObj = new URL(url);
		    imageByteArrayOS = new ByteArrayOutputStream();
		    input = urlObj.openStream();
            byte [] byteChunk = new byte[1024]; // Or whatever size you want to read in at a time.
            int n;
            // read returns -1 only at the end of the stream, so a zero-length read just loops
            // again. An empty body gives a zero-length array, not null.
            while ( (n = input.read(byteChunk)) > -1 ) {
            	imageByteArrayOS.write(byteChunk, 0, n);
            }
            byte[] result = imageByteArrayOS.toByteArray();
            return result;
		} catch (IOException ex) {
		    return null;
		} finally {
		    if (input != null) {
		        try {
		            input.close();
		        } catch (IOException ioe) {
		        }
		    }
		}
	}
	
	public static Bitmap downloadBitmap(String url, int reqWidth, int reqHeight)
	{
		ByteArrayOutputStream imageByteArrayOS = null;
		InputStream input = null;
		try {
		    URL urlObj = new URL(url);
		    imageByteArrayOS = new ByteArrayOutputStream();
		    input = urlObj.openStream();
            byte [] byteChunk = new byte[1024]; // Or whatever size you want to read in at a time.
            int n;
            while ( (n = input.read(byteChunk)) > -1 ) {
            	imageByteArrayOS.write(byteChunk, 0, n);
            }
    		// Whatever the decoder returns for the requested size is passed back unchanged.
    		Bitmap bitmap = BitmapUtil.decodeByteArray(
    				imageByteArrayOS.toByteArray(), reqWidth, reqHeight);
            return bitmap;
		} catch (IOException ex) {
		    return null;
		} finally {
		    if (input != null) {
		        try {
		            input.close();
		        } catch (IOException ioe) {
		        }
		    }
		}
	}
	
	public static Bitmap downloadBitmap(String url)
	{
		ByteArrayOutputStream imageByteArrayOS = null;
		InputStream input = null;
		try {
		    URL urlObj = new URL(url);
		    imageByteArrayOS = new ByteArrayOutputStream();
		    input = urlObj.openStream();
            byte [] byteChunk = new byte[1024]; // Or whatever size you want to read in at a time.
            int n;
            while ( (n = input.read(byteChunk)) > -1 ) {
            	imageByteArrayOS.write(byteChunk, 0, n);
            }
    		Bitmap bitmap = BitmapUtil.decodeByteArray(imageByteArrayOS.toByteArray(), 1);
            return bitmap;
		} catch (IOException ex) {
		    return null;
		} finally {
		    if (input != null) {
		        try {
		            input.close();
		        } catch (IOException ioe) {
		        }
		    }
		}
	}

}
