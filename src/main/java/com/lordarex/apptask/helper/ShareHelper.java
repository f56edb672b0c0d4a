/*
 * Offers a bottom popup of share targets and sends each choice to WeChat session or timeline, QQ,
 * Qzone or the activity's text share, first recording the chosen target through ActionReporter.
 * The WeChat web shares report a "shared" app event on success. The image share falls back to
 * those web shares when the bitmap is null or recycled, and otherwise shows toasts on cancel or
 * success. QQ and Qzone each have a version that ignores outcomes and a WithCallback version that
 * forwards them to a ShareCallback.
 */
package com.lordarex.apptask.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lordarex.apptask.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.ToastUtils;
import com.lordarex.libqq.QQAPIInstance;
import com.elrolor.libweixin.WeixinApi;

import java.util.ArrayList;

public class ShareHelper {

    /**
     * Each button follows the same order: dismiss the popup, record the share type, then start the
     * share with the captured title, content, url and image path.
     */
    public static void showShareMenu(final MartianActivity activity, View parent,
            final String title, final String content, final String imagPath,
            final String url) {
    	
    	 LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 // Inflated with a null root, so the popup size is set by the PopupWindow constructor
    	 // rather than by the layout's root parameters.
    	 final View contentView = inflater.inflate(R.layout.popupwindow_share, null);

         // 创建一个PopuWidow对象
         final PopupWindow popupWindow = new PopupWindow(contentView,
        		 LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 设置半透明背景，使点击外部可以关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));

