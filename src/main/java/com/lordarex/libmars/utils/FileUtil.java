package com.lordarex.libmars.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Text files in the app's internal storage, and directories. */
public class FileUtil {

	/** The whole content of an internal file, or an IOException when it cannot be read. */
	public static String readInternalFileAsString(Context context, String name) throws IOException {
		// A missing file throws FileNotFoundException, which is an IOException.
		FileInputStream in = context.openFileInput(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// All bytes are gathered first, so a UTF-8 character split across two reads still
			// decodes whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Replaces the content of an internal file. */
	public static void writeToInteral(Context context, String name, String content)
			throws IOException {
		// MODE_PRIVATE truncates an existing file, so no old content remains past the new end.
		FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** Creates the directory and its parents; true when it exists afterwards. */
	public static boolean createExternalDir(String path) {
		File dir = new File(path);
		// An existing directory counts as success; a path that names a file gives false.
		return dir.isDirectory() || dir.mkdirs();
	}
}
