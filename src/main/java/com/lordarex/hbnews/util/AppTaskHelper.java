/*
 * Static helpers for three jobs: downloading an APK through a confirmation dialog and the system
 * download service, turning clicked news, video and app-wall items into AppTask records and
 * starting them, and showing an invite-share popup. Ad clicks go from handleNewsAd, handleVideoAd
 * or handleAppwallTask through a to-AppTask converter into startAppTask, which records the task in
 * MartianConfigSingleton and hands it to ApkInstaller. Downloads go from the downloadApk variants
 * into confirmApkDownload, which resolves a file name and calls systemDownload once the user
 * confirms. The class has no fields, and the state it shares lives in MartianConfigSingleton.
 */
package com.lordarex.hbnews.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrolor.libsupport.FileUtils;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.DownloadConfirmCallback;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.Video;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.apptask.helper.ApkInstaller;
import com.lordarex.apptask.helper.ShareHelper;
import com.lordarex.appwall.response.MartianAppwallTask;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianShareImageUrlActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.response.video.Kan360Video;
import com.lordarex.libzxing.QrcodeActivity;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.utils.DialogUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Locale;

public class AppTaskHelper {
	
    /**
     * Takes the text after the last slash up to the end of the last ext, then keeps only what
     * follows a query mark and an equals sign, then URL-decodes it. For example,
     * "host/get?file=my%20app.apk" gives "get?file=my%20app.apk", then "file=my%20app.apk", then
     * "my%20app.apk", and finally "my app.apk".
     */
    private static String extractFileName(String url, String ext) {
        String filename = null;
        try {
            // If ext does not occur, or the last slash comes after it, substring throws and the
            // catch leaves filename null.
            filename = url.substring(url.lastIndexOf("/") + 1,
                    url.lastIndexOf(ext) + ext.length());
            int index = filename.lastIndexOf("?");
            if (index != -1) filename = filename.substring(index + 1);
            index = filename.lastIndexOf("=");
            if (index != -1) filename = filename.substring(index + 1);
            filename = URLDecoder.decode(filename, "UTF-8");
        } catch (Exception e) {
        }
        // The fallback covers both a thrown exception and an empty result, and it always ends in
        // ext.
        if (TextUtils.isEmpty(filename)) filename = StringUtils.toFileName(url) + ext;
        return filename;
    }
    
    
    /**
     * 直接下载单个Apk应用
     */
	public static void downloadApk(final MartianActivity activity, final String url) {
        // A null name makes confirmApkDownload derive the name from the URL.
        downloadApkNamed(activity, url, null);
    }
    
    /**
     * 直接下载单个Apk应用 带callback
     */
    public static void downloadApkWithCallback(final MartianActivity activity, final String url, final DownloadConfirmCallback callback) {
        confirmApkDownload(activity, url, null, callback);
    }
    
    /**
     * 指定文件名 下载单个Apk应用
     */
    public static void downloadApkNamed(final MartianActivity activity, final String url, final String filename) {
        confirmApkDownload(activity, url, filename, null);
    }
    
