/*
 * Captures a share card (an optional remote image, the account's wealth and a QR code) as a bitmap
 * and shares it. It reads the share type, the image and activity URLs, and money from the saved
 * state or the intent, and requires a logged-in user. The QR code encodes the activity URL, or the
 * configured invite link when that fails. Once the remote image loads, or at once when there is
 * none, shareByType captures shareView and either sends the file through a chooser intent or
 * shares it through WeixinApi. The shared flag makes the next onResume return RESULT_OK and close,
 * and onDestroy recycles both bitmaps.
 */
package com.lordarex.hbnews.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrolor.libsupport.FileUriUtils;
import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.lordarex.apptask.helper.BitmapSaver;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 指定图片url分享。
 */
public class MartianShareImageUrlActivity extends Activity {

    private View shareView;
    private ImageView qrCodeView, shareImageView;
    private TextView earnMoneyView;
    private View shareLoadingHint;
    private int shareType;
    private Bitmap qrBitmap, shareBitmap;
    /**
     * Set at the start of shareImage; once it is true, the next onResume finishes the activity
     * with RESULT_OK.
     */
    private boolean shared = false;
    private String imageUrl, activityUrl;
    private int money = 0;
    /**
     * A single file name used both to look up and to save the captured image in the external
     * storage folder.
     */
    private String shareLayoutName = "hbnews_activity_bg_share_activity";


    /**
     * The share type also serves as the request code, so the caller can tell which share has
     * returned.
     */
    public static void start(Activity activity, int shareType, String imageUrl, String activityUrl) {
        Intent intent = new Intent(activity, MartianShareImageUrlActivity.class);
        intent.putExtra("INVITE_SHARE_TYPE", shareType);
        intent.putExtra("INVITE_SHARE_IMAGE_URL", imageUrl);
        intent.putExtra("INVITE_SHARE_ACTIVITY_URL", activityUrl);
        activity.startActivityForResult(intent, shareType);
    }

