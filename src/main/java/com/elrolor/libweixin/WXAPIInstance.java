package com.elrolor.libweixin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;
import java.util.Locale;

/**
 * The older WeChat entry point under its own names and listeners; the work is WeixinApi's.
 */
public class WXAPIInstance {

    private static final WXAPIInstance instance = new WXAPIInstance();

    public IWXAPI wxapi;

    public static WXAPIInstance getInstance() {
        instance.wxapi = WeixinApi.getInstance().getApi();
        return instance;
    }

    public WxConfig getWxKey() {
        return WeixinApi.getInstance().getConfig();
    }

    public void startFriendShare(String title, String content, String link, int iconRes, OnShareListener listener) {
        WeixinApi.getInstance().shareToSession(title, content, link, iconRes, callback(listener));
    }

    public void startFriendShare(String title, String content, String link, Bitmap thumb, OnShareListener listener) {
        WeixinApi.getInstance().shareToSession(title, content, link, thumb, callback(listener));
    }

    public void startCircleShare(String title, String content, String link, int iconRes, OnShareListener listener) {
        WeixinApi.getInstance().shareToTimeline(title, content, link, iconRes, callback(listener));
    }

    public void startCircleShare(String title, String content, String link, Bitmap thumb, OnShareListener listener) {
        WeixinApi.getInstance().shareToTimeline(title, content, link, thumb, callback(listener));
    }

    /**
     * Shares the bitmap as an image to a chat.
     */
    public void startFriendImageShare(String title, String imageUrl, Bitmap bitmap) {
        WeixinApi.getInstance().share(bitmap, false, null);
    }

    /**
     * Shares the first image file that can be read to Moments.
     */
    public void startCircleImageShare(Activity activity, String content, List<String> imageFiles) {
        for (String file : imageFiles) {
            Bitmap image = BitmapFactory.decodeFile(file);
            if (image != null) {
                WeixinApi.getInstance().share(image, true, null);
                return;
            }
        }
    }

    /**
     * Tells the listener the trade number and fee (in yuan) at once, then pays through WeixinApi.
     */
    public void startPayment(Activity activity, final WXProduct product, final OnPaymentListener listener) {
        listener.onPaymentStarted(product.out_trade_no, String.format(Locale.US, "%.2f", product.total_fee / 100.0));
        WeixinApi.getInstance().pay(activity, product, new WeixinApi.PayListener() {
            @Override
            public void onPaySuccess(String orderId, String amount) {
                listener.onPaymentSuccess();
            }

            @Override
            public void onPayFailed() {
                listener.onPaymentCancelled();
            }

            @Override
            public void onPayError(String error) {
                listener.onPaymentError(error);
            }

            @Override
            public void onPayUnknown() {
                listener.onPaymentError("unknown");
            }
        });
    }

    private static WeixinApi.ShareCallback callback(final OnShareListener listener) {
        return new WeixinApi.ShareCallback() {
            @Override
            public void onStart() {
                listener.onStartShare();
            }

            @Override
            public void onSuccess() {
                listener.onShareSuccess();
            }

            @Override
            public void onCancel() {
                listener.onShareCancelled();
            }

            @Override
            public void onFailure(String error) {
                listener.onShareError(error);
            }
        };
    }

    public interface OnShareListener {
        void onStartShare();

        void onShareSuccess();

        void onShareCancelled();

        void onShareError(String errMsg);
    }

    public interface OnPaymentListener {
        void onPaymentStarted(String outTradeNo, String feeValue);

        void onPaymentSuccess();

        void onPaymentCancelled();

        void onPaymentError(String errStr);
    }

}
