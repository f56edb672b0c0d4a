/*
 * Shows a paged list of withdraw orders and, when asked to guide the user to rate, a popup after
 * the first page. onStart resets paging and calls refresh, which starts a withdraw-orders task for
 * the current page. Its reply either builds the adapter or appends to it, advances page, and sets
 * noMoreData when a page is short. hideLoading keeps the footer text in step with noMoreData. For
 * the popup, requestShareAds loads an app task list, pickRateTask takes one task at random, and
 * showRatePopup chooses images and the button action from two coin flips.
 */
package com.lordarex.rpcard.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.loader.AppTaskListLoader;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libmars.config.MarsConfig;
import com.lordarex.libmars.fragment.LoadingEmptyListFragment;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.adapter.WithdrawOrderAdapter2;
import com.lordarex.rpcard.task.auth.MartianGetWithdrawOrdersTask;
import com.lordarex.rpcard.request.auth.MartianGetWithdrawOrdersParams;
import com.lordarex.rpcard.response.RPWithdrawOrderList;

import org.codechimp.apprater.AppRater;
import org.codechimp.apprater.GoogleMarket;

import java.util.Random;

public class WithdrawOrderListFragment extends LoadingEmptyListFragment {

  /**
   * Index of the next page to request, which advances only after a non-empty page has been
   * handled.
   */
  private int page = 0;
  /**
   * Set when a page is null, empty or shorter than 10 orders, and while it is set refresh loads
   * nothing.
   */
  private boolean noMoreData = false;
  private TextView footerText;
  private ListView listView2;
  private WithdrawOrderAdapter2 adapter;
  /**
   * Becomes null in onCreateView when newInstance got an empty type, and is sent as the type
   * param.
   */
  private String withdrawType = "";
  private AppTaskList appTaskList;
  /**
   * Task taken at random from appTaskList, and null when the list failed to load or was empty,
   * which makes the popup use the share images.
   */
  private AppTask rateTask;
  private boolean guideToRate = false;
  /**
   * Set only by newInstance and not stored in the arguments, so it is null when the fragment is
   * built another way, and then the popup button just dismisses unless shareFlag is set.
   */
  private WithdrawCallback callback;
  
  public static WithdrawOrderListFragment newInstance(String type, boolean guideToRate, WithdrawCallback callback) {
    WithdrawOrderListFragment fragment = new WithdrawOrderListFragment();
    Bundle bundle = new Bundle();
    // The type is only stored when it is not empty. Otherwise the key is absent and onCreateView
    // reads null.
    if (!StringUtils.isEmpty(type)) {
      bundle.putString("WITHDRAW_TYPE", type);
    }
    bundle.putBoolean("WITHDRAW_GUIDE_TO_RATE", guideToRate);
    fragment.setArguments(bundle);
    fragment.callback = callback;
    return fragment;
  }
  
