package com.lm.videosdkshell;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lm.core.AdSdkCore;

/**
 * Receives the video SDK's messages on the main thread and hands them to VideoSdk's listeners.
 */
class ShellHandler extends Handler {
	ShellHandler() {
		// Bound to the main looper, so listeners run on the UI thread whichever thread sends the
		// message.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AdSdkCore.MSG_READY:
			// Listeners are read at delivery, and a null listener drops the message.
			if (VideoSdk.readyListener != null) {
				VideoSdk.readyListener.onReady();
			}
			break;
		case AdSdkCore.MSG_PLAY_FINISHED:
			if (VideoSdk.playListener != null) {
				VideoSdk.playListener.onPlayFinished();
			}
			break;
		case AdSdkCore.MSG_PLAY_FAILED:
			if (VideoSdk.playListener != null) {
				// msg.obj is passed on as text, or as null when absent.
				VideoSdk.playListener.onPlayFailed(msg.obj == null ? null : msg.obj.toString());
			}
			break;
		// Other message codes are ignored.
		default:
			break;
		}
	}
}
