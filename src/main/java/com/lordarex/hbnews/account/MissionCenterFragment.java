/*
 * Builds the mission center screen: a check-in and bonus-pool header, a rotating ticker of recent
 * withdrawals, and a vertical list of mission rows grouped into sections. onCreateView inflates
 * the views, fills the sections from the app helper's mission lists, subscribes to RxManager
 * events and starts the fresh-task and withdraw-notice requests. Event callbacks and async tasks
 * fill the shared fields (bonusPool, freshTaskInfo, withdrawMissionMoney, adTask), and the refresh
 * methods re-read them to restyle views that already exist. Each mission row is tagged with its
 * integer type, so re-rendering a type updates its existing row instead of adding another. Every
 * click path ends in handleMissionClick, which dispatches on that type.
 */
package com.lordarex.hbnews.account;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.BonusPollActivity;
import com.lordarex.hbnews.activity.MainActivity;
import com.lordarex.hbnews.activity.MartianInitMissionActivity;
import com.lordarex.hbnews.activity.MoneyWithdrawRankListActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.hbnews.data.MissionItem;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libmars.widget.CountdownTextView;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.utils.DialogUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.api.WithdrawOrderListRequest;
import com.lordarex.rpcard.auth.task.CheckinAuthTask;
import com.lordarex.rpcard.auth.task.FreshTaskInfoTask;
import com.lordarex.rpcard.auth.task.StartFreshNewsReadingAuthTask;
import com.lordarex.rpcard.auth.task.StartFreshVideoWatchingAuthTask;
import com.lordarex.rpcard.response.BonusPool;
import com.lordarex.rpcard.response.CheckinResult;
import com.lordarex.rpcard.response.FreshTaskInfo;
import com.lordarex.rpcard.response.LeftTime;
import com.lordarex.rpcard.response.RPWithdrawOrder;
import com.lordarex.rpcard.response.RPWithdrawOrderList;
import com.lordarex.rpcard.response.WithdrawMissionMoney;
import com.lordarex.rpcard.ui.TipsSlowRotator;
import com.lordarex.rpcard.ui.TipsTextSwitcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Random;

import rx.functions.Action1;

/**
 * Implements View.OnClickListener only for the header's sign button and bonus-pool card; mission
 * rows get their own anonymous listeners in createMissionItemView.
 */
public class MissionCenterFragment extends MartianFragment implements View.OnClickListener {

  private TextView signBonusText;
  private TextView signButton;
  private TextView bonusProgressText;
  private TextView bonusMoneyText;
  private ProgressBar bonusProgressBar;
  private View bonusView;
  /**
   * Check-in state from the server. It stays null until a sync event or a check-in result sets it,
   * and onSignClick refuses to proceed while it is null.
   */
  private BonusPool bonusPool;
  private View tipsView;
  private TipsTextSwitcher tipsSwitcher;
  private ScrollView scrollView;

  private LinearLayout topMissionView;

  private RxManager rxManager;

  private WithdrawMissionMoney withdrawMissionMoney;

  /**
   * Fresh-user double-reward state. For each of news and video, a null left time means unclaimed,
   * FRESH_PRODUCT_VIP (-1) hides the row, zero or below means finished and a positive value drives
   * a countdown.
   */
  private FreshTaskInfo freshTaskInfo;

  /**
   * App list received from FLOAT_ADS_SYNC. It shrinks as pickAdTask and pickDownloadTask remove
   * the entries they choose.
   */
  private AppTaskList appTaskList;

  /**
   * App currently offered in the AD_TASK row. It is replaced after each launch, and it is also
   * what decides which row scrollToBottom acts on.
   */
  private AppTask adTask;

  private AppTask downloadTask;

  /**
   * Shared by pickAdTask and pickDownloadTask to choose a random index into appTaskList.
   */
  Random random = new Random();

  public static MissionCenterFragment newInstance() {
    return new MissionCenterFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated with a null root, so the layout is not attached here; the fragment framework
    // attaches the returned view.
    View view = inflater.inflate(R.layout.martian_fragment_mission_center, null);
    signBonusText = (TextView) view.findViewById(R.id.mc_sign_bonus);
    bonusView = view.findViewById(R.id.mc_bonus);
    bonusView.setOnClickListener(this);
    signButton = (TextView) view.findViewById(R.id.mc_sign);
    bonusProgressText = (TextView) view.findViewById(R.id.mc_bonus_progress);
    bonusProgressBar = (ProgressBar) view.findViewById(R.id.mc_bonus_progressbar);
    bonusMoneyText = (TextView) view.findViewById(R.id.mc_bonus_money);
    signButton.setOnClickListener(this);
    scrollView = (ScrollView) view.findViewById(R.id.mc_scrollView);
    topMissionView = (LinearLayout) view.findViewById(R.id.mc_top_mission_view);
    tipsView = view.findViewById(R.id.martian_tips_view);
    tipsSwitcher = (TipsTextSwitcher) view.findViewById(R.id.tipsTextSwitcher);
    // Any ticker line opens the withdraw rank list. The clicked position is ignored and 0 is
    // always passed.
    tipsSwitcher.setCallback(new TipsTextSwitcher.OnTipClickListener() {
      @Override
      public void onTipClick(int position) {
        MoneyWithdrawRankListActivity.start(getMartianActivity(), 0);
      }
    });

    // Recorded before addMissionSections, which reads the same action count to decide whether
    // recommended or newbie missions come first.
    MartianConfigSingleton.getInstance().recordAction("MISSION_CENTER");
    addMissionSections(inflater);

    // rxManager is created here. handleMissionClick posts through it without a null check, so it
    // must exist before any row can be clicked.
    registerRxListeners();

    if (MartianConfigSingleton.getInstance().isLoggedIn()) {
      // Fresh-task info is fetched only for logged-in users; UPDATE_FRAGMENT_STATUS retries later
      // if it is still missing.
      loadFreshTasks();
    }

    // Runs whether or not the user is logged in; it returns early once the ticker texts have been
    // built.
    loadWithdrawNotices();

    return view;
  }