  @Override
  public MartianActivity getMartianActivity() {
    return (MartianActivity) getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    listView2 = (ListView) view.findViewById(android.R.id.list);
    listView2.setSelector(R.drawable.selectable_background_yellow);
    // A tap anywhere on the footer calls refresh, which requests the next page.
    View footerView = inflater.inflate(R.layout.martian_list_footer_view, null);
    footerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        refresh();
      }   
    });      
    footerText = (TextView) footerView.findViewById(R.id.tv_footer_text);
    listView2.addFooterView(footerView);

    // Needs the arguments set by newInstance, because the bundle is read without a null check.
    Bundle bundle = getArguments();
    withdrawType = bundle.getString("WITHDRAW_TYPE");
    guideToRate = bundle.getBoolean("WITHDRAW_GUIDE_TO_RATE");

    return view;
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Every start reloads from page 0 and builds a new adapter, so handleOrders replaces the list
    // instead of appending to it. noMoreData is reset as well.
    page = 0;
    noMoreData = false;
    adapter = null;
    refresh();
  }

  @Override
  public void refresh() {
    // The loading text stays until hideLoading replaces it, which happens at once when noMoreData
    // is set, otherwise when the reply or error arrives.
    footerText.setText("努力加载中...");
    if (noMoreData) {
      hideLoading();
      return;
    }
    loadWithdrawOrders();
    super.refresh();
  }

  public void loadWithdrawOrders(){
    // Captures page at send time, and page moves only in handleOrders. For example, two taps at
    // page 2 both send page 2, the first reply moves page to 3, and the second reply sees 2 != 3.
    final int requestedPage = page;
    MartianGetWithdrawOrdersTask withdrawOrdersTask = new MartianGetWithdrawOrdersTask(getMartianActivity()) {

      @Override
      public void onDataReceived(RPWithdrawOrderList result) {
        // A reply for a page that has already come in, after a second tap, is dropped.
        if (requestedPage != page) {
          hideLoading();
          return;
        }
        handleOrders(result);
      }

      @Override
      protected void showLoading(boolean loading) {
        // Any loading call from the task, true or false, just hides loading and updates the
        // footer.
        hideLoading();
      }  

      public void handleOrders(RPWithdrawOrderList result){
        // The reply can arrive after the activity is gone, and returning here leaves page and the
        // adapter untouched.
        if (getActivity() == null || getActivity().isFinishing()) {
          return; 
        }
        if (result == null || result.getWithdrawOrders().size() == 0) {
          noMoreData = true;
          hideLoading();
        } else {
          // A page shorter than 10 orders is the last one
          if (result.getWithdrawOrders().size() < 10) {
            noMoreData = true;
          }
          // The first page after onStart builds the adapter, and later pages append. For example,
          // 10 orders on page 0 leave page at 1 with noMoreData false, and 4 orders on page 1 are
          // appended, set noMoreData and leave page at 2.
          if (adapter == null) {
            adapter = new WithdrawOrderAdapter2(getContext(), result.getWithdrawOrders());
            getListView().setAdapter(adapter);
            // The rate flow can start only when the adapter is first built, and only if
            // guideToRate was passed and the adapter reports isFirstPaid.
            if (guideToRate && adapter.isFirstPaid()) {
              loadShareAds();
            }
          } else {
            adapter.addOrders(result.getWithdrawOrders());
          }
          adapter.notifyDataSetChanged();
          page++;
          hideLoading();
        }
      }

      @Override
      protected void onErrorResult(com.lordarex.libcomm.parser.ErrorResult error) {
        // page is unchanged here, so the next tap on the footer retries the same page.
        showToast(error + "");
        hideLoading();
      }
    };

    MartianGetWithdrawOrdersParams params = withdrawOrdersTask.getParams();
    params.setPage(page);
    params.setType(withdrawType);
    withdrawOrdersTask.executeParallel();
  }

  @Override
  protected void hideLoading() {
    super.hideLoading();
    if (!noMoreData) {
      footerText.setText("点击加载更多");
    } else {
      footerText.setText("已全部加载");
    }
    // The footer is hidden only when nothing more will load and the list is empty, for example
    // when the first page comes back empty.
    if (noMoreData && (adapter == null || adapter.getCount() == 0)) {
      footerText.setVisibility(View.GONE);
    } else {
      footerText.setVisibility(View.VISIBLE);
    }
  }

  public interface WithdrawCallback {
    public void onWithdrawAction();
  }

  /**
   * Used only by takeRandomTask, while randomBool draws from Math.random instead.
   */
  Random random = new Random();
  
  public static boolean randomBool() {
    // True about half the time on each call.
    return (Math.random() < 0.5);
  }
  
  public void loadShareAds() {
    requestShareAds();
  }

  /**
   * Returns early for a missing or finishing activity, and posts all view work with runOnUiThread
   * so it can be called from the loader callbacks.
   */
  public void showRatePopup(final MartianActivity activity) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Two independent flips. shareFlag is true about half the time. Otherwise the share images
        // appear when adsFlag is set or no rateTask URL exists, and the ads images appear only
        // when both flags are false and rateTask has a homepageUrl.
        final boolean shareFlag = randomBool();
        final boolean adsFlag = randomBool();
        View ratingView = activity.getLayoutInflater().inflate(R.layout.popupwindow_withdraw_rate_background, null);
        final ImageView bgImage = (ImageView)ratingView.findViewById(R.id.bg_rate);
        final ImageView buttonImage = (ImageView)ratingView.findViewById(R.id.button_rate);
        // shareFlag takes priority. When it is set, the default images stay, and a tap runs AppRater
        // instead of the callback.
        if (shareFlag) {
          // Nothing to do. Use default background.
        } else if (adsFlag || rateTask == null || StringUtils.isEmpty(rateTask.homepageUrl)) {
          buttonImage.setImageResource(R.drawable.button_share);
          bgImage.setImageResource(R.drawable.bg_withdraw_success_share);        
        } else {
          buttonImage.setImageResource(R.drawable.button_success_grab);
          bgImage.setImageResource(R.drawable.bg_withdraw_success_ads);        
        }
        
        // Back does not cancel, but a touch outside closes the dialog.
        final DialogFragment dialog = ListDialogFragment
            .create(activity)
            .setView(ratingView)
            .setCancelable(false)
            .setCanceledOnTouchOutside(true)
            .showFragment();
        buttonImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (shareFlag){
              AppRater.setMarket(new GoogleMarket());
              AppRater.rateNow(activity);
            } else if (callback != null) {
              // Uses the same test as the image choice, so the share image calls the callback and
              // the ads image opens the rateTask homepage in WebViewActivity.
              if (adsFlag || rateTask == null || StringUtils.isEmpty(rateTask.homepageUrl)) {
                callback.onWithdrawAction();
              } else {
                WebViewActivity.startWebViewActivity(getMartianActivity(), rateTask.homepageUrl, true);                
              }
            }
            // Runs after every branch, including when callback is null.
            dialog.dismiss();
          }
        });
      };
    });
  }
  
  public void requestShareAds() {
    // On success the list is stored and a task is picked before the popup shows. On error the
    // popup still shows, with rateTask left as it was.
    new AppTaskListLoader() {
      @Override
      public void onDataReceived(AppTaskList result) {
        handleAppTasks(result);
      }

      @Override
      protected void showLoading(boolean loading) {
        // Do nothing.
      }

      @Override
      public void onResultError(ErrorResult error) {
        showRatePopup(getMartianActivity());          
      }

      public void handleAppTasks(AppTaskList result) {
        appTaskList = result;
        pickRateTask();
        showRatePopup(getMartianActivity());          
      }
    }.execute(MarsConfig.DEBUG ?
        "http://203.0.113.10/testredpaper/dv/get_tuia_share_ads.do" : 
        "http://api.service.example/redpaper/dv/get_tuia_share_ads.do");
  }

  public void pickRateTask() {
    // Each call consumes one task from appTaskList, or sets rateTask to null when none is left.
    rateTask = takeRandomTask();
  }

  // Removes and returns a random task from the loaded list, or null if none is left
  public AppTask takeRandomTask() {
    AppTask task = null;
    if (appTaskList != null && appTaskList.getApps().size() > 0) {
      // nextInt(size) returns 0 to size-1. With 3 apps the index falls in 0 to 2, and that task is
      // removed, so the list drops to 2 and the same task cannot be picked again.
      int index = random.nextInt(appTaskList.getApps().size());
      task = appTaskList.getApps().get(index);
      appTaskList.getApps().remove(index);
    }
    return task;
  }
}
