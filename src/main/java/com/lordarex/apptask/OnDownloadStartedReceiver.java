/*
 * Callback interface told the file name and description when a download starts.
 */
package com.lordarex.apptask;

public interface OnDownloadStartedReceiver {

    void onDownloadStarted(String filename, String desc);

}