        // Focusable, outside-touchable and a non-null background are all set before the popup is
        // shown at the bottom of parent.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM,
                0, 0);    	 
    	
        // On ACTION_UP, dismisses the popup when the touch's y within contentView is above
        // vip_share's top. For example, with a top of 200, lifting at 150 closes it and lifting at
        // 250 does not; returning true consumes every touch on contentView.
        contentView.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		int top = contentView.findViewById(R.id.vip_share).getTop();
        		int currentY = (int) event.getY();
        		if (event.getAction() == MotionEvent.ACTION_UP) {
        			if (currentY < top) {
        				popupWindow.dismiss();
        			}
        		}
        		return true;
        	}
        });   	
    	
        contentView.findViewById(R.id.vip_friend_share).setOnClickListener(new View.OnClickListener() {
        		
                    @Override
                    public void onClick(View v) {
                    	popupWindow.dismiss();
                    	recordShare(activity, "friends_share");
                    	shareWebToFriends(activity, url, title, content);
                    }
                });
    	
        contentView.findViewById(R.id.vip_circle_share).setOnClickListener(new View.OnClickListener() {
        	
                    @Override
                    public void onClick(View v) {
                    	popupWindow.dismiss();
                    	recordShare(activity, "weixin_share");
                    	shareWebToCircle(activity, url, title, content);
                    }
                });
        
        contentView.findViewById(R.id.vip_qq_friend_share).setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
            	popupWindow.dismiss();  
            	recordShare(activity, "qq_friends_share");
            	shareToQQ(activity, imagPath, url, title, content);            	
            }
        });
        
        contentView.findViewById(R.id.vip_qq_circle_share).setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
            	popupWindow.dismiss();
            	recordShare(activity, "qq_circle_share");
            	shareToQzone(activity, imagPath, url, title, content);              	
            }
        });
        
        // Uses the activity's generic text share; the url and content are joined with no
        // separator, so "u" and "c" give "uc".
        contentView.findViewById(R.id.vip_more_share).setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
            	popupWindow.dismiss();
            	recordShare(activity, "more_share");
            	activity.shareText("淘小说分享", url+content);             	
            }
        });       
         
        
        // The dismiss listener only prints to standard output.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	System.out.println("popWindow消失");
            }
        });    	
    }
    
    /**
     * Reports the share type that was chosen, before the share itself is known to succeed.
     */
    private static void recordShare(Activity act, String shareType){
    	ActionReporter.reportInviteMethod(act, shareType);
    }
    
    /**
     * Shares a web page to a WeChat chat with the launcher icon as thumbnail; only success
     * triggers an action, an app event "shared" with "friends".
     */
    public static void shareWebToFriends(final Activity act, String url, String title, String content){
    	WeixinApi.getInstance().shareToSession(title, content, url, R.drawable.ic_launcher, new WeixinApi.ShareCallback() {
				
				@Override
				public void onCancel() {

				}
				
				@Override
				public void onFailure(String error) {

					
				}
				
				@Override
				public void onStart() {

					
				}
				
				@Override
				public void onSuccess() {
					ActionReporter.reportAppEvent(act, "shared", "friends");
					
				}
			});
    }
    
    /**
     * Same as shareWebToFriends but posts to the WeChat timeline and reports "circle" on success.
     */
    public static void shareWebToCircle(final Activity act, String url, String title, String content){
    	WeixinApi.getInstance().shareToTimeline(title, content, url, R.drawable.ic_launcher, new WeixinApi.ShareCallback() {
				
				@Override
				public void onCancel() {


					
				}
				
				@Override
				public void onFailure(String error) {

					
				}
				
				@Override
				public void onStart() {

					
				}
				
				@Override
				public void onSuccess() {
					ActionReporter.reportAppEvent(act, "shared", "circle");
					
				}
			});
    }
    
    
    /**
     * A null or recycled bitmap falls back to the icon-based web share for the same target;
     * otherwise the bitmap is shared and the result shows toasts on cancel and success, with no
     * ActionReporter event.
     */
    public static void shareImage(Activity act, String title, String content, String url, Bitmap bitmap, boolean toCircle){
    	if (bitmap == null || bitmap.isRecycled()) {
    		if (toCircle){
    			shareWebToCircle(act, url, title, content);
    		} else {
    			shareWebToFriends(act, url, title, content);	
    		}
		} else {
			if (toCircle){
				WeixinApi.getInstance().shareToTimeline(title, content, url, bitmap, new WeixinApi.ShareCallback() {
					
					@Override
					public void onCancel() {
						ToastUtils.showToast("分享取消");
						
					}
					
					@Override
					public void onFailure(String error) {
						
						
					}
					
					@Override
					public void onStart() {
						
						
					}
					
					@Override
					public void onSuccess() {
						ToastUtils.showToast("分享成功");
						
					}
				});
			} else {
				WeixinApi.getInstance().shareToSession(title, content, url, bitmap, new WeixinApi.ShareCallback() {
					
					@Override
					public void onCancel() {
						ToastUtils.showToast("分享取消");
						
					}
					
					@Override
					public void onFailure(String error) {
						
						
					}
					
					@Override
					public void onStart() {
						
						
					}
					
					@Override
					public void onSuccess() {
						ToastUtils.showToast("分享成功");
						
					}
				});			
			}

			

		}    	
    }
    
    
    
    /**
     * Argument order here is image, url, title, content, whereas shareToQQWithCallback takes
     * image, title, content, url; every QQ outcome is ignored.
     */
    public static void shareToQQ(Activity activity, String image, String url, String title, String content){
    	QQAPIInstance.getInstance().startQQShare(activity, url, title, content, image, new QQAPIInstance.QQShareReceiver() {
			
			@Override
			public void onShareSuccessed(String result) {

				
			}
			
			@Override
			public void onShareError(int errorCode, String message) {

				
			}
			
			@Override
			public void onCancelled() {
				
			}
		});
    }
    
    
    /**
     * Forwards success, error code and message, and cancel to callback, which must be non-null.
     */
    public static void shareToQQWithCallback(Activity activity, String image, String title, String content, 
    		String url, ShareCallback callback){
    	QQAPIInstance.getInstance().startQQShare(activity, url, title, content, image, new QQAPIInstance.QQShareReceiver() {
			
			@Override
			public void onShareSuccessed(String result) {
			
				callback.onShareSuccess();
			}
			
			@Override
			public void onShareError(int errorCode, String message) {
			
				callback.onShareError2(errorCode, message);
			}
			
			@Override
			public void onCancelled() {
			callback.onShareCancel();	
			}
		});
    }
    
    
    public static void shareToQzone(Activity activity, String image, String url, String title, String content){
    	// Qzone takes a list of images, so the single path is wrapped; a null path is added as a
    	// null element.
    	ArrayList<String> images = new ArrayList<String>();
    	images.add(image);
    	QQAPIInstance.getInstance().startQzoneShare(activity, url, title, content, images, new QQAPIInstance.QQShareReceiver() {
			
			@Override
			public void onShareSuccessed(String result) {

				
			}
			
			@Override
			public void onShareError(int errorCode, String message) {

				
			}
			
			@Override
			public void onCancelled() {
				
			}
		});
    }
    
    /**
     * Forwards Qzone outcomes to callback and uses the same argument order as
     * shareToQQWithCallback.
     */
    public static void shareToQzoneWithCallback(Activity activity, String image, String title, String content, 
    		String url, ShareCallback callback){
    	ArrayList<String> images = new ArrayList<String>();
    	images.add(image);
    	QQAPIInstance.getInstance().startQzoneShare(activity, url, title, content, images, new QQAPIInstance.QQShareReceiver() {
			
			@Override
			public void onShareSuccessed(String result) {
				callback.onShareSuccess();
			}
			
			@Override
			public void onShareError(int errorCode, String message) {
				callback.onShareError2(errorCode, message);
			}
			
			@Override
			public void onCancelled() {
				callback.onShareCancel();
			}
		});
    }  
    
    /**
     * Receives QQ and Qzone share outcomes from the WithCallback methods.
     */
    public interface ShareCallback{
		  public void onShareSuccess();
		  public void onShareError2(int code, String msg);
		  public void onShareCancel();
	  }
    
}
