/*
 * Shows the details of one app task. The app id and task list address come from the launching
 * intent or saved state. reload() fetches the task through AppTaskLoader, and showTask fills the
 * views with its poster, icon, texts and screenshot images. updateDownloadButton sets the download
 * button: it offers to open the app when its package is installed, or to download it otherwise.
 * onStart re-runs that check, so the label follows installs made while the screen was hidden. Each
 * download callback from ApkInstaller sends one ActionReporter event named after the task.
 */
package com.lordarex.apptask;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.helper.ApkInstaller;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.RetryLoadingActivity;
import com.lordarex.libmars.common.ImageLoader;

public class AppDetailActivity extends RetryLoadingActivity implements DownloadStateListener{

  public static final String TASK_LIST_ADDR_EXTRA = "INTENT_APP_TASK_LIST_ADDR"; 
  /**
   * Keys serve both as launch intent extras and as saved-state bundle keys.
   */
  public static final String APP_ID_EXTRA = "INTENT_APP_ID";
  
  private String appId;
  private String taskListAddr;
  
  private ImageView posterView;
  private ImageView logoView;
  private TextView nameView;
  private TextView typeView;
  private TextView sizeView;
  private TextView downloadButton;
  private TextView shortDescView;
  private TextView descView;
  private TextView promoteView;
  private LinearLayout displayImagesLayout;
  
  /**
   * density and screenWidth are captured once in onCreate; they size the poster and turn dp sizes
   * for screenshots into pixels.
   */
  private float density;
  private int screenWidth;
  /**
   * Stays null until the first successful load, which is why onStart checks it before touching the
   * button.
   */
  private AppTask task;
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Empty values are skipped, so the bundle only carries ids that were actually set.
    if (!TextUtils.isEmpty(appId)) {
      outState.putString(APP_ID_EXTRA, appId);
    }
    if (!TextUtils.isEmpty(taskListAddr)) {
      outState.putString(TASK_LIST_ADDR_EXTRA, taskListAddr);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_detail);
    if (savedInstanceState == null) {
      appId = getStringExtra(APP_ID_EXTRA);
      taskListAddr = getStringExtra(TASK_LIST_ADDR_EXTRA);
    } else {
      appId = savedInstanceState.getString(APP_ID_EXTRA);
      taskListAddr = getStringExtra(TASK_LIST_ADDR_EXTRA);
    }
    // The loader needs both values, so a missing one ends the screen; the return keeps the view
    // lookups below from running on a finishing activity.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(taskListAddr)) {
      showMsg("无效的应用ID");
      finish();
      return;
    }
    
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    density = metrics.density;
    screenWidth = metrics.widthPixels;
    
    posterView = (ImageView) findViewById(R.id.iv_top_poster);
    ViewGroup.LayoutParams params = posterView.getLayoutParams();
    // The poster height is half the screen width, giving a 2:1 banner; for example, 1080 px wide
    // yields 540 px high.
    params.height = screenWidth / 2;
    logoView = (ImageView) findViewById(R.id.iv_logo);
    nameView = (TextView) findViewById(R.id.tv_app_name);
    typeView = (TextView) findViewById(R.id.tv_app_type);
    sizeView = (TextView) findViewById(R.id.tv_size_mb);
    downloadButton = (TextView) findViewById(R.id.tv_download);
    shortDescView = (TextView) findViewById(R.id.tv_short_desc);
    descView = (TextView) findViewById(R.id.tv_app_desc);
    promoteView = (TextView) findViewById(R.id.tv_app_promote);
    displayImagesLayout = (LinearLayout) findViewById(R.id.ly_display_images);
  }

  public void onTopPosterClick(View view) {
  }
  
  @Override
  public void reload() {
    super.reload();
    // On success the loaded task is stored and rendered; on failure only the retry text is shown,
    // and task keeps its previous value.
    AppTaskLoader.loadAppTask(taskListAddr, appId, new AppTaskLoader.OnAppTaskLoadedListener() {
      @Override
      public void onAppTaskLoaded(AppTask newTask) {
        showRetryState();
        task = newTask;
        showTask(task);
      }
      @Override
      public void onLoadFailed(ErrorResult error) {
        showRetryText();
      }
      @Override
      public void onLoading(boolean success) {}
    });
  }

  private void loadImage(String imageUrl, ImageView imageView) {
    // The same placeholder drawable fills every slot of the array passed to the image loader.
    ImageLoader.displayImage(imageUrl, imageView, new int[]{R.drawable.image_loading_default, R.drawable.image_loading_default, R.drawable.image_loading_default});
  }
  
  private void showTask(AppTask task) {
    loadImage(task.posterUrl, posterView);
    nameView.setText(task.name);
    typeView.setText(task.appType);
    // The size is shown with a plain suffix; for example, 12 becomes "12MB".
    sizeView.setText(task.appSizeInMB + "MB");
    shortDescView.setText(task.shortDesc);
    // With no promote text the view keeps whatever its layout defines instead of being cleared.
    if (!TextUtils.isEmpty(task.appPromote)) {
      promoteView.setText(task.appPromote);
    }
    
    loadImage(task.iconUrl, logoView);
    updateDownloadButton(task);
    descView.setText(task.desc);

    // A null list means no screenshots. Otherwise each URL gets a new ImageView of 240x180 dp with
    // 6 dp side padding; at density 2.0 that is 480x360 px with 12 px on each side.
    if (task.displayImageUrls != null) {
      for (String displayUrl : task.displayImageUrls) {
        ImageView displayImageView = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            (int) (240 * density), (int) (180 * density));
        displayImageView.setLayoutParams(params);
        int widgetWidth = (int)(6 * density);
        displayImageView.setPadding(widgetWidth, 0, widgetWidth, 0);
        loadImage(displayUrl, displayImageView);
        displayImagesLayout.addView(displayImageView);
      }
    }
  }
  
  private void updateDownloadButton(final AppTask task) {
    // Re-enabled on every call because a download click disables the button, and onStart calls
    // this again.
    downloadButton.setEnabled(true);
    // The installed check by package name decides between an open action and a download action.
    if (ImageLoader.getInstance().isAppInstalled(task.packageName)) {
      downloadButton.setText("打开");
      downloadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ApkInstaller.openApp(getApplicationContext(), task.packageName);
        }
      });
    } else {
      downloadButton.setText("下载");
      downloadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // This activity is passed as the DownloadStateListener, so ApkInstaller's progress
          // callbacks land in the on* methods below.
          ApkInstaller.downloadApp(AppDetailActivity.this, task, AppDetailActivity.this);
          downloadButton.setText("下载中");
          downloadButton.setEnabled(false);
          // Called directly here, so a download event is reported at click time in addition to any
          // callback from ApkInstaller.
          onDownloadProgress(task);
        }
      });
    }
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // Refreshes the button label after returning to the screen, for example once the downloaded
    // app has been installed.
    if (task != null) {
      updateDownloadButton(task);
    }
  }

  @Override
  public void onDownloadStart(AppTask t) {
    ActionReporter.reportClick(this, t.name);
  }

  @Override
  public void onDownloadProgress(AppTask t) {
    ActionReporter.reportDownload(this, t.name);
  }

  @Override
  public void onDownloadComplete(AppTask t) {
    ActionReporter.reportInstalled(this, t.name);
  }

  @Override
  public void onDownloadFailed(AppTask t) {
    ActionReporter.reportActivated(this, t.name);
  }
  
}
