package com.lordarex.apptask;

/**
 * The download confirm dialog's name for OnDownloadStartedReceiver.
 */
public interface DownloadConfirmCallback extends OnDownloadStartedReceiver {
}
