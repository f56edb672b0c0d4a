// Stand-in for ActionBar-PullToRefresh: the header shown over the top of the layout while the user
// pulls and while a refresh runs, with a text and a progress bar.
// The obfuscated ...library.c_2 is this class: a(int) = setProgressBarColor, h() = getHeaderView.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DefaultHeaderTransformer {

  /**
   * These texts are fixed here, whereas the library reads its pull and refreshing texts from the
   * header style's attributes, falling back to its own string resources.
   */
  private static final String TEXT_PULL = "下拉刷新";
  private static final String TEXT_REFRESHING = "正在刷新…";

  private final LinearLayout headerView;
  private final TextView textView;
  private final ProgressBar progressBar;

  DefaultHeaderTransformer(Context context) {
    headerView = new LinearLayout(context);
    headerView.setOrientation(LinearLayout.VERTICAL);
    headerView.setBackgroundColor(Color.WHITE);
    headerView.setVisibility(View.GONE);

    textView = new TextView(context);
    // The app looks the text up by the library's id, ptr_text, when the app defines it.
    int textId = context.getResources().getIdentifier("ptr_text", "id",
        context.getPackageName());
    if (textId != 0) {
      textView.setId(textId);
    }
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(Color.DKGRAY);
    textView.setText(TEXT_PULL);
    int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
    textView.setPadding(padding, padding, padding, padding);
    headerView.addView(textView, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setMax(100);
    headerView.addView(progressBar, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
  }

  public View getHeaderView() {
    return headerView;
  }

  public void setProgressBarColor(int color) {
    ColorStateList tint = ColorStateList.valueOf(color);
    progressBar.setProgressTintList(tint);
    progressBar.setIndeterminateTintList(tint);
  }

  /** Progress of the pull towards starting a refresh, from 0 to 1. */
  void onPulled(float progress) {
    headerView.setVisibility(View.VISIBLE);
    textView.setText(TEXT_PULL);
    progressBar.setIndeterminate(false);
    progressBar.setProgress((int) (Math.min(1f, Math.max(0f, progress)) * 100));
  }

  void onRefreshStarted() {
    headerView.setVisibility(View.VISIBLE);
    textView.setText(TEXT_REFRESHING);
    progressBar.setIndeterminate(true);
  }

  void onReset() {
    headerView.setVisibility(View.GONE);
    textView.setText(TEXT_PULL);
    progressBar.setIndeterminate(false);
    progressBar.setProgress(0);
  }
}