  /**
   * Each subscription below writes one piece of shared state and then re-renders only the views
   * that depend on it. A new RxManager is created on every call, and onDestroyView clears it.
   */
  public void registerRxListeners() {
    rxManager = new RxManager();
    rxManager.on(MessageConstants.UPDATE_INIT_MISSION, new Action1<WithdrawMissionMoney>() {
      @Override
      public void call(WithdrawMissionMoney cashWithdrawalStatus) {
        // The amount is stored first, because refreshWithdrawItem reads the field rather than the
        // event argument.
        withdrawMissionMoney = cashWithdrawalStatus;
        refreshWithdrawItem();
      }
    });

    rxManager.on(MessageConstants.VIDEO_TAB_SELECTED, new Action1<Integer>() {
      @Override
      public void call(Integer type) {
        // Guards against unboxing a null Integer in the comparison below.
        if (type == null) {
          return;
        }
        if (type == MessageConstants.TYPE_ONE) {
          showWithdrawGuide();
        }
      }
    });

    rxManager.on(MessageConstants.MISSION_TYPE, new Action1<Integer>() {
      @Override
      public void call(Integer missionType) {
        // Marked as an inner click, so handleMissionClick scrolls to the row and expands it
        // instead of posting REMOVE_HEADER_ITEM.
        handleMissionClick(missionType, true);
      }
    });

    rxManager.<Boolean> on(MessageConstants.UPDATE_FRAGMENT_STATUS, new Action1<Boolean>() {
      @Override
      public void call(Boolean success) {
        // Refetches only when no info has arrived yet, then re-renders the MISSION_VIEW row in
        // place.
        if (freshTaskInfo == null) {
          loadFreshTasks();
        }
        addMissionItemById(MISSION_VIEW);
      }
    });

    rxManager.<BonusPool> on(MessageConstants.FRAGMENT_UPDATE_BONUS_POLL,
        new Action1<BonusPool>() {
          @Override
          public void call(BonusPool newBonusPool) {
            // A null pool is ignored here. CHECKIN_INFO_SYNC below assigns null as well, after
            // which refreshBonusView returns without changing the header.
            if (newBonusPool != null) {
              bonusPool = newBonusPool;
              refreshBonusView();
            }
          }
        });

    rxManager.<AppTaskList> on(MessageConstants.FLOAT_ADS_SYNC,
        new Action1<AppTaskList>() {
          @Override
          public void call(AppTaskList response) {
            if (response == null) {
              return;
            }

            appTaskList = response;
            // Picks a random app and removes it from appTaskList before the row is built from it.
            pickAdTask();

            // No AD_TASK row is shown when there is no task or the chosen task has no homepage
            // URL.
            if (adTask == null || StringUtils.isEmpty(adTask.homepageUrl)) {
              return;
            }

            // addMissionItem appends this row only if it is not already attached, so repeated
            // syncs update the same tagged row.
            MissionItem item = new MissionItem(AD_TASK,
                R.drawable.icon_mission_ads, adTask.title, "限量100份",
                adTask.desc, "立即领取", R.drawable.martian_icon_person_redpaper, false);
            addMissionItem(item);
          }
        });

    rxManager.on(MessageConstants.CHECKIN_INFO_SYNC,
        new Action1<BonusPool>() {
          @Override
          public void call(BonusPool newBonusPool) {
            // Unlike FRAGMENT_UPDATE_BONUS_POLL, a null pool is stored too, which blocks
            // onSignClick until a later sync arrives.
            bonusPool = newBonusPool;
            refreshBonusView();
          }
        });

  }

  /**
   * Re-renders an existing row of this type with fresh item data. The returned view is discarded,
   * so if no row carries the tag, the newly inflated view is never attached.
   */
  private void addMissionItemById(int missionType) {
    MissionItem item = MartianConfigSingleton.getInstance().appHelper
        .getMissionItem(missionType);
    createMissionItemView(activity.getLayoutInflater(), item);
  }

  /**
   * At most one guide is shown per call. The withdraw hint has priority; otherwise the app-wall
   * popup is offered to logged-in users once, under the MISSION_APP_WALL_OFFERS key.
   */
  public void showWithdrawGuide() {

    if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
      return;
    }

    // Returns when ads are enabled, so neither guide is shown then.
    if (MartianConfigSingleton.getInstance().isAdsEnabled()) {
      return;
    }

