package com.elrolor.libweixin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

/**
 * WeChat sign-in, sharing to a chat (session) or to Moments (timeline), and pay, on the WeChat
 * open SDK. WeChat answers through WXCallbackActivity, which hands each answer to onResp; every
 * request keeps its callback until that answer comes.
 */
public class WeixinApi {

    private static final String NOT_SENT = "微信未安装或版本过低";

    private static final int THUMB_SIZE = 120;

    private static WeixinApi instance;

    private Context context;

    private WxConfig config;

    private IWXAPI api;

    private WeixinLoginCallback loginCallback;

    private ShareCallback shareCallback;

    private PayListener payListener;

    private WXProduct payOrder;

    public static synchronized WeixinApi getInstance() {
        if (instance == null) {
            instance = new WeixinApi();
        }
        return instance;
    }

    public void init(Context context, WxConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        api = WXAPIFactory.createWXAPI(this.context, config.appId, true);
        api.registerApp(config.appId);
    }

    public WxConfig getConfig() {
        return config;
    }

    IWXAPI getApi() {
        return api;
    }

    /**
     * Asks WeChat for a sign-in code (scope snsapi_userinfo).
     */
    public void login(WeixinLoginCallback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        loginCallback = callback;
        if (!api.sendReq(req)) {
            loginCallback = null;
            callback.onError(NOT_SENT);
        }
    }

    public void shareToSession(String title, String desc, String url, int iconRes, ShareCallback callback) {
        shareToSession(title, desc, url, BitmapFactory.decodeResource(context.getResources(), iconRes), callback);
    }

    public void shareToSession(String title, String desc, String url, Bitmap thumb, ShareCallback callback) {
        send(webpage(title, desc, url, thumb), SendMessageToWX.Req.WXSceneSession, callback);
    }

    public void shareToTimeline(String title, String desc, String url, int iconRes, ShareCallback callback) {
        shareToTimeline(title, desc, url, BitmapFactory.decodeResource(context.getResources(), iconRes), callback);
    }

    public void shareToTimeline(String title, String desc, String url, Bitmap thumb, ShareCallback callback) {
        send(webpage(title, desc, url, thumb), SendMessageToWX.Req.WXSceneTimeline, callback);
    }

    /**
     * Shares an image, to Moments when timeline is set, else to a chat; callback may be null.
     */
    public void share(Bitmap image, boolean timeline, ShareCallback callback) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        message.setThumbImage(thumb(image));
        send(message, timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession, callback);
    }

    /**
     * Sends the order to WeChat pay; the order's trade number goes along as extData.
     */
    public void pay(Activity activity, WXProduct order, PayListener listener) {
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = config.partnerId;
        req.nonceStr = order.nonce_str;
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.extData = order.out_trade_no;
        payListener = listener;
        payOrder = order;
        if (!api.sendReq(req)) {
            payListener = null;
            listener.onPayError(NOT_SENT);
        }
    }

    /**
     * Hands WeChat's answer to the callback of the request it answers.
     */
    void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WeixinLoginCallback callback = loginCallback;
            loginCallback = null;
            if (callback == null) {
                return;
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onCode(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onCancel();
            } else {
                callback.onError(resp.errStr);
            }
        } else if (resp instanceof PayResp) {
            PayListener listener = payListener;
            payListener = null;
            if (listener == null) {
                return;
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onPaySuccess(payOrder.out_trade_no,
                        String.format(Locale.US, "%.2f", payOrder.total_fee / 100.0));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onPayFailed();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                listener.onPayError(resp.errStr);
            } else {
                listener.onPayUnknown();
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            ShareCallback callback = shareCallback;
            shareCallback = null;
            if (callback == null) {
                return;
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onCancel();
            } else {
                callback.onFailure(resp.errStr);
            }
        }
    }

    private WXMediaMessage webpage(String title, String desc, String url, Bitmap thumb) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = desc;
        if (thumb != null) {
            message.setThumbImage(thumb(thumb));
        }
        return message;
    }

    /**
     * WeChat takes thumbnails up to 32 KB: scale the longer side down to THUMB_SIZE.
     */
    private static Bitmap thumb(Bitmap image) {
        float scale = (float) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight());
        if (scale >= 1) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
    }

    private void send(WXMediaMessage message, int scene, ShareCallback callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        shareCallback = callback;
        if (callback != null) {
            callback.onStart();
        }
        if (!api.sendReq(req)) {
            shareCallback = null;
            if (callback != null) {
                callback.onFailure(NOT_SENT);
            }
        }
    }

    public interface WeixinLoginCallback {
        void onCode(String code);

        void onCancel();

        void onError(String error);
    }

    public interface ShareCallback {
        void onStart();

        void onSuccess();

        void onCancel();

        void onFailure(String error);
    }

    public interface PayListener {
        void onPaySuccess(String orderId, String amount);

        void onPayFailed();

        void onPayError(String error);

        void onPayUnknown();
    }

}
