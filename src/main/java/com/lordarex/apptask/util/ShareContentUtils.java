/*
 * Shows a bottom share sheet and sends each tapped target to the matching WeChat or QQ share call,
 * logging the chosen method through ATUmengUtil before the share starts. showPopwindow and
 * showImageSharePopwindow inflate the same popupwindow_share layout and wire the same five
 * buttons. The image variant also reports each started share through onSharedListener, and its
 * WeChat moments button can share a saved bitmap instead of a link. The start* methods wrap the
 * WXAPIInstance and QQAPIInstance singletons. A pair of preference helpers stores a per-redpaper
 * shared flag.
 */
package com.lordarex.apptask.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elrolor.libweixin.WXAPIInstance;
import com.lordarex.apptask.R;
import com.lordarex.apptask.helper.BitmapSaver;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.PreferenceUtil;
import com.lordarex.libqq.QQAPIInstance;
import com.elrolor.libsupport.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShareContentUtils {

	/**
	 * Builds a fresh PopupWindow on every call, so nothing is shared between two open sheets; each
	 * button handler captures the final parameters and the window itself.
	 */
	public static void showPopwindow(final MartianActivity activity, View parentview,
									 final String shareTitle, final String shareContent, final String shareImageUrl, final String shareLink) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.popupwindow_share, null);

		// Full width and content height, so the sheet covers only the bottom of the screen;
		// focusable plus outside-touchable with a background lets the back key and taps outside
		// the window close it.
		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// ARGB colour: a translucent black backdrop behind the sheet.
		ColorDrawable dw = new ColorDrawable(0x60000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(parentview, Gravity.BOTTOM, 0, 0);
		// The inflated root may be taller than the visible panel, so a tap released above the top
		// edge of vip_share is treated as a tap on empty space and closes the sheet.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.vip_share).getTop();
				// getY is relative to the root view, the same frame as getTop of its child, so the
				// two can be compared directly.
				int y = (int)event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				// Returning true consumes every touch on the root, including ones below the panel
				// top that do not dismiss.
				return true;
			}
		});

		View vip_friend_share = view.findViewById(R.id.vip_friend_share);// 微信好友分享
		vip_friend_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button dismisses the sheet first, then logs the method name, then starts
				// the share.
				window.dismiss();
				onInviteMethodEvent(activity, "friends_share");
				startWeixinFriendsShare(activity, shareTitle, shareContent,shareLink);
			}
		});

		View vip_circle_share = view.findViewById(R.id.vip_circle_share);// 微信朋友圈分享
		vip_circle_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();

				onInviteMethodEvent(activity, "weixin_share");
				startWeixinShare(activity, shareTitle, shareContent,shareLink);
			}
		});

		View vip_qq_friend_share = view.findViewById(R.id.vip_qq_friend_share);// 分享给QQ朋友
		vip_qq_friend_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
				onInviteMethodEvent(activity, "qq_friends_share");
				startQQFriendShare(activity, shareImageUrl, shareTitle, shareContent,shareLink);
			}
		});

		View vip_qq_circle_share = view.findViewById(R.id.vip_qq_circle_share);// 分享到ＱＱ空间
		vip_qq_circle_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
				onInviteMethodEvent(activity, "qq_circle_share");
				startQzoneShare(activity, shareImageUrl, shareTitle, shareContent,shareLink);
			}
		});

		View vip_more_share = view.findViewById(R.id.vip_more_share);// 更多分享
		vip_more_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
				onInviteMethodEvent(activity, "more_share");
				// Title and link are joined with no separator, so the title "Read" and the link
				// "x" produce "Readx".
				activity.startShareActivity("淘小说分享", shareTitle + shareLink);

			}
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Only logs to stdout; closing the sheet has no other effect.
				System.out.println("popWindow消失");
			}
		});

	}

	private static void onInviteMethodEvent(Activity mActivity, String method) {
		ATUmengUtil.onInviteMethodEvent(mActivity, method);

	}

	/**
	 * Shares title, content and link to a WeChat friend, using the launcher icon as the picture;
	 * only a reported success records the "shared"/"friends" event, and start, error and cancel
	 * are ignored.
	 */
	public static void startWeixinFriendsShare(final Activity activity, final String title, final String content, String mShareLink) {
		WXAPIInstance.getInstance().startFriendShare(title, content, mShareLink, R.drawable.ic_launcher, new WXAPIInstance.OnShareListener() {
			@Override
			public void onStartShare() {

			}

			@Override
			public void onShareSuccess() {
				ATUmengUtil.onEvent(activity, "shared", "friends");
			}

			@Override
			public void onShareError(String errMsg) {

			}

			@Override
			public void onShareCancelled() {

			}
		});
	}

	public static void startWeixinShare(final Activity activity, final String title, final String content, String mShareLink) {
		// Same as the friends share but to WeChat moments, and a success logs "circle" instead of
		// "friends".
		WXAPIInstance.getInstance().startCircleShare(title, content, mShareLink, R.drawable.ic_launcher, new WXAPIInstance.OnShareListener() {
			@Override
			public void onStartShare() {

			}

			@Override
			public void onShareSuccess() {
				ATUmengUtil.onEvent(activity, "shared", "circle");
			}

			@Override
			public void onShareError(String errMsg) {

			}

			@Override
			public void onShareCancelled() {

			}
		});
	}

	/**
	 * The QQ outcome callbacks are left empty, so this call is fire-and-forget.
	 */
	public static void startQQFriendShare(Activity activity, String imgUrl, String title, String content, String mShareLink) {
		QQAPIInstance.getInstance().startQQShare(activity, title, content, mShareLink, imgUrl, new QQAPIInstance.QQShareReceiver() {
			@Override
			public void onShareSuccessed(String shareResult) {

			}

			@Override
			public void onCancelled() {

			}

			@Override
			public void onShareError(int errcode, String errStr) {

			}
		});
	}

	public static void startQzoneShare(Activity activity, String imgUrl, String title, String content, String mShareLink) {
		// The Qzone call takes a list of image URLs, so the single URL is wrapped; a null imgUrl
		// becomes a one-element list holding null.
		ArrayList<String> imgUrls = new ArrayList<>();
		imgUrls.add(imgUrl);
		QQAPIInstance.getInstance().startQzoneShare(activity, title, content, mShareLink, imgUrls, new QQAPIInstance.QQShareReceiver() {
			@Override
			public void onShareSuccessed(String shareResult) {

			}

			@Override
			public void onCancelled() {

			}

			@Override
			public void onShareError(int errcode, String errStr) {

			}
		});
	}

	/**
	 * Same as the overload above, but forwards each outcome to listener, which must be non-null or
	 * the callback will throw.
	 */
	public static void startQzoneShare(Activity activity, String imgUrl, String title, String content, String mShareLink, final OnShareStatusListener listener) {
		ArrayList<String> imgUrls = new ArrayList<>();
		imgUrls.add(imgUrl);
		QQAPIInstance.getInstance().startQzoneShare(activity, title, content, mShareLink, imgUrls, new QQAPIInstance.QQShareReceiver() {
			@Override
			public void onShareSuccessed(String shareResult) {
				listener.onShareSuccess();
			}

			@Override
			public void onCancelled() {
				listener.onShareCancelled();
			}

			@Override
			public void onShareError(int errcode, String errStr) {
				listener.onShareError(errcode, errStr);
			}
		});
	}

	/**
	 * Same sheet as showPopwindow. Here every branch that starts a share also calls
	 * onSharedListener.onShared, which must therefore be non-null.
	 */
	public static void showImageSharePopwindow(final MartianActivity activity, View parentview, final Bitmap bitmap, final String shareTitle,
											   final String shareContent, final String shareImageUrl, final String shareLink, final onSharedListener onSharedListener) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.popupwindow_share, null);

		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x60000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(parentview, Gravity.BOTTOM, 0, 0);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.vip_share).getTop();
				int y = (int)event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				return true;
			}
		});

		View vip_friend_share = view.findViewById(R.id.vip_friend_share);// 微信好友分享
		vip_friend_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				onInviteMethodEvent(activity, "friends_share");
                startWeixinFriendsShare(activity, shareTitle, shareContent,shareLink);
                // onShared fires as soon as the share is launched, not when WeChat reports
                // success.
                onSharedListener.onShared();
			}
		});

		View vip_circle_share = view.findViewById(R.id.vip_circle_share);// 微信朋友圈分享
		vip_circle_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();

				onInviteMethodEvent(activity, "weixin_share");
                // With a bitmap, moments gets an image share from a file written to external
                // storage; without one it falls back to the link share.
                if (bitmap != null) {
                    String dirName = Environment.getExternalStorageDirectory() + File.separator + "ttimage" + File.separator;
                    String fileName = "ttshare.png";

                    List<String> imgFiles = new LinkedList<>();
                    String filePath = "";
                    try{
                        // If saving throws, filePath stays empty, no file is added, and neither
                        // the image share nor onShared runs.
                        filePath = BitmapSaver.save(activity, bitmap, dirName, fileName);
                    } catch(IOException ioe){

                    }
                    if(!StringUtils.isEmpty(filePath)){
                        imgFiles.add(filePath);
                    }
                    if(imgFiles!=null&&imgFiles.size()>0){
                        startWeixinImageShare(activity,shareContent,imgFiles);
                        onSharedListener.onShared();
                    }
                }else{
                    startWeixinShare(activity, shareTitle, shareContent,shareLink);
                    onSharedListener.onShared();
                }
			}
		});

		View vip_qq_friend_share = view.findViewById(R.id.vip_qq_friend_share);// 分享给QQ朋友
		vip_qq_friend_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
				onInviteMethodEvent(activity, "qq_friends_share");
				startQQFriendShare(activity,shareImageUrl, shareTitle, shareContent,shareLink);
                onSharedListener.onShared();
			}
		});

		View vip_qq_circle_share = view.findViewById(R.id.vip_qq_circle_share);// 分享到ＱＱ空间
		vip_qq_circle_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
				onInviteMethodEvent(activity, "qq_circle_share");
				startQzoneShare(activity, shareImageUrl, shareTitle, shareContent,shareLink);
                onSharedListener.onShared();
			}
		});

		View vip_more_share = view.findViewById(R.id.vip_more_share);// 更多分享
		vip_more_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
				onInviteMethodEvent(activity, "more_share");
                activity.startShareActivity("淘小说分享", shareTitle + shareLink);
                onSharedListener.onShared();
			}
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});

    }

    /**
     * A null bitmap makes this a no-op.
     */
    public static void startWeixinFriendsImageShare(final String title, final String imageUrl,  final Bitmap bitmap) {
        if(bitmap != null) {
            WXAPIInstance.getInstance().startFriendImageShare(title, imageUrl, bitmap);
        }
    }

    /**
     * Despite the name, resIds holds file paths here, as built by the moments handler above.
     */
    public static void startWeixinImageShare(final Activity activity, final String content,  final List<String> resIds) {

        WXAPIInstance.getInstance().startCircleImageShare(activity,content,resIds);
    }

	public static void setAsRedpaperShared(Activity activity, long redpaperId) {
		// The flag is keyed by id, so redpaper 42 uses the key "rp_share_42"; the getter below
		// reads the same key and defaults to false.
		PreferenceUtil.setPreference(activity, "rp_share_" + redpaperId, true);
	}

	public static boolean getIsRedpaperShared(Activity activity, long redpaperId) {
		return PreferenceUtil.getBooleanPreference(activity, "rp_share_" + redpaperId, false);

	}
	/**
	 * Called by showImageSharePopwindow once a share has been launched.
	 */
	public interface onSharedListener{
		void onShared();
	}

	/**
	 * Receives the forwarded QQ outcomes from the listener overload of startQzoneShare.
	 */
	public interface OnShareStatusListener{
		void onShareSuccess();

		void onShareError(int errcode, String errStr);

		void onShareCancelled();
	}
}