    if (MartianConfigSingleton.getInstance().isAppsVivoEnabled() &&
        MartianConfigSingleton.getInstance().isLoggedIn() &&
        withdrawMissionMoney != null &&
        withdrawMissionMoney.getMoney() > 0 &&
        MartianConfigSingleton.getInstance().isFirstIn(WITHDRAW_HINT_LEVEL + withdrawMissionMoney.getLevel())) {
      DialogUtils.showWithdrawHintDialog(getMartianActivity(), signButton,
          MoneyFormat.formatMoney(withdrawMissionMoney.getMoney()),
          new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
              // Opened for a result using request code INIT_MISSION.
              activity.openActivityForResult(MartianInitMissionActivity.class, INIT_MISSION);
            }
          });
      return;
    }

    if (!MartianConfigSingleton.getInstance().isLoggedIn() ||
        !MartianConfigSingleton.getInstance().isFirstIn(MISSION_APP_WALL_OFFERS)) {
      return;
    }

    showAppWallDialog();

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.mc_sign:
        onSignClick();
        break;
      case R.id.mc_bonus:
        activity.openActivity(BonusPollActivity.class);
        break;
      default:
        break;
    }
  }

  /**
   * Decides between a toast, a local bonus-pool qualification and a server check-in. Only the last
   * path calls the server.
   */
  private void onSignClick() {
    // If the login check fails it returns false and nothing else runs; REQUEST_CHECKIN is passed
    // so the login flow can identify this request.
    if (!MartianConfigSingleton.getInstance().checkLoginWithCode(activity, REQUEST_CHECKIN)) {
      return;
    }
    if (bonusPool == null) {
      getMartianActivity().showMessage("获取签到信息失败");
      return;
    }

    if (bonusPool.getCheckinToday()) {
      // When today's check-in completed the streak, the message reports a bonus payout rather than
      // a plain check-in.
      if (bonusPool.getCheckinDays() == bonusPool.getFullCheckinDays()) {
        showToast("今日已分红");
      } else {
        showToast("今日已签到");
      }
      return;
    }


    //显示分红接口
    if (bonusPool.getCheckinDays() == bonusPool.getFullCheckinDays() - 1) {
      // If the flag is already set, the dialog is skipped and the pool page opens directly.
      if (MartianConfigSingleton.getInstance().isBonusPollCheckined()) {
        activity.openActivity(BonusPollActivity.class);
        return;
      }

      MartianConfigSingleton.getInstance().setBonusPollCheckined(true); // 设置有签到奖金池资格
      DialogUtils.showOneOptionDialog(activity, signButton,
          "签到成功",
          "恭喜获得",
          "奖金池分红资格", "去分红",
          new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
              activity.openActivity(BonusPollActivity.class);
            }
          });
      // Repaints the header after the flag change, so the button reads the bonus label and
      // progress counts one extra day.
      refreshBonusView();
      return;
    } else {
      checkIn();
    }
  }

  /**
   * The privilege level is set locally to 2 and the dialog shown only on the first claim. The
   * WITHDRAW_VIP row is re-rendered in both cases.
   */
  public void claimPrivilege() {
    // REQUEST_WITHDRAW_VIP has the same value (200) as the WITHDRAW_VIP mission type.
    if (!MartianConfigSingleton.getInstance().checkLoginWithCode(activity, REQUEST_WITHDRAW_VIP)) {
      return;
    }

    if (MartianConfigSingleton.getInstance().getWithdrawVip() < 2) {

      MartianConfigSingleton.getInstance().setWithdrawVip(2);

      DialogUtils.showOneOptionDialog(getMartianActivity(), signButton,
          "恭喜您",
          "获得永久特权",
          "0.1元起提现秒到账", "查看赚钱攻略",
          new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
              WebViewActivity.startWebViewActivity(getMartianActivity(), getString(R.string.martian_earn_help_link), false);
              // The event is tracked only when the user confirms the dialog, not when the
              // privilege is granted.
              EventTracker.trackWithdrawEvent(getMartianActivity(), "withdraw_click");
            }
          });
    } else {
      getMartianActivity().showMessage("特权已领取");
    }

    addMissionItemById(WITHDRAW_VIP);
  }

  /**
   * Requests fresh-task info only while some double reward may still be unclaimed. The response
   * updates the stored VIP flags, the two VIP rows and other listeners via NEWS_VIDEO_VIP_SYNC.
   */
  public void loadFreshTasks() {
    if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
      return;
    }

    boolean needPost = false;

    // Examples: news 1 and video 0 sends the request; news -1 skips it whatever video is; news 1
    // and video 1 skips it.
    if (MartianConfigSingleton.getInstance().getNewsPlusVip() != FRESH_PRODUCT_VIP
        && (MartianConfigSingleton.getInstance().getNewsPlusVip() <= 0
        || MartianConfigSingleton.getInstance().getVideoPlusVip() <= 0)) {
      needPost = true;
    }

    if (!needPost) {
      return;
    }

    new FreshTaskInfoTask(getMartianActivity()) {
      @Override
      public void onDataReceived(Object result) {
        showFreshTaskInfo((FreshTaskInfo) result);
      }

      @Override
      protected void onError(ErrorResult result) {

      }

      public void showFreshTaskInfo(final FreshTaskInfo info) {
        if (info == null) {
          return;
        }

        freshTaskInfo = info;

        // A left time of zero or below means the reward is over. FRESH_PRODUCT_VIP (-1) is stored
        // as is, and any other value, such as 0, is stored as 1.
        if (freshTaskInfo.getNewsReadingLeftTime() != null
            && freshTaskInfo.getNewsReadingLeftTime() <= 0) {
          if (freshTaskInfo.getNewsReadingLeftTime() == FRESH_PRODUCT_VIP) {
            MartianConfigSingleton.getInstance().setNewsPlusVip(FRESH_PRODUCT_VIP);
          } else {
            MartianConfigSingleton.getInstance().setNewsPlusVip(1);
          }
        }

        if (freshTaskInfo.getVideoWatchingLeftTime() != null
            && freshTaskInfo.getVideoWatchingLeftTime() <= 0) {
          if (freshTaskInfo.getVideoWatchingLeftTime() == FRESH_PRODUCT_VIP) {
            MartianConfigSingleton.getInstance().setVideoPlusVip(FRESH_PRODUCT_VIP);
          } else {
            MartianConfigSingleton.getInstance().setVideoPlusVip(1);
          }
        }

        // Both rows are re-rendered from freshTaskInfo through getLeftTime.
        addMissionItemById(NEWS_VIP_TASK);
        addMissionItemById(VIDEO_VIP_TASK);

        if (bonusView != null) {
          // Broadcasting through the view's message queue delays NEWS_VIDEO_VIP_SYNC until the
          // current UI work finishes. The rxManager check covers the case where it was never
          // created.
          bonusView.post(new Runnable() {
            @Override
            public void run() {
              if (rxManager != null) {
                rxManager.<FreshTaskInfo> post(MessageConstants.NEWS_VIDEO_VIP_SYNC, info);
              }
            }
          });
        }

      }

      @Override
      protected void showLoading(boolean flag) {

      }
    }.executeParallel();
  }

  /**
   * Any non-null news left time counts as already claimed, whether it is counting down or
   * finished. On a server error the stored info is reloaded so the row matches the server again.
   */
  public void claimNewsReadingBonus() {
    if (!MartianConfigSingleton.getInstance().checkLoginWithCode(activity, NEWS_VIP_TASK)) {
      return;
    }

    // freshTaskInfo is filled locally on success, so a second tap before any reload is caught
    // here.
    if (freshTaskInfo != null && freshTaskInfo.getNewsReadingLeftTime() != null) {
      getMartianActivity().showMessage("双倍奖励特权已领取");
      return;
    }

    new StartFreshNewsReadingAuthTask(getMartianActivity()) {
      @Override
      public void onDataReceived(Object result) {
        onNewsReadingTime((LeftTime) result);
      }

      @Override
      protected void onError(ErrorResult result) {
        loadFreshTasks();
      }

      @Override
      protected void showLoading(boolean flag) {

      }

      public void onNewsReadingTime(final LeftTime newsReadingTime) {

        if (freshTaskInfo == null) {
          // A claim can succeed before loadFreshTasks has returned, so an empty info object is
          // created to hold the new time.
          freshTaskInfo = new FreshTaskInfo();
        }

        freshTaskInfo.setNewsReadingLeftTime(newsReadingTime.getLeftTime());

        // Re-rendering with a positive left time switches the row to its countdown.
        addMissionItemById(NEWS_VIP_TASK);

        DialogUtils.showOneOptionDialog(getMartianActivity(), signButton,
            "恭喜您",
            "获得连续5天",
            "阅读双倍金币",
            "去阅读", new DialogUtils.ConfirmCallback() {
              @Override
              public void onConfirm() {
                // Tab index 0 is passed to the main activity; the video claim passes 1.
                MainActivity.launchFromMartian(getMartianActivity(), 0);
              }
            });
      }
    }.executeParallel();
  }

  /**
   * Same flow as claimNewsReadingBonus, applied to the video-watching left time, row and dialog.
   */
  public void claimVideoBonus() {
    if (!MartianConfigSingleton.getInstance().checkLoginWithCode(activity, VIDEO_VIP_TASK)) {
      return;
    }

    if (freshTaskInfo != null && freshTaskInfo.getVideoWatchingLeftTime() != null) {
      getMartianActivity().showMessage("双倍奖励特权已领取");
      return;
    }

    new StartFreshVideoWatchingAuthTask(getMartianActivity()) {
      @Override
      public void onDataReceived(Object result) {
        onVideoWatchingTime((LeftTime) result);
      }

      @Override
      protected void onError(ErrorResult result) {
        loadFreshTasks();
      }

      @Override
      protected void showLoading(boolean flag) {

      }

      public void onVideoWatchingTime(final LeftTime videoWatchingTime) {

        if (freshTaskInfo == null) {
          freshTaskInfo = new FreshTaskInfo();
        }

        freshTaskInfo.setVideoWatchingLeftTime(videoWatchingTime.getLeftTime());

        addMissionItemById(VIDEO_VIP_TASK);

        DialogUtils.showOneOptionDialog(getMartianActivity(), signButton,
            "恭喜您",
            "获得连续7天",
            "看视频双倍金币",
            "去看视频", new DialogUtils.ConfirmCallback() {
              @Override
              public void onConfirm() {
                MainActivity.launchFromMartian(getMartianActivity(), 1);
              }
            });
      }
    }.executeParallel();
  }

  /**
   * Repaints the sign button, the bonus hint, the pool amount and the progress bar from bonusPool.
   * The local qualification flag changes both the button label and the day count.
   */
  public void refreshBonusView() {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    if (bonusPool == null || signButton == null) {
      return;
    }

    // Checked in today gives the grey style, with a payout label when the streak is full.
    // Otherwise the red style is used, with the bonus label once the user has qualified locally.
    if (bonusPool.getCheckinToday()) {
      if (bonusPool.getCheckinDays() == bonusPool.getFullCheckinDays()) {
        signButton.setText("已分红");
      } else {
        signButton.setText("已签到");
      }
      signButton.setBackgroundResource(R.drawable.border_button_bonus_checkined);
    } else {
      if (MartianConfigSingleton.getInstance().isBonusPollCheckined()) {
        signButton.setText("去分红");
      } else {
        signButton.setText("签到");
      }
      signButton.setBackgroundResource(R.drawable.border_button_bonus_checkin);
    }

    signBonusText.setVisibility(View.VISIBLE);

    // nextCoins null or 0 gives the generic streak text; -1 or below uses string resources that
    // depend on today's state; a positive value names the coins, e.g. 20 coins and a 7-day streak.
    if (bonusPool.getNextCoins() == null || bonusPool.getNextCoins() == 0) {
      signBonusText.setText("连续签满" + bonusPool.getFullCheckinDays() + "天领奖金池分红");
    } else if (bonusPool.getNextCoins() <= -1) {
      if (bonusPool.getCheckinToday()) {
        signBonusText.setText(activity.getString(R.string.checkin_tomorrow_bonus));
      } else {
        if (MartianConfigSingleton.getInstance().isBonusPollCheckined()) {
          signBonusText.setText(activity.getString(R.string.checkin_today_bonus_qualification));
        } else {
          signBonusText.setText(activity.getString(R.string.checkin_today_bonus));
        }
      }
    } else {
      if (bonusPool.getCheckinToday()) {
        signBonusText.setText(activity.getString(R.string.checkin_tomorrow) +
            bonusPool.getNextCoins() + "金币，" +
            activity.getString(R.string.checkin_full) +
            bonusPool.getFullCheckinDays() +
            activity.getString(R.string.checkin_full_bonus));
      } else {
        signBonusText.setText(activity.getString(R.string.checkin_today) +
            bonusPool.getNextCoins() + "金币，" +
            activity.getString(R.string.checkin_full) +
            bonusPool.getFullCheckinDays() +
            activity.getString(R.string.checkin_full_bonus));
      }
    }

    if (bonusPool.getMoney() == null) {
      bonusMoneyText.setText("--");
    } else {
      bonusMoneyText.setText("¥ " + MoneyFormat.formatMoneyValue(bonusPool.getMoney()));
    }

    // A non-positive streak length is replaced by 7 before it is used as a divisor below.
    if (bonusPool.getFullCheckinDays() <= 0) {
      bonusPool.setFullCheckinDays(7);
    }

    int checkinDays = bonusPool.getCheckinDays();
    if (MartianConfigSingleton.getInstance().isBonusPollCheckined()) {
      // The locally set qualification counts as one more day, because that day never went to the
      // server.
      checkinDays++;
    }

    // Integer percent: 3 days of 7 gives 300 / 7 = 42, and the bar is then set to 44.
    int progress = checkinDays * 100 / bonusPool.getFullCheckinDays();

    bonusProgressBar.setProgress(progress + 2);
    // Shows the raw day count, e.g. "3/7".
    bonusProgressText.setText(checkinDays + "/" + bonusPool.getFullCheckinDays());
  }

  /**
   * Sends the check-in, adds the positive rewards to the cached account and shows a dialog that
   * matches which rewards are positive. The header is rebuilt from the pool returned with the
   * result.
   */
  public void checkIn() {
    if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
      return;
    }
    new CheckinAuthTask(getMartianActivity()) {
      @Override
      public void onDataReceived(Object result) {
        onCheckinResult((CheckinResult) result);
      }

      @Override
      protected void onError(ErrorResult result) {
        // The task may finish after the fragment has lost its activity, so the message is shown
        // only while one is attached.
        if (!(activity == null)) {
          activity.showMessage("抱歉,签到失败:" + result.getMessage());
        }
      }

      @Override
      protected void showLoading(boolean flag) {

      }

      public void onCheckinResult(final CheckinResult checkinResult) {
        // The check-in time is saved before the null check, so it is recorded even when the result
        // has no body.
        MartianConfigSingleton.getInstance().saveCheckinTime();

        if (checkinResult == null) {
          return;
        }

        MartianRPAccount newAccount = MartianConfigSingleton.getInstance().rpAuthManager
            .getRPAccount();

        if (newAccount != null) {
          // Only positive amounts are added, so a zero or negative reward leaves the cached
          // account unchanged.
          if (checkinResult.getCoins() > 0) {
            newAccount.setCoins(newAccount.getCoins() + checkinResult.getCoins());
          }
          if (checkinResult.getMoney() > 0) {
            newAccount.setDeposit(newAccount.getDeposit() + checkinResult.getMoney());
          }
          MartianConfigSingleton.getInstance().rpAuthManager.saveRPAccount(newAccount);
        }
        // Coins and money together get a combined text. If both are zero, no dialog is shown, but
        // the header is still refreshed.
        if (checkinResult.getCoins() > 0 && checkinResult.getMoney() > 0) {
          DialogUtils.showOneOptionDialog(getMartianActivity(), signButton,
              "签到成功",
              "获得签到奖励",
              MoneyFormat.moneyAndCoinsText(
                  MoneyFormat.formatMoney(checkinResult.getMoney()),
                  checkinResult.getCoins() + ""),
              "知道了", null);

        } else if (checkinResult.getMoney() > 0) {
          DialogUtils.showOneOptionDialog(getMartianActivity(), signButton,
              "签到成功",
              "获得签到奖励",
              MoneyFormat.moneyText(
                  MoneyFormat.formatMoney(checkinResult.getMoney())),
              "知道了", null);
        } else if (checkinResult.getCoins() > 0) {
          DialogUtils.showOneOptionDialog(getMartianActivity(), signButton,
              "签到成功",
              "获得签到奖励",
              MoneyFormat.coinsText(checkinResult.getCoins()
                  + ""),
              "知道了", null);
        }
        // The result's pool replaces the old one. If the result has none, refreshBonusView returns
        // early and the header keeps its previous look.
        bonusPool = checkinResult.getBonusPool();
        refreshBonusView();
      }
    }.executeParallel();
  }

  /**
   * Builds the list in a fixed order: untitled extra missions first, then two titled sections
   * whose order depends on visit count, then daily missions last.
   */
  public void addMissionSections(LayoutInflater inflater) {

    if (topMissionView == null) {
      return;
    }

    List<MissionItem> dynamicItems = MartianConfigSingleton.getInstance().appHelper
        .getExtraMissions();
    for (MissionItem dynamicItem : dynamicItems) {
      if (topMissionView != null) {
        topMissionView.addView(createMissionItemView(inflater, dynamicItem));
      }
    }

    // After more than three visits, e.g. a count of 4, recommended missions come before newbie
    // missions; a count of 2 keeps newbie missions first.
    if (MartianConfigSingleton.getInstance().getActionCount("MISSION_CENTER") > 3) {
      addRecommendSection();

      addNewbieSection();
    } else {
      addNewbieSection();

      addRecommendSection();
    }

    addDailySection();
  }

  /**
   * Adds a section title and then one row per featured mission; rows are tagged by type through
   * createMissionItemView.
   */
  private void addRecommendSection() {
    topMissionView
        .addView(createSectionTitle(activity.getLayoutInflater(), "推荐任务"));

    List<MissionItem> missionItems = MartianConfigSingleton.getInstance().appHelper
        .getFeaturedMissions();
    for (MissionItem item : missionItems) {
      topMissionView.addView(createMissionItemView(activity.getLayoutInflater(), item));
    }
  }

  private void addNewbieSection() {
    topMissionView.addView(createSectionTitle(activity.getLayoutInflater(), "新手任务"));
    List<MissionItem> missionItems = MartianConfigSingleton.getInstance().appHelper
        .getNewUserMissions();
    for (MissionItem item : missionItems) {
      topMissionView.addView(createMissionItemView(activity.getLayoutInflater(), item));
    }
  }

  public void addDailySection() {
    topMissionView.addView(createSectionTitle(activity.getLayoutInflater(), "日常任务"));
    List<MissionItem> missionItems = MartianConfigSingleton.getInstance().appHelper
        .getBasicMissions();
    for (MissionItem item : missionItems) {
      topMissionView.addView(createMissionItemView(activity.getLayoutInflater(), item));
    }
  }

  /**
   * Returns null for an empty title; every caller here passes a fixed non-empty title.
   */
  private View createSectionTitle(LayoutInflater inflater, String title) {
    if (StringUtils.isEmpty(title)) {
      return null;
    }
    View view = inflater.inflate(R.layout.mission_section_title, null);
    TextView sectionTitle = (TextView) view.findViewById(R.id.mission_title);
    sectionTitle.setText(title);
    return view;
  }

  /**
   * Finds the row already tagged with this type, or inflates and tags a new one, then styles it.
   * The branches are checked in order: finished, the two VIP tasks by left time, the withdraw
   * task, then every other type. The caller decides whether to attach the view.
   */
  private View createMissionItemView(final LayoutInflater inflater, final MissionItem item) {
    // The int type is boxed to an Integer and findViewWithTag compares tags with equals, so the
    // same type number always finds the same row.
    View view = topMissionView.findViewWithTag(item.type);

    if (view == null) {
      view = inflater.inflate(R.layout.page_mission_item, null);
      view.setTag(item.type);
    }

    View itemView = view.findViewById(R.id.mc_item_view);
    TextView itemTitle = ((TextView) view.findViewById(R.id.mc_item_title));
    TextView itemDesc = ((TextView) view.findViewById(R.id.mc_item_desc));
    ImageView itemBonus = (ImageView) view.findViewById(R.id.mc_item_bonus);
    ImageView itemLogo = (ImageView) view.findViewById(R.id.mc_item_logo);
    final ImageView loadMoreView = (ImageView) view.findViewById(R.id.mc_item_loadmore);

    final View hintView = view.findViewById(R.id.mc_item_hint);
    TextView hintDescView = (TextView) view.findViewById(R.id.mc_item_hint_desc);
    TextView hintTitleView = (TextView) view.findViewById(R.id.mc_item_hint_grab);

    CountdownTextView remainTime = (CountdownTextView) view.findViewById(R.id.mc_item_countdown);

    // The logo is optional; a null icon id hides it.
    if (item.iconid != null) {
      itemLogo.setVisibility(View.VISIBLE);
      itemLogo.setImageResource(item.iconid);
    } else {
      itemLogo.setVisibility(View.GONE);
    }

    itemTitle.setText(item.title);
    hintTitleView.setText(item.grab_hint);
    hintDescView.setText(item.hint);

    if (item.finished) {
      itemDesc.setVisibility(View.GONE);
      hintTitleView.setText("已领取");
      hintTitleView.setBackgroundResource(R.drawable.border_button_grey);
      itemBonus.setImageResource(R.drawable.martian_ic_finish);
    } else if (item.type == NEWS_VIP_TASK || item.type == VIDEO_VIP_TASK) {
      // null means claimable, FRESH_PRODUCT_VIP hides the row, zero or below shows it as claimed,
      // and a positive value starts a countdown. -1 is tested before the zero-or-below case so
      // that it hides the row rather than showing it as claimed.
      Integer leftTime = getLeftTime(item.type);
      if (leftTime == null) {
        itemDesc.setVisibility(View.VISIBLE);
        itemBonus.setVisibility(View.VISIBLE);
        remainTime.setVisibility(View.GONE);
        hintTitleView.setText("立即领取");
        hintTitleView.setBackgroundResource(R.drawable.border_button_red);
        itemBonus.setImageResource(R.drawable.martian_icon_person_gold);
      } else if (leftTime == FRESH_PRODUCT_VIP) {
        view.setVisibility(View.GONE);
      } else if (leftTime <= 0) {
        itemDesc.setVisibility(View.GONE);
        itemBonus.setVisibility(View.VISIBLE);
        remainTime.setVisibility(View.GONE);
        hintTitleView.setText("已领取");
        hintTitleView.setBackgroundResource(R.drawable.border_button_grey);
        itemBonus.setImageResource(R.drawable.martian_ic_finish);
      } else {
        itemDesc.setVisibility(View.GONE);
        itemBonus.setVisibility(View.GONE);
        remainTime.setVisibility(View.VISIBLE);
        itemDesc.setText("还剩:");
        // The countdown starts from the left time; when it ends, the matching VIP flag is set to 1
        // and the same row is rendered again.
        remainTime.startCountdownAfterOffset(leftTime, true);
        remainTime.setOnCountDownFinishListener(new CountdownTextView.OnCountDownFinishListener() {
          @Override
          public void onCountDownFinish(CountdownTextView timeTextView) {
            if (item.type == NEWS_VIP_TASK) {
              MartianConfigSingleton.getInstance().setNewsPlusVip(1);
            } else {
              MartianConfigSingleton.getInstance().setVideoPlusVip(1);
            }
            createMissionItemView(inflater, item);
          }
        });
        hintTitleView.setText("已领取");
        hintTitleView.setBackgroundResource(R.drawable.border_button_grey);
      }
    } else if (item.type == WITHDRAW_TASK) {
      // The withdraw row is visible only while a positive amount is known; refreshWithdrawItem
      // applies the same rule when the amount changes later.
      if (withdrawMissionMoney == null || withdrawMissionMoney.getMoney() <= 0) {
        view.setVisibility(View.GONE);
      } else {
        view.setVisibility(View.VISIBLE);
        // The amount is inserted into the title, the reward text and the hint, e.g. a formatted
        // value plus "元".
        String moneyText = MoneyFormat.formatMoneyValue(withdrawMissionMoney.getMoney()) + "元";
        itemTitle.setText("秒提" + moneyText + "到微信");
        itemDesc.setVisibility(View.VISIBLE);
        itemDesc.setText("+" + moneyText);
        hintDescView.setText("完成指定任务，即可秒提" + moneyText + "到微信钱包");
      }
    } else {
      itemDesc.setVisibility(View.VISIBLE);
      itemDesc.setText(item.desc);
      hintTitleView.setBackgroundResource(R.drawable.border_button_red);
      itemBonus.setImageResource(item.resid);
    }

    // isHintOpened lives on the MissionItem, so a re-rendered row keeps its expanded or collapsed
    // hint.
    if (item.isHintOpened) {
      loadMoreView.setImageResource(R.drawable.loan_more_vertical);
      hintView.setVisibility(View.VISIBLE);
    } else {
      loadMoreView.setImageResource(R.drawable.loan_more);
      hintView.setVisibility(View.GONE);
    }

    // Each click is recorded first. The row then toggles its hint when the item forces it, when
    // this type has been clicked at most TASK_CLICK_HINT_TIMES times, or when the hint is open;
    // otherwise it starts the mission.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        MartianConfigSingleton.getInstance().recordAction("mission_click_" + item.type);
        // If the count rises by one per click: click 1 opens the hint, click 2 closes it, and
        // click 3 (count 3 > 2, hint closed) runs handleMissionClick.
        if (item.forceHint
            || MartianConfigSingleton.getInstance().getActionCount("mission_click_" + item.type) <= TASK_CLICK_HINT_TIMES
            || item.isHintOpened) {
          item.isHintOpened = !item.isHintOpened;
          if (item.isHintOpened) {
            loadMoreView.setImageResource(R.drawable.loan_more_vertical);
            hintView.setVisibility(View.VISIBLE);
            scrollToBottom(item.type);
          } else {
            loadMoreView.setImageResource(R.drawable.loan_more);
            hintView.setVisibility(View.GONE);
          }
        } else {
          handleMissionClick(item.type, false);
        }
      }
    });

    // The arrow only toggles the hint. It never starts a mission or records a click, which is why
    // scrollToMissionItem can use it to expand a row.
    loadMoreView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        item.isHintOpened = !item.isHintOpened;
        if (item.isHintOpened) {
          loadMoreView.setImageResource(R.drawable.loan_more_vertical);
          hintView.setVisibility(View.VISIBLE);
          scrollToBottom(item.type);
        } else {
          loadMoreView.setImageResource(R.drawable.loan_more);
          hintView.setVisibility(View.GONE);
        }
      }
    });

    // The hint's action button always runs the mission, regardless of the click count.
    hintTitleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleMissionClick(item.type, false);
      }
    });

    return view;
  }

  /**
   * Returns the stored left time for the two VIP task types and null for every other type, or when
   * no info is loaded.
   */
  private Integer getLeftTime(int missionType) {
    if (freshTaskInfo == null) {
      return null;
    }
    if (missionType == NEWS_VIP_TASK) {
      return freshTaskInfo.getNewsReadingLeftTime();
    }

    if (missionType == VIDEO_VIP_TASK) {
      return freshTaskInfo.getVideoWatchingLeftTime();
    }

    return null;
  }

  /**
   * Scrolls to the bottom only for AD_TASK while an ad task is held, or for VIDEO_VIP while none
   * is; other rows keep their scroll position. The post lets the expanded hint lay out first.
   */
  public void scrollToBottom(final int missionType) {
    if ((adTask != null && missionType == AD_TASK)
        || (adTask == null && missionType == VIDEO_VIP)) {
      scrollView.post(new Runnable() {
        @Override
        public void run() {
          scrollView.fullScroll(View.FOCUS_DOWN);
        }
      });

    }
  }

  /**
   * Applies the withdraw-row rules of createMissionItemView to the already attached row only. It
   * does nothing if no row with WITHDRAW_TASK exists.
   */
  private void refreshWithdrawItem() {
    View withdrawItemView = topMissionView.findViewWithTag(WITHDRAW_TASK);
    if (withdrawItemView != null
        && withdrawMissionMoney != null
        && withdrawMissionMoney.getMoney() > 0) {
      withdrawItemView.setVisibility(View.VISIBLE);
      TextView itemTitle = ((TextView) withdrawItemView.findViewById(R.id.mc_item_title));
      TextView itemDesc = ((TextView) withdrawItemView.findViewById(R.id.mc_item_desc));
      TextView hintDescView = (TextView) withdrawItemView.findViewById(R.id.mc_item_hint_desc);

      String moneyText = MoneyFormat.formatMoneyValue(withdrawMissionMoney.getMoney()) + "元";
      itemTitle.setText("秒提" + moneyText + "到微信");
      itemDesc.setText("+" + moneyText);
      hintDescView.setText("完成指定任务，即可秒提" + moneyText + "到微信钱包");
    } else {
      if (withdrawItemView != null) {
        withdrawItemView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Inner clicks come from the MISSION_TYPE event and scroll to and expand the matching row. Row
   * clicks post REMOVE_HEADER_ITEM instead. Both then dispatch on the type.
   */
  public void handleMissionClick(final int missionType, boolean isInnerClick) {

    if (isInnerClick) {
      // Once the privilege level is 2 or higher, an inner WITHDRAW_VIP click does not scroll to
      // the row.
      if (missionType != WITHDRAW_VIP
          || MartianConfigSingleton.getInstance().getWithdrawVip() < 2) {
        scrollToMissionItem(missionType);
      }
    } else {
      rxManager.post(MessageConstants.REMOVE_HEADER_ITEM, missionType);
    }

    if (missionType == AD_TASK) {
      if (adTask != null) {
        // The app task is started, and a new ad is picked right after. Because pickAdTask removes
        // each pick from the list, the next click offers another app until the list is empty,
        // after which the last pick is kept.
        AppTaskHelper.startAppTask(getMartianActivity(), adTask, new DownloadStateListener() {
              @Override
              public void onDownloadStart(AppTask task) {
              }

              @Override
              public void onDownloadProgress(AppTask task) {
                // The toast is shown from the progress callback; the start, complete and failed
                // callbacks do nothing.
                showToast("已开始下载" + task.name);
              }

              @Override
              public void onDownloadComplete(AppTask task) {
              }

              @Override
              public void onDownloadFailed(AppTask task) {
              }
            }
        );
        pickAdTask();
      } else {
        activity.showMessage("获取信息失败");
      }
    } else if (missionType == FENDAO) {
      if (downloadTask != null) {
        AppTaskHelper
            .startAppTask(activity, downloadTask, new DownloadStateListener() {
              @Override
              public void onDownloadStart(AppTask task) {
              }

              @Override
              public void onDownloadProgress(AppTask task) {
                activity.showMessage("已开始下载" + task.name);
              }

              @Override
              public void onDownloadComplete(AppTask task) {
              }

              @Override
              public void onDownloadFailed(AppTask task) {
              }
            });
        pickDownloadTask();
      } else {
        activity.showMessage("获取信息失败");
      }
    } else if (missionType == MISSION_VIEW) {
      // MISSION_VIEW switches to the home page through an event instead of opening an activity.
      rxManager.post(MessageConstants.FRAGMENT_HOMEPAGE, MISSION_VIEW);
    } else if (missionType == NEWS_VIP_TASK) {
      claimNewsReadingBonus();
    } else if (missionType == VIDEO_VIP_TASK) {
      claimVideoBonus();
    } else if (missionType == WITHDRAW_VIP) {
      claimPrivilege();
    } else if (missionType == REQUEST_CHECKIN) {
      onSignClick();
    } else {
      // Every type without a case here is handled by the app helper.
      MartianConfigSingleton.getInstance().appHelper.handleMissionClick(activity, missionType);
    }
  }

  /**
   * Posted so it runs after pending layout. It expands the row by clicking its arrow, then scrolls
   * 120 px past the row's bottom.
   */
  private void scrollToMissionItem(final int missionType) {
    if (scrollView == null) {
      return;
    }

    scrollView.post(new Runnable() {
      @Override
      public void run() {
        int finalMissionType = missionType;
        // HONGBAO_QUIZ has no row of its own here, so the SHIWU_QUIZ row is used instead.
        if (finalMissionType == HONGBAO_QUIZ) {
          finalMissionType = SHIWU_QUIZ;
        }
        View view = topMissionView.findViewWithTag(finalMissionType);
        if (view != null) {
          View loadmore = view.findViewById(R.id.mc_item_loadmore);
          if (loadmore != null) {
            // performClick toggles the hint, so a row whose hint is already open gets collapsed.
            loadmore.performClick();
          }

          int bottom = view.getBottom() + 120;

          scrollView.smoothScrollTo(0, bottom);
        }
      }
    });
  }

  /**
   * Attaches the row only when createMissionItemView returned a new, unparented view; an existing
   * tagged row is just updated.
   */
  public void addMissionItem(MissionItem item) {
    if (activity == null || topMissionView == null) {
      return;
    }


    View itemView = createMissionItemView(activity.getLayoutInflater(), item);
    if (itemView.getParent() == null) {
      topMissionView.addView(itemView);
    }
  }

  /**
   * Draws a random index below the list size, e.g. 0 to 2 for 3 apps, and removes that app so it
   * is not drawn again. An empty list leaves adTask unchanged.
   */
  public void pickAdTask() {
    if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
      return;
    }

    if (appTaskList == null || appTaskList.getApps().size() <= 0) {
      return;
    }

    int number = random.nextInt(appTaskList.getApps().size());

    adTask = appTaskList.getApps().get(number);

    appTaskList.getApps().remove(number);

  }

  /**
   * Uses the same list as pickAdTask, so ad and download picks never return the same entry.
   */
  public void pickDownloadTask() {
    if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
      return;
    }

    if (appTaskList == null || appTaskList.getApps().size() <= 0) {
      return;
    }

    int number = random.nextInt(appTaskList.getApps().size());

    downloadTask = appTaskList.getApps().get(number);

    appTaskList.getApps().remove(number);

  }

  /**
   * Null until the ticker has been built; after that, loadWithdrawNotices returns at once.
   */
  private String[] withdrawTexts;

  public void loadWithdrawNotices() {

    if (withdrawTexts != null) {
      return;
    }

    new WithdrawOrderListRequest() {
      @Override
      public void onDataReceived(RPWithdrawOrderList result) {
        final RPWithdrawOrderList withdrawOrders = result;

        onWithdrawOrders(withdrawOrders);

      }

      public void onWithdrawOrders(final RPWithdrawOrderList withdrawOrders) {
        // With no orders or no activity, the ticker stays hidden and withdrawTexts stays null, so
        // the next call requests again.
        if (withdrawOrders == null
            || withdrawOrders.getWithdrawOrders().size() == 0
            || getMartianActivity() == null) {
          return;
        }

        // The response is handled here and the views are changed on the UI thread.
        getMartianActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            tipsView.setVisibility(View.VISIBLE);

            // A second check on the UI thread makes a later response leave an already built ticker
            // alone.
            if (withdrawTexts != null) {
              return;
            }

            withdrawTexts = new String[withdrawOrders.getWithdrawOrders().size()];

            for (int i = 0; i < withdrawOrders.getWithdrawOrders().size(); i++) {
              RPWithdrawOrder item = withdrawOrders.getWithdrawOrders().get(i);
              // A null order ends the loop and an order without a nickname is skipped; in both
              // cases the matching array slots stay unset.
              if (item == null) {
                break;
              }

              if (StringUtils.isEmpty(item.getNickname())
                  ) {
                continue;
              }

              withdrawTexts[i] = RPAuthManager2.formatNickname(item.getNickname()) +
                  " " + "提现了" + MoneyFormat.formatMoney(item.getMoney())
                  + "元现金" + "到" + MoneyFormat.paymentTypeName(item.getPaymentType())
                  + "  点击查看>";
            }

            tipsSwitcher.setTexts(withdrawTexts);

            // Starts a TipsSlowRotator over the switcher, constructed with 3000, once the texts
            // are set.
            TipsSlowRotator tipsSlowRotator = new TipsSlowRotator(
                tipsSwitcher, 3000);
            tipsSlowRotator.start();
          }
        });
      }

      @Override
      public void onResultError(ErrorResult result) {

      }

      @Override
      protected void showLoading(boolean flag) {
      }

    }.executeParallel();

  }

  @Override
  public void onDestroyView() {
    // Clearing the subscriptions stops event callbacks from touching this fragment's views after
    // they are destroyed.
    super.onDestroyView();

    if (rxManager != null) {
      rxManager.clear();
    }
  }

  /**
   * Mission type numbers are matched against MissionItem.type and used as row view tags.
   */
  private static final int NEWS_VIP_TASK = 202;

  private static final int VIDEO_VIP_TASK = 203;

  private static final int WITHDRAW_VIP = 200;

  private static final int HONGBAO_QUIZ = 111;

  private static final int SHIWU_QUIZ = 106;

  private static final int MISSION_VIEW = 201;

  private static final int AD_TASK = 101;

  private static final int FENDAO = 7;

  private static final int VIDEO_VIP = 5;

  private static final int REQUEST_CHECKIN = 9;

  /**
   * Passed to checkLoginWithCode for the privilege claim; its value equals WITHDRAW_VIP.
   */
  private static final int REQUEST_WITHDRAW_VIP = 200;

  private static final int INIT_MISSION = 108;

  private static final int WITHDRAW_TASK = 204;

  /**
   * Prefix for the per-level first-time key used in showWithdrawGuide.
   */
  private static final String WITHDRAW_HINT_LEVEL = "FRESH_WITHDRAW:";

  /**
   * First-time key that limits the app-wall popup in showWithdrawGuide.
   */
  private static final String MISSION_APP_WALL_OFFERS = "HBNEWS_MISSION_106";

  /**
   * Number of clicks on a row for which it still toggles its hint instead of starting the mission.
   */
  private static final int TASK_CLICK_HINT_TIMES = 2;

  /**
   * Left-time and VIP-flag sentinel: it hides a VIP row and stops loadFreshTasks from requesting
   * again.
   */
  private static final int FRESH_PRODUCT_VIP = -1;

  /**
   * Shows a full-screen popup, anchored to the top of the header card, that offers the app-wall
   * task. It returns when the activity is missing or finishing or the header was never inflated.
   */
  public void showAppWallDialog() {
    if (activity == null || bonusView == null || activity.isFinishing()) {
      return;
    }

    LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View popUpView = layoutInflater.inflate(R.layout.martian_appwall_task_dialog, null);
    final PopupWindow popupWindow = new PopupWindow(
      popUpView,
      WindowManager.LayoutParams.MATCH_PARENT,
      WindowManager.LayoutParams.MATCH_PARENT);

    // Focusable and outside-touchable, so touches outside the content and the back key can dismiss
    // it.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    // Semi-transparent black backdrop
    popupWindow.setBackgroundDrawable(new ColorDrawable(
              0x60000000));
    popupWindow.showAtLocation(bonusView, Gravity.TOP, 0, 0);
    CircleImageView headImage = (CircleImageView) popUpView.findViewById(R.id.tv_account_image);
    int resourceId = R.drawable.ic_launcher;
    headImage.setImageResource(resourceId);
    Button grabMoney = (Button) popUpView.findViewById(R.id.task_grab);
    TextView coinsText = (TextView) popUpView.findViewById(R.id.appwall_coins);
    TextView hintText = (TextView) popUpView.findViewById(R.id.appwall_hint);
    coinsText.setText("赚10000金币");
    hintText.setText("新增大批简单高额微信关注任务");
    grabMoney.setText("立即前往");
    View dialog = popUpView.findViewById(R.id.fr_close);
    dialog.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });
    grabMoney.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The accept button hands mission type 106 to the app helper and then dismisses the popup.
        MartianConfigSingleton.getInstance().appHelper.handleMissionClick(activity, 106);
        popupWindow.dismiss();
      }
    });
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() { }
    });
  }



}