    /**
     * Starts without an image URL; a positive money value makes onCreate show the bundled
     * background image before sharing.
     */
    public static void startWithMoney(Activity activity, int money, int shareType) {
        Intent intent = new Intent(activity, MartianShareImageUrlActivity.class);
        intent.putExtra("INVITE_SHARE_MONEY", money);
        intent.putExtra("INVITE_SHARE_TYPE", shareType);
        activity.startActivityForResult(intent, shareType);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("INVITE_SHARE_TYPE", shareType);
        outState.putString("INVITE_SHARE_IMAGE_URL", imageUrl);
        outState.putString("INVITE_SHARE_ACTIVITY_URL", activityUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image_url);
        if (savedInstanceState != null) {
            shareType = savedInstanceState.getInt("INVITE_SHARE_TYPE");
            imageUrl = savedInstanceState.getString("INVITE_SHARE_IMAGE_URL");
            activityUrl = savedInstanceState.getString("INVITE_SHARE_ACTIVITY_URL");
            money = savedInstanceState.getInt("INVITE_SHARE_MONEY");
        } else {
            shareType = getIntent().getIntExtra("INVITE_SHARE_TYPE", 0);
            imageUrl = getIntent().getStringExtra("INVITE_SHARE_IMAGE_URL");
            activityUrl = getIntent().getStringExtra("INVITE_SHARE_ACTIVITY_URL");
            money = getIntent().getIntExtra("INVITE_SHARE_MONEY", 0);
        }
        shareLoadingHint = findViewById(R.id.share_loading_hint);
        earnMoneyView = (TextView) findViewById(R.id.earn_money);
        qrCodeView = (ImageView) findViewById(R.id.my_qrcode);
        shareImageView = (ImageView) findViewById(R.id.share_image);
        shareView = findViewById(R.id.share_view);
        // Without a login the activity shows a message and finishes, and the else branch keeps the
        // setup below from running.
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            showToast("请先登录");
            finish();
        } else {
            showAccountInfo();
            if (!StringUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The loader's callbacks are posted to the UI thread before they touch any
                        // views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareLoadingHint.setVisibility(View.GONE);
                                showToast("获取分享图片失败，请重试");
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The image is set before shareByType so that the view capture in
                                // shareImage includes it.
                                shareImageView.setImageBitmap(loadedImage);
                                shareByType();
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                if (money > 0) {
                    shareImageView.setImageResource(R.drawable.bg_init_mission_share_with_image);
                }
                shareByType();
            }

        }

    }

    /**
     * Type 30001 shares as a file, while 30002 and 20004 share through WeixinApi. Any other type
     * does nothing and leaves the page open.
     */
    private void shareByType() {
        if (shareType == 30001) {
            shareImage(false);
        } else if (shareType == 30002
                || shareType == 20004) {
            shareImage(true);
        }
    }

    public void showAccountInfo() {
        MartianRPAccount user = MartianConfigSingleton.getInstance().getRpAccount();
        if (user != null) {
            if (user.getWealth() > 0) {
                earnMoneyView.setVisibility(View.VISIBLE);
                earnMoneyView.setText(MoneyFormat.formatWealth(user.getWealth()) + "元");
            } else {
                earnMoneyView.setVisibility(View.INVISIBLE);
            }
        } else {
            earnMoneyView.setVisibility(View.INVISIBLE);
        }
        qrBitmap = createQrBitmap();
        // A missing or recycled QR bitmap ends the activity, because the share card would have no
        // code on it.
        if (qrBitmap != null && qrBitmap.isRecycled() == false) {
            qrCodeView.setImageBitmap(qrBitmap);
        } else {
            shareLoadingHint.setVisibility(View.GONE);
            showToast("获取邀请链接失败,请重试");
            finish();
        }
    }

    /**
     * Tries activityUrl first and falls back to the configured invite link. It also stores the
     * result in qrBitmap and returns null if neither yields a live bitmap.
     */
    public Bitmap createQrBitmap() {
        if (!StringUtils.isEmpty(activityUrl)) {
            qrBitmap = com.lordarex.libzxing.QrCodeEncoder.encode(activityUrl);
            if (qrBitmap != null && qrBitmap.isRecycled() == false) {
                return qrBitmap;
            }
        }
        qrBitmap = com.lordarex.libzxing.QrCodeEncoder.encode(MartianConfigSingleton.getInstance().configManager.getConfig().getInviteShareLink());
        if (qrBitmap != null && qrBitmap.isRecycled() == false) {
            return qrBitmap;
        }
        return null;
    }

    /**
     * Returns "" on any exception from the save, so callers get an empty path instead of an error.
     */
    public String saveBitmap(Bitmap bm, String fileName) {
        String path = Environment.getExternalStorageDirectory() + File.separator
                + "hbnews" + File.separator;
        String localAbsPath = "";
        try {
            localAbsPath = BitmapSaver.save(this, bm, path, fileName);
        } catch (Exception e) {
        }
        return localAbsPath;
    }

    /**
     * Returns the absolute path if a file with that name exists in the app folder, and ""
     * otherwise.
     */
    public String getLocalImagePath(String imgURL) {
        String path = Environment.getExternalStorageDirectory() + File.separator
                + "hbnews" + File.separator + imgURL;
        File f = new File(path);
        if (f.exists()) {
            return f.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * An empty message is replaced with the generic unknown-error string.
     */
    public void showToast(String message) {
        String toast = message;
        if (StringUtils.isEmpty(toast)) {
            toast = getString(R.string.unknown_error);
        }
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user comes back here after leaving for the share screen. The isFinishing check
        // avoids finishing an activity that is already closing.
        if (shared && !isFinishing()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void shareImage(boolean isFriendsCircle) {
        shared = true;
        // The capture happens once, and a second call reuses the same bitmap.
        if (shareBitmap == null) {
            try {
                shareBitmap = com.lordarex.libmars.utils.ViewCapture.capture(shareView);
            } catch (Exception e) {
                showToast("分享失败");
                finish();
                return;
            }
        }
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            showToast("获取分享图片失败，请重试");
            finish();
            return;
        }
        // The file path finishes right after launching the chooser. The other path stays open and
        // relies on its callbacks and onResume.
        if (isFriendsCircle == false) {
            shareImageFile();
            finish();
        } else {
            WeixinApi.getInstance().share(shareBitmap, true, new WeixinApi.ShareCallback() {
                @Override
                public void onSuccess() {
                    setResult(Activity.RESULT_OK);
                }

                @Override
                public void onFailure(String errorMessage) {
                    showToast("分享失败：" + errorMessage);
                }

                @Override
                public void onCancel() {
                    showToast("分享取消");
                }

                @Override
                public void onStart() {
                }

            });
        }
    }

    /**
     * Builds an ACTION_SEND image intent. A freshly saved capture replaces the file found by the
     * existing-file lookup; if no file exists, Uri.EMPTY is sent, and a null Uri from FileUriUtils
     * aborts the share.
     */
    public void shareImageFile() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("image/*");
        // 设置分享图片
        String localImgUri = getLocalImagePath(shareLayoutName);

        File file = new File(localImgUri);
        Uri fileUri = Uri.EMPTY;
        if (shareBitmap != null) {
            String filePath = saveBitmap(shareBitmap, shareLayoutName);
            file = new File(filePath);
        }
        // Pins the intent to one fixed component in another app's package.
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        share_intent.setComponent(comp);
        if (file.exists()) {
            fileUri = FileUriUtils.getUri(this, file);
            if (fileUri == null) {
                return;
            }
        }
        try {
            share_intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Launching throws ActivityNotFoundException when the target is missing; it is caught
            // and printed so the app does not crash.
            share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(share_intent, "推荐"
                    + getResources().getString(R.string.app_name)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are recycled here, and nothing in the activity uses them after destruction.
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }
}
