/*
 * Checks in the background whether a build newer than the installed one is published, and if so
 * asks the user to download it. doInBackground fetches a JSON descriptor from the version URL,
 * keeps its news text in mHint and returns whether its version exceeds the installed versionCode.
 * onPostExecute then shows a confirm dialog built by DialogBuilder. Confirming first notifies the
 * optional OnUpdateConfirmListener, then opens the APK URL with an ACTION_VIEW intent.
 */
package com.lordarex.libmars.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.lordarex.libmars.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 帮助应用进行版本更新检查的类，通过远程服务器版本的配置文件，然后与本地的apk进行比较。
 * 本类还提供自定义的点击监听事件，便于外部监听点击事件后进类行操作。
 */
public class CheckingUpdateTask extends AsyncTask<Void, Boolean, Boolean> {
	private String mVersionUrl;
	private String mApkUrl;
	private String mHint;
	Context mCtx;

	public CheckingUpdateTask(Context ctx, String versionUrl, String apkUrl) {
		mCtx = ctx;
		mVersionUrl = versionUrl;
		mApkUrl = apkUrl;
	}

	/**
	 * Reads the versionCode of this app's own installed package, and throws if the package manager
	 * cannot find it.
	 */
	public int getVersionCode() throws PackageManager.NameNotFoundException {
		PackageInfo pinfo = mCtx.getPackageManager().getPackageInfo(
				mCtx.getPackageName(), 0);
		return pinfo.versionCode;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean b;
		try {
			int curVer = this.getVersionCode();
			URL url = new URL(mVersionUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			// Only the first line of the response is parsed, so the descriptor must be a
			// single-line JSON object with an int "version" and a string "news".
			String line = br.readLine();
			JSONTokener parser = new JSONTokener(line);
			JSONObject obj = (JSONObject) parser.nextValue();
			int newestVer = obj.getInt("version");
			mHint = obj.getString("news");
			// Example: remote version 12 against installed 11 gives true, while equal versions
			// give false.
			b = newestVer > curVer ? true : false;
		} catch (Exception e) {
			// Any failure, whether network, parsing, a missing key or a failed cast, counts as no
			// update, so onPostExecute shows no dialog.
			b = false;
		}
		return b;
	}

	public interface OnUpdateConfirmListener {
		public void onUpdateConfirm();
	}

	protected OnUpdateConfirmListener onUpdateConfirmListener = null;

	public void setOnUpdateConfirmListener(OnUpdateConfirmListener listener) {
		onUpdateConfirmListener = listener;
	}

	@Override
	public void onPostExecute(Boolean result) {
		if (result) {
			String updateInfo = mCtx.getString(R.string.update_prefix) + "\n"
					+ mHint + "\n\n" + mCtx.getString(R.string.update_prompt);
			AlertDialog ad = DialogBuilder.buildDialog(mCtx, updateInfo,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (onUpdateConfirmListener != null) {
								onUpdateConfirmListener.onUpdateConfirm();
							}
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(mApkUrl));
							mCtx.startActivity(i);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			ad.show();
		}
	}

}
