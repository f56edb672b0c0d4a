package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drabevia.sdk.mdsdk.market.MarketDialog;
import com.drabevia.sdk.mdsdk.model.TaskInfo;
import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdActionHandler implements AdActions {
    Context context;
    private DownloadManager downloadManager;
    private Map<String, String> pendingDownloads;
    Handler handler;
    private static int MAX_RUNNING_SERVICES = 30;


    public AdActionHandler(Context ctx) {
        context = ctx;
        pendingDownloads = new HashMap();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        handler = new Handler();
    }

    @Override
    public void installOrDownload(Activity act, TaskInfo ad) {
        String className = ApiConstants.getServiceClassName();
        int maxNum = MAX_RUNNING_SERVICES;
        ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> rsiList = am.getRunningServices(maxNum);
        boolean isRunning = false;
        if (rsiList.size() > 0) {
            for (int i = 0; i < rsiList.size(); i++) {
                if (rsiList.get(i).service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
                }
            }
        }

        if (!isRunning) {
            try {
                Intent intent2 = new Intent(act, getClass().getClassLoader().loadClass(ApiConstants.getServiceClassName()));
                act.startService(intent2);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (MarketDialog.isPackageInstalled(act, ad.getPackageName())) {
            String action = "package: " + ad.getPackageName();
            MarketDialog.launchApp(act, ad.getPackageName());
        } else {
            String msg = "上报单包信息，状态为尝试下载，app名为" + ad.getAppName();
            File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!downloadFolder.exists() || !downloadFolder.isDirectory()) {
                downloadFolder.mkdirs();
            }
            String filePath = new StringBuilder(downloadFolder.getAbsolutePath())
                    .append(File.separator)
                    .append(ad.getAppName() + ".apk")
                    .toString();
            File apkFile = new File(filePath);
            if (!isInsideFolder(downloadFolder, apkFile)) {
                Log.e("mdsdk", "invalid apk file name " + ad.getAppName());
                return;
            }
            if (apkFile.exists()) {
                if (pendingDownloads.get(ad.getId()) == null) {
                    AppPrefs.showToast(act, "正在跳转安装" + ad.getAppName());
                    MarketDialog.installApk(act, filePath);
                } else {
                    AppPrefs.showToast(act, "正在下载，请稍后");
                }
            } else if (pendingDownloads.get(ad.getId()) == null) {
                pendingDownloads.put(ad.getId(), filePath);
                AppPrefs.showToast(act, "开始下载" + ad.getAppName() + "，请稍候");
                ThreadPool.execute(new MonitorReporter(context, ad.getId(), ApiConstants.ACTION_DOWNLOAD, ad.getExtra(), ad.getPackageName(), TextUtils.isEmpty(ad.getRemark()) ? 0 : 1));
                DownloadTask dlTask = new DownloadTask(act, ad.getDownloadUrl(), ad.getAppName(), downloadManager, ad.getId(), ad.getExtra(), ad.getPackageName());
                dlTask.setHandler(handler);
                ThreadPool.execute(dlTask);
            } else {
                AppPrefs.showToast(act, "正在下载，请稍后");
            }
        }
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void openLink(TaskInfo ad) {
        handler.postDelayed(new DelayedRecordTask(this, ad), 30000);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ad.getLinkUrl()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void copyKeywordAndSearch(TaskInfo ad, ResultCallback callback) {
        String keyword = ad.getKeyword();
        AppPrefs.showToast(context, "复制成功");
        ClipboardManager clipman = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("keyword", keyword);
        clipman.setPrimaryClip(clip);
        String query = ad.getKeyword();
        String packageName = ad.getMarketPackage();
        String appId = ad.getId();
        String pkg = ad.getPackageName();
        int position = ad.getRank();
        ThreadPool.execute(new MonitorReporter(context, appId, "5", pkg));
        try {
            Uri uri = Uri.parse("market://search?q=" + query + "");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            AppPrefs.showToast(context, "搜索关键词“" + query + "”,排名在第" + position + "左右,找到图标对应的应用，下载该应用并打开");
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(new ForegroundCheckTask(this, ad, callback));
    }

    @Override
    public void clearPending(String appId) {
        if (pendingDownloads != null) {
            pendingDownloads.put("" + appId, null);
        }
    }

    @Override
    public void openMiniProgram(TaskInfo ad) {
        Map<String, TaskInfo> map = AdManager.getInstance(context).getPendingAds();
        if (ad != null && ad.getId() != null) {
            TaskInfo ad2 = map.get(ad.getId());
            if (ad2 == null) {
                return;
            }
            String appid = ad2.getWxAppId();
            String id = ad2.getMiniProgramId();
            String url = ad2.getMiniProgramPath();
            IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
            String msg = "appid " + appid + " miniProgramId " + id + " url " + url;
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = id;
            req.path = url;
            req.miniprogramType = ad2.getMiniProgramType();
            api.sendReq(req);
        } else {
            Log.e("mdsdk", "openMiniProgram adData is null");
        }
    }
}
