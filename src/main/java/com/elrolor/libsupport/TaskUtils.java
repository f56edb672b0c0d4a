package com.elrolor.libsupport;

public class TaskUtils {

    /**
     * AsyncTask.executeOnExecutor exists from Honeycomb on.
     */
    public static boolean isParallelSupported() {
        return SystemUtil.hasHoneycomb();
    }

}
