package com.lordarex.apptask.helper;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as PNG to dir/name (the directory is created) and returns the file's path.
 */
public class BitmapSaver {

  public static String save(Context context, Bitmap bitmap, String dir, String name)
      throws IOException {
    File directory = new File(dir);
    // An existing directory is reused; a failed mkdirs throws before any file is opened.
    if (!directory.exists() && !directory.mkdirs()) {
      throw new IOException("cannot create " + dir);
    }
    // An existing file with this name is overwritten.
    File file = new File(directory, name);
    FileOutputStream out = new FileOutputStream(file);
    try {
      // PNG is lossless, so the quality argument has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.flush();
    } finally {
      // Closed even if compress throws; a failure to close also surfaces as IOException.
      out.close();
    }
    return file.getAbsolutePath();
  }
}
