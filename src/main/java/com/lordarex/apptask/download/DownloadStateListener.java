/*
 * Callback interface for the stages of an AppTask download: start, progress, completion and
 * failure.
 */
package com.lordarex.apptask.download;

import com.lordarex.apptask.data.AppTask;

public interface DownloadStateListener {
    void onDownloadStart(AppTask appTask);
    
    void onDownloadProgress(AppTask appTask);
    
    void onDownloadComplete(AppTask appTask);
    
    void onDownloadFailed(AppTask appTask);
}