    /**
     * 确认下载 可指定文件名 可返回callback
     */
    public static void confirmApkDownload(final MartianActivity activity, final String url, final String filename, final DownloadConfirmCallback callback) {
        String filenameApk = "";
        // Name resolution: an empty filename is derived from the URL, "game" becomes "game.apk",
        // and "game.apk" is kept as it is.
        if (TextUtils.isEmpty(filename)) {
            filenameApk = extractFileName(url, ".apk");
        } else {
            if (!filename.endsWith(".apk")) {
                filenameApk = filename + ".apk";
            } else {
                filenameApk = filename;
            }
        }
        final String finalName = filenameApk;
        ListDialogFragment.ListDialogBuilder builder = ListDialogFragment.create(activity)
                .setTitle("文件下载");
        builder.setMessage("是否下载 \"" + filenameApk + "\"")
        	.setNegativeButton(new DialogInterface.OnClickListener() {
        		// The negative handler does nothing, so cancelling neither downloads nor calls the
        		// callback.
        		public void onClick(DialogInterface dialog, int which) {
                }
        	})
        	.setPositiveButton(new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			// The file goes under MartianConfigSingleton.DATA_PATH, and the callback fires
        			// only after the request has been enqueued on confirmation.
        			systemDownload(activity, url, finalName, MartianConfigSingleton.DATA_PATH);
        			if (callback != null) callback.onDownloadStarted(finalName, url);
                }
        	})
        	.showFragment();
    }
    
    /**
     * 调用系统的下载服务
     */
    @TargetApi(11)
	public static void systemDownload(MartianActivity activity, String url, String filename, String saveDir) {
        // An empty URL returns without any dialog, message or callback.
        if (StringUtils.isEmpty(url)) return;
        // The request options used below need API 11, so older devices only open the URL in the
        // activity.
        if (Build.VERSION.SDK_INT < 11) {
            activity.openUrl(url);
        } else {
            try {
                // Failure to create the data directory is only printed, and the download is still
                // enqueued.
                FileUtils.ensureDirectory(MartianConfigSingleton
                        .getInstance().getDataDirectory());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Places the file at saveDir/filename inside public external storage, with a
            // notification shown during and after the download.
            request.setDestinationInExternalPublicDir(saveDir, filename);
            DownloadManager manager = (DownloadManager) activity
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        }
    }

	//打开App
	public static boolean launchApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// The launch intent is null when the package is absent or has no launcher activity, and
		// both cases return false.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent == null)
			return false;
		// NEW_TASK is required because the context passed in need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		context.startActivity(intent);
		return true;
	}
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		// True only when a launch intent exists, so an installed package with no launcher entry
		// reports false.
		return intent == null ? false : true;
	}

	
    /**
     * Copies report URL lists and flags from the news item; packageName, downloadUrl and name come
     * from its extra map, so getExtra must not return null.
     */
    public static AppTask newsToAppTask(RPNewsItem item) {
		AppTask appTask = new AppTask();
		appTask.visibility  = 1;
		appTask.clickReportUrls = item.getClickReportUrls();
		appTask.downloadDirectly = item.isDownloadDirectly();
		appTask.downloadHint = item.isDownloadHint();
		appTask.packageName = item.getExtra().get("packageName");
		appTask.downloadFinishedReportUrls = item.getDownloadFinishedReportUrls();
		appTask.desc = item.getSummary();
		appTask.downloadUrl = item.getExtra().get("downloadUrl");
		appTask.downloadStartedReportUrls = item.getDownloadStartedReportUrls();
		appTask.installStartedReportUrls = item.getInstallStartedReportUrls();
		appTask.installFinishedReportUrls = item.getInstallFinishedReportUrls();
		appTask.openDplinkReportUrls = item.getOpenDplinkReportUrls();
		appTask.homepageUrl = item.getContentUrl();
		appTask.title = item.getTitle();
		appTask.name = item.getExtra().get("name");
		appTask.reportBefore = item.getReadBefore();
		appTask.dplink = item.getDplink();
		return appTask;
	}


	/**
	 * Same mapping as for news items, except that desc and title both take getT(), homepageUrl
	 * repeats downloadUrl, and posterUrl is copied.
	 */
	public static AppTask videoToAppTask(Kan360Video video) {
		AppTask appTask = new AppTask();
		appTask.visibility  = 1;
		appTask.clickReportUrls = video.getClickReportUrls();
		appTask.downloadDirectly = video.isDownloadDirectly();
		appTask.downloadHint = video.isDownloadHint();
		appTask.packageName = video.getExData().get("packageName");
		appTask.downloadFinishedReportUrls = video.getDownloadFinishedReportUrls();
		appTask.desc = video.getT();
		appTask.downloadUrl = video.getExData().get("downloadUrl");
		appTask.downloadStartedReportUrls = video.getDownloadStartedReportUrls();
		appTask.installStartedReportUrls = video.getInstallStartedReportUrls();
		appTask.installFinishedReportUrls = video.getInstallFinishedReportUrls();
		appTask.openDplinkReportUrls = video.getOpenDplinkReportUrls();
		appTask.homepageUrl = appTask.downloadUrl;
		appTask.title = video.getT();
		appTask.name = video.getExData().get("name");
		appTask.posterUrl = video.getPosterUrl();
		// The video playback data is attached only for video ads; otherwise appTask.video keeps
		// its default.
		if (video.isVideoAds()) {
			appTask.video = new Video();
			appTask.video.setPlayEndTrackers(video.getPlayEndTrackers());
			appTask.video.setPlayStartTrackers(video.getPlayStartTrackers());
			appTask.video.setDuration(video.getDuration());
			appTask.video.setUrl(video.getVideoUrl());
		}
		appTask.reportBefore = video.getReadBefore();
		appTask.dplink = video.getDplink();
		return appTask;
	}
	
	/**
	 * Returns true when the click became an app task; otherwise it only reports the click URLs and
	 * returns false so the caller handles the click itself.
	 */
	public static boolean handleVideoAd(MartianActivity activity, Kan360Video clickAds, DownloadStateListener listener) {
		if (clickAds.isRPAds()) {
			startAppTask(activity, videoToAppTask(clickAds), listener);
			return true;
		} else {
			AdsHelper.reportUrls(clickAds.getClickReportUrls());
			return false;
		}
	}
	
	/** The news list's name for handleNewsAd. */
	public static boolean tryStartAppTask(MartianActivity activity, RPNewsItem item, DownloadStateListener listener) {
		return handleNewsAd(activity, item, listener);
	}

	/** The video list's name for handleVideoAd. */
	public static boolean startAppTask(MartianActivity activity, Kan360Video video, DownloadStateListener listener) {
		return handleVideoAd(activity, video, listener);
	}

	/**
	 * Same contract as handleVideoAd, gated on isAds instead of isRPAds.
	 */
	public static boolean handleNewsAd(MartianActivity activity, RPNewsItem clickAds,  DownloadStateListener listener) {
		if (clickAds.isAds()) {
			startAppTask(activity, newsToAppTask(clickAds), listener);
			return true;
		} else {
			AdsHelper.reportUrls(clickAds.getClickReportUrls());
			return false;
		}
	}

	
    /**
     * Always returns true because every app-wall task is started.
     */
    public static boolean handleAppwallTask(MartianActivity activity, MartianAppwallTask task, boolean downloadDirectly, DownloadStateListener listener) {
    	startAppTask(activity, appwallToAppTask(task, downloadDirectly), listener);
        return true;
    }
    
    /**
     * Unlike the news and video converters, this sets no report URL lists, no dplink and no
     * reportBefore.
     */
    public static AppTask appwallToAppTask(MartianAppwallTask task, boolean downloadDirectly) {
		AppTask appTask = new AppTask();
		appTask.visibility  = 1;
		appTask.downloadDirectly = downloadDirectly;
		appTask.packageName = task.getApp().getPackageName();
		appTask.desc = task.getDesc();
		appTask.downloadUrl = task.getApp().getDownloadUrl();
		appTask.homepageUrl = task.getWebpageUrl();
		appTask.title = task.getTitle();
		appTask.name = task.getApp().getName();
		appTask.posterUrl = task.getApp().getPosterUrl();
		return appTask;
    }

	
    public static void startAppTask(final MartianActivity activity, AppTask item, DownloadStateListener listener) {
    	// The task is registered in the config singleton before ApkInstaller acts on it.
    	MartianConfigSingleton.getInstance().addAppTask(item);
        ApkInstaller.handleAppTask(activity, item, listener);
    }
    
    
	public static int getDayOfWeek() {
		Calendar calendar = Calendar.getInstance(java.util.Locale.CHINA);
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, whatever the locale.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}


	/**
	 * 新的分享样式
	 */
	public static void showSharePopup(final MartianActivity activity, final View v, String shareImage, String link) {
		// The invite link is built once and shared by every button handler.
		final String shareUrl = buildInviteLink(link);

		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contentView = layoutInflater.inflate(R.layout.popupwindow_invite_share, null);
		// Full width and content height, shown anchored to the bottom of v's window.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获得焦点
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// Any touch released above the top of vip_share closes the popup, and returning true
		// consumes every touch on the content view.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(R.id.vip_share).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		((TextView)contentView.findViewById(R.id.more_method_title)).setText("扫一扫");
		((TextView)contentView.findViewById(R.id.share_title)).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.vip_friend_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				MartianShareImageUrlActivity.start(activity, 30001, shareImage,shareUrl);
			}
		});
		contentView.findViewById(R.id.vip_circle_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				MartianShareImageUrlActivity.start(activity, 30002, shareImage,shareUrl);
			}
		});
		contentView.findViewById(R.id.vip_qq_friend_share).setOnClickListener(new View.OnClickListener() {
			// The parameter is named clicked so that v still refers to the anchor view passed in,
			// which the success dialog uses.
			@Override
			public void onClick(View clicked) {
				popupWindow.dismiss();
				shareViaQqFriend(activity, v,shareUrl);
			}
		});
		contentView.findViewById(R.id.vip_qq_circle_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				popupWindow.dismiss();
				shareViaQqCircle(activity, v,shareUrl);
			}
		});
		contentView.findViewById(R.id.vip_more_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Shows the QR code only for logged-in users, and it encodes the configured invite
				// link rather than shareUrl.
				if (MartianConfigSingleton.getInstance().isLoggedIn())
					QrcodeActivity.start(activity, "微信扫一扫邀请", MartianConfigSingleton.getInstance().configManager.getConfig().getPhoneInviteShareLink());
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// popupWindow隐藏时
				System.out.println("popWindow消失");
			}
		});

	}
	/**
	 * Appends the ad user id as the inviter: "page" becomes "page?inviter=ID" and "page?a=1"
	 * becomes "page?a=1&inviter=ID"; an empty link gives "".
	 */
	private static String buildInviteLink(String link){
		if (StringUtils.isEmpty(link))
			return  "";
		StringBuilder stringBuilder = new StringBuilder(link);
		if (link.contains("?")) {
			stringBuilder.append("&inviter=" + MartianConfigSingleton.getInstance().getAdUserId());
		} else {
			stringBuilder.append("?inviter=" + MartianConfigSingleton.getInstance().getAdUserId());
		}

		return stringBuilder.toString();
	}

	public static String getShareTitle() {
		return RPAuthManager2.getShareTitle();
	}


	/**
	 * QQ好友分享
	 */
	public static void shareViaQqFriend(final MartianActivity activity, final View v, String inviteUrl) {
		String shareTitle = getShareTitle();
		String shareContent =  RPAuthManager2.getShareContent();
		// An empty invite URL, such as the "" from buildInviteLink, falls back to the configured
		// invite share link.
		if(StringUtils.isEmpty(inviteUrl))
			inviteUrl = MartianConfigSingleton.getInstance().configManager.getConfig().getPhoneInviteShareLink();

		ShareHelper.shareToQQWithCallback(activity,
				"https://wx3.sinaimg.cn/mw690/88f0931agy1fstdf9u4wgj2028028q2p.jpg",
				shareTitle, shareContent, inviteUrl,
				new ShareHelper.ShareCallback() {

					@Override
					public void onShareSuccess() {
						DialogUtils.showOneOptionDialog(activity, v, "恭喜您", "分享成功", "等待好友激活", "知道了", (DialogUtils.ConfirmCallback)null);
						// The friend share and the circle share report the same event label.
						ActionReporter.reportAppEvent(activity, "shared", "qzone_invite");
					}

					@Override
					public void onShareCancel() {
						activity.showMessage("分享取消");

					}

					@Override
					public void onShareError2(int errorCode, String message) {
						activity.showMessage("分享失败："+message.toString());
					}


				});
	}

	/**
	 * QQ空间分享
	 */
	public static void shareViaQqCircle(final MartianActivity activity, final View v, String inviteUrl) {
		String shareTitle =getShareTitle();
		String shareContent = RPAuthManager2.getShareContent();
		// Same fallback and callbacks as shareViaQqFriend, but the share goes to the circle
		// target.
		if(StringUtils.isEmpty(inviteUrl))
			inviteUrl = MartianConfigSingleton.getInstance().configManager.getConfig().getPhoneInviteShareLink();

		ShareHelper.shareToQzoneWithCallback(activity,
				"https://wx3.sinaimg.cn/mw690/88f0931agy1fstdf9u4wgj2028028q2p.jpg", shareTitle,
				shareContent, inviteUrl, new ShareHelper.ShareCallback() {

					@Override
					public void onShareSuccess() {
						DialogUtils.showOneOptionDialog(activity, v, "恭喜您", "分享成功", "等待好友激活", "知道了", (DialogUtils.ConfirmCallback)null);
						ActionReporter.reportAppEvent(activity, "shared", "qzone_invite");

					}

					@Override
					public void onShareCancel() {
						activity.showMessage("分享取消");
					}

					@Override
					public void onShareError2(int errorCode, String message) {
						activity.showMessage("分享失败："+message.toString());

					}


				});
	}


}
