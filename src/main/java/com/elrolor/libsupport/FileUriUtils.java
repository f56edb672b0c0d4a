package com.elrolor.libsupport;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUriUtils {

    /**
     * A content Uri that other apps may read, from the app's file provider (authority
     * "<package>.fileprovider"); null when the file lies outside the provider's paths.
     */
    public static Uri getUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

}
