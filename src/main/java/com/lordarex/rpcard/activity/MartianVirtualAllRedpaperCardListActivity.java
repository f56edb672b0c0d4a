/*
 * Loads the user's red-packet cards from the server page by page into a ListView with a tappable
 * footer, and sends each card tap to activation, grabbing or sharing depending on the card's
 * state. The paging state (page, noMoreCards) is shared by loadCards, its task callback, showCards
 * and updateFooter. Most dialogs call reloadCards when they close, which restarts the list from
 * page 0. A grab goes through PreGrabRedpaperCardAuthTask to a share popup; its button picks
 * WeixinApi session or timeline sharing at random, and the share result decides which hint,
 * success dialog or subclass hook follows. An avatar bitmap and an app task list are fetched in
 * the background at creation and, when present, change the image and content of later shares.
 */
package com.lordarex.rpcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.lordarex.apptask.loader.HeaderAdsLoader;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.adapter.RedpaperCardAdapter;
import com.lordarex.rpcard.auth.task.ActiveRedpaperCardAuthTask;
import com.lordarex.rpcard.auth.task.PreGrabRedpaperCardAuthTask;
import com.lordarex.rpcard.auth.task.RedpaperCardsTask;
import com.lordarex.rpcard.request.auth.MartianActiveRedpaperCardParams;
import com.lordarex.rpcard.request.auth.MartianGetRedpaperCardsParams;
import com.lordarex.rpcard.request.auth.MartianPreGrabRedpaperCardParams;
import com.lordarex.rpcard.response.RCGrabUser;
import com.lordarex.rpcard.response.RedpaperCard;
import com.lordarex.rpcard.response.RedpaperCardList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * Subclasses supply user state, links, share text and the follow-up actions through the abstract
 * methods at the end; card taps and share results call into them, for example onCardShared after a
 * successful card share.
 */
public abstract class MartianVirtualAllRedpaperCardListActivity
    extends MartianActivity {
  /**
   * Stays null until the first page of cards arrives. onStart, the scroll listener and
   * updateFooter treat null as "nothing loaded yet".
   */
  private RedpaperCardAdapter adapter;
  private ListView listView;
  private LinearLayout loadingView;
  private TextView footerText;
  /**
   * Picked at random from appTaskList by pickShareTask. It stays null until the task list arrives,
   * and it is read only in the random half of type-0 shares.
   */
  private AppTask shareTask;
  private AppTaskList appTaskList;

  /**
   * Index of the next page to request. It advances only after a page has been shown, and
   * reloadCards resets it to 0.
   */
  private int page = 0;
  /**
   * Set when a page comes back with fewer than 10 cards or with a null list. While it is set,
   * loadCards only refreshes the footer text.
   */
  private boolean noMoreCards = false;

  /**
   * Written by downloadShareBitmap on a background thread. While it is null or recycled, shares
   * use the launcher icon instead.
   */
  private Bitmap shareBitmap; //分享时使用的头像图片
  /**
   * Built while the object is being constructed, by calling the subclass's getAppName before the
   * subclass's own fields are initialized, so that override must not depend on them. Both share
   * methods overwrite this field before each send.
   */
  public String shareText =
      getAppName() + "刚刚偷走了你一个现金红包，赶快抢回来！！！";
  public String shareDesc = "";
  /**
   * Set only in the grab path, from the tapped card, so the popup shows the header of the card
   * grabbed most recently.
   */
  private String shareHeader; //分享弹窗中显示的头像
  /**
   * True when the current share's text and link come from shareTask or from
   * getShareTitle/getShareLink2. The success callbacks read it later to choose the event name they
   * report.
   */
  private boolean usingTuiaTask = false;

  /**
   * Reset to true each time the share popup opens and cleared only by its share button. The
   * popup's dismiss listener shows the "must share" hint while it is still true.
   */
  private boolean shareHintPending = true;
  /**
   * Holds the last positive money value from a grab; zero or negative replies leave it unchanged.
   * buildShareMessage puts it into the share text.
   */
  private int lastGrabMoney = 0;

  /**
   * Used only by randomAppTask; randomChoice uses Math.random instead.
   */
  Random random = new Random();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Sets up the views and starts the avatar download and the app task list load. Loading cards
    // is left to onStart.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.martian_activity_redpaper_card_unactived);
    setActionBarVisible(true);
    initActionBar();
    View actionbar = findViewById(R.id.action_bar);
    TextView title = (TextView) actionbar.findViewById(R.id.tv_red_reading_title);
    title.setText("好友红包卡");
    TextView rightText = (TextView) actionbar.findViewById(R.id.actionbar_share);
    rightText.setText("添加好友");
    loadingView = (LinearLayout) findViewById(R.id.fr_loading_hint);
    listView = (ListView) findViewById(R.id.friend_redpaper_unactived_gridview);
    // The footer is added before any adapter is set, which older Android releases require for
    // addFooterView.
    View footer = getLayoutInflater().inflate(R.layout.martian_list_footer_view, null);
    footerText = (TextView) footer.findViewById(R.id.tv_footer_text);
    listView.addFooterView(footer);

    // A footer tap asks for the next page. Once noMoreCards is set, this only refreshes the footer
    // text.
    footer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        loadMore();
      }
    });

    listView.setOnScrollListener(new OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter's loading is paused while the list scrolls and resumed when it goes idle.
        // Before the first page arrives there is no adapter to tell.
        if (adapter == null) {
          return;
        } else if (scrollState == SCROLL_STATE_IDLE) {
          adapter.resumeLoading();
        } else {
          adapter.pauseLoading();
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstItem, int visibles,
                           int totals) {}

    });
    // Both calls finish in the background. Their results affect only later shares, not the card
    // list.
    loadShareBitmap();
    loadShareAds();
  }

  /**
   * Returns without fetching when there is no auth manager, no token or an empty header URL.
   * Otherwise it downloads on an AsyncTask so the network call stays off the main thread.
   */
  public void  loadShareBitmap() {
    // 用户头像
    final RPAuthManager manager = RPAuthManager.onStart();
    if (manager == null || manager.getToken() == null || StringUtils.isEmpty(manager.getToken().getHeader())) {
      return;
    }
    new AsyncTask(){
      @Override
      protected Object doInBackground(Object[] params) {
        downloadShareBitmap(manager.getToken().getHeader());
        return null;
      }
    }.execute();
  }

  /**
   * Decodes the HTTP response body straight into shareBitmap. On an IOException, including a
   * malformed URL, the field keeps its previous value. If the data cannot be decoded, decodeStream
   * returns null, so shares fall back to the launcher icon.
   */
  public void downloadShareBitmap(String stringUrl) {
    try {
      URL url = new URL(stringUrl);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setDoInput(true);
      connection.connect();
      InputStream input = connection.getInputStream();
      this.shareBitmap = BitmapFactory.decodeStream(input);
    } catch (IOException e) {
      return;
    }
  }

  @Override
  protected void onStart() {
    // Only the first start loads page 0. Later starts, such as returning from another screen, keep
    // the list already shown because the adapter exists.
    if (adapter == null) {
      loadMore();
    }
    super.onStart();
  }

  /**
   * Shows the loading text first; updateFooter replaces it once the task reports back.
   */
  public void loadMore() {
    footerText.setText("努力加载中...");
    loadCards();
  }

  /**
   * Starts again from page 0, so the list is replaced with fresh first-page contents.
   */
  private void reloadCards() {
    // page must be 0 before loadCards runs, because the request reads it and showCards uses page 0
    // to replace the adapter instead of appending.
    page = 0;
    noMoreCards = false;
    loadCards();
  }


  /**
   * Requests the current page with type 1 on a parallel task. The reply goes to onRedpaperCards
   * and failures go to onError. page itself advances only inside the reply handler.
   */
  public void loadCards() {
    if (noMoreCards) {
      updateFooter();
      return;
    }

    // Captures the page number at send time so that the reply can be compared with whatever page
    // is current when it arrives.
    final int requestedPage = page;
    final RedpaperCardsTask cardsTask = new RedpaperCardsTask(this) {
      @Override
      public void onDataReceived(Object object) {
        onRedpaperCards((RedpaperCardList) object);
      }

      @Override
      protected void onError(ErrorResult error) {
        // page is left unchanged on error, so the next footer tap retries the same page.
        loadingView.setVisibility(View.GONE);
        showMessage(error.toString());
        updateFooter();
      }

      public void onRedpaperCards(RedpaperCardList cards) {
        loadingView.setVisibility(View.GONE);
        // A reply for a page that has already come in, after a second tap, is dropped.
        if (requestedPage != page) {
          return;
        }
        // A null reply or a null list ends paging without adding anything to the list.
        if (cards == null || cards.getRedpaperCards() == null) {
          noMoreCards = true;
          return;
        }
        // 10 is the page size: a shorter page is the last one. With 23 cards, pages 0 and 1 are
        // full and page 2 brings 3 cards, which sets the flag. With exactly 20 cards, page 2 comes
        // back empty (size 0 < 10) and ends paging the same way.
        if (cards.getRedpaperCards().size() < 10) {
          noMoreCards = true;
        }
        showCards(cards.getRedpaperCards());
        // Incremented only after showCards, which needs the old value to tell a first page (0)
        // from a later one.
        page++;
        updateFooter();
      }

      @Override
      protected void showLoading(boolean start) {
        updateFooter();
      }
    };
    // The params object belongs to the task and must be filled in before executeParallel.
    MartianGetRedpaperCardsParams param =
        (MartianGetRedpaperCardsParams) cardsTask.getParams();
    param.setType(1);
    param.setPage(page);
    cardsTask.executeParallel();
  }

  /**
   * Creates the adapter and attaches it to the list for page 0 (the first load or a reload). Later
   * pages pass the new list to setCards on the same adapter, which appends it.
   */
  private void showCards(List<RedpaperCard> cards) {
    // On the first load, or when page is 0 after a reload, a new adapter replaces the old list
    // entirely. Later pages append to the existing one.
    if (adapter == null || page == 0) {
      adapter = new RedpaperCardAdapter(
          this, new RedpaperCardAdapter.OnCardClickListener() {
            @Override
            public void onItemClick(int position) {
              // Positions with no card behind them are ignored.
              if (adapter.getItem(position) == null) {
                return;
              }
              RedpaperCard card = (RedpaperCard) adapter
                  .getItem(position);
              if (card == null) {
                return;
              }

              // An unactivated card leads to one of three dialogs. If its deadline has passed, a
              // hint offers to invite again through shareToFriend type 1. If this user is the
              // inviter, a hint offers to notify the friend through inviteFriendWeixin. Otherwise
              // the activation dialog shows the card's coin cost.
              if (card.getActive() == 0) {

                if (RPAuthManager2.isTimeReached(card.getActiveDeadline())) {
                  showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
                      listView, "红包卡已过期", "重新邀请好友", true, true);
                  return;

                } else if (card.getInviter().equals(getRpUserId())) {

                  showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
                      listView, "红包卡未激活", "通知好友激活该红包卡", true, false);
                } else {

                  showActivateDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
                      card.getActiveCoins(), card.getRcid());
                }

              } else {
                // For an activated card: once the next grab time is reached, its header is
                // remembered and a grab starts. Before that, the card is handed straight to
                // onCardShared.
                if (RPAuthManager2.isTimeReached(card.getNextGrabTime())) {
                  shareHeader = card.getHeader();
                  grabCard(card);
                } else {
                  onCardShared(card);
                }
              }
              adapter.notifyDataSetChanged();
            }
          }, isShareEnabled());
      adapter.setCards(cards);
      listView.setAdapter(adapter);
    } else {
      adapter.setCards(cards);
    }
    // Called in both branches, so appended cards show up without resetting the list.
    adapter.notifyDataSetChanged();
  }

  /**
   * Shows the loading overlay and sends a pre-grab request for the card's rcid. The reply is
   * handled in handleGrabUser, and any error hides the overlay again.
   */
  public void grabCard(final RedpaperCard card) {
    loadingView.setVisibility(View.VISIBLE);
    PreGrabRedpaperCardAuthTask task = new PreGrabRedpaperCardAuthTask(this) {
      @Override
      public void onDataReceived(Object object) {
        handleGrabUser((RCGrabUser) object);
      }
      @Override
      protected void onError(ErrorResult error) {
        loadingView.setVisibility(View.GONE);
        showMessage("红包领取失败" + error.toString());
      }

      public void handleGrabUser(RCGrabUser user) {
        loadingView.setVisibility(View.GONE);
        if (user == null) {
          return;
        }

        // Only a positive amount is stored, so a coins-only grab keeps the earlier money in the
        // share message.
        if (user.getMoney() > 0) {
          lastGrabMoney = user.getMoney();
        }

        // 不可领取且没有现金时直接按已分享处理，否则弹出分享弹窗
        if (!isGrabbable() && user.getMoney() <=0) {
          onCardShared(card);
        } else {
          showSharePopupDelayed(MartianVirtualAllRedpaperCardListActivity.this,
              listView, user.getCoins(), false, card, user.getMoney());
        }
      }

      @Override
      protected void showLoading(boolean start) {}
    };
    MartianPreGrabRedpaperCardParams params = (MartianPreGrabRedpaperCardParams) task.getParams();
    params.setRcid(card.getRcid());
    task.executeParallel();
  }

  /**
   * If no task list has arrived yet, or it is empty, the previous shareTask is kept.
   */
  public void pickShareTask() {
    AppTask task = randomAppTask();
    if (task == null) {
      return;
    }

    this.shareTask = task;
  }

  /**
   * Picks a uniform index in [0, size); with 3 apps the index is 0, 1 or 2. Returns null when
   * there is no list or the list is empty.
   */
  public AppTask randomAppTask() {
    if (this.appTaskList != null
        && this.appTaskList.getApps().size() > 0) {
      int randomIndex = random.nextInt(this.appTaskList.getApps().size());
      return this.appTaskList.getApps().get(randomIndex);
    } else {
      return null;
    }
  }

  /**
   * Of the loader's callbacks, only onAppTaskListLoaded acts. It stores the list and picks a share
   * task right away. Errors and single-ad callbacks are ignored.
   */
  public void loadShareAds() {
    HeaderAdsLoader headerAdsLoader =
        new HeaderAdsLoader(getAppContext(), getAdSlot()) {
          @Override
          public void onResultError(ErrorResult errorResult) {}

          @Override
          public void onAppTaskReady(AppTask taskAd) {}

          @Override
          public void onNativeAdMatched(SMNativeAdsResult result,
                                        AppTask taskAd) {}

          @Override
          public void onAppTaskListLoaded(AppTaskList appTasks) {
            MartianVirtualAllRedpaperCardListActivity.this.appTaskList = appTasks;
            pickShareTask();
          }

          @Override
          protected void showLoading(boolean start) {}
        };
    // The endpoint depends on ImageLoader.testMode.
    if (ImageLoader.testMode) {
      headerAdsLoader.fetchHeaderAds("http://203.0.113.10/testredpaper/dv/get_tuia_share_ads.do");
    } else {
      headerAdsLoader.fetchHeaderAds("http://api.cardapp.example/redpaper/dv/get_tuia_share_ads.do");
    }

  }

  /**
   * Posts to the parent's message queue with a 200 ms delay. showSharePopup checks the activity
   * again when it runs, and any exception thrown while showing the popup is swallowed.
   */
  public void showSharePopupDelayed(final MartianActivity activity, final View parent, final int coins, final boolean grabFirst, final RedpaperCard card, final int money) {
    if (activity == null || parent == null || activity.isFinishing()) {
      return;
    }
    parent.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          showSharePopup(activity, parent, coins, grabFirst,card, money);
        } catch (Exception e) {
        }
      }
    }, 200);
  }

  /**
   * Opens a bottom popup with the reward and a share button. With grabFirst set, it becomes the
   * second-chance version used after a cancelled share: the money row is hidden and the text says
   * sharing is required.
   */
  public void showSharePopup(final MartianActivity activity, final View parent, final int coins, final boolean grabFirst,
                             final RedpaperCard card, final int money) {

    if (activity == null || parent == null || activity.isFinishing()) {
      return;
    }
    // Reset on every opening, so closing the popup without sharing triggers the hint in the
    // dismiss listener.
    shareHintPending = true;
    LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
    final View popupView = layoutInflater.inflate(R.layout.martian_popupwindow_friend_redpaper_share, null);
    //创建一个PopupWindow对象
    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    //使其聚集
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    //设置半透明背景
    int alpha = 0x60000000;
    popupWindow.setBackgroundDrawable(new ColorDrawable(alpha));
    //显示在屏幕底部
    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    // Consumes every touch. Only an ACTION_UP above the top of the fr_share area closes the popup.
    // If fr_share starts at y=400, a release at y=250 closes it, while one at y=500 does not.
    popupView.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        View listRoot = popupView.findViewById(R.id.fr_share);

        int listRootTop = listRoot.getTop();
        int touchTop = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {

          // 点击分享区域以外时关闭弹窗
          if (touchTop < listRootTop) {
            shareHintPending = true;
            popupWindow.dismiss();
          }
        }
        return true;
      }
    });

    View moneyView = popupView.findViewById(R.id.fr_money_view);
    TextView grabMoney = (TextView) popupView.findViewById(R.id.fr_money);
    // With money 150 and coins 20, the label is "¥" plus MoneyFormat's rendering of 150, then
    // "+20". With money 0, it is just "20".
    if (money > 0) {
      grabMoney.setText("¥" + MoneyFormat.format(money) + "+" + coins);
    } else {
      grabMoney.setText(""+coins);
    }

    TextView text_grab_hint = (TextView) popupView.findViewById(R.id.fr_grab_hint);
    TextView text_hint_1 = (TextView) popupView.findViewById(R.id.fr_hint_one);
    TextView text_hint_2 = (TextView) popupView.findViewById(R.id.fr_hint_two);
    TextView text_grab = (TextView) popupView.findViewById(R.id.fr_grab);

    ImageView image_header = (ImageView) popupView.findViewById(R.id.martian_popup_header);
    // Without a shareHeader, the image view keeps whatever the layout gives it.
    if (!StringUtils.isEmpty(shareHeader)) {
      ImageLoader.displayImage(shareHeader, image_header,
          new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});

    }

    if (grabFirst) {
      moneyView.setVisibility(View.GONE);
      text_grab_hint.setText("红包领取失败");
      text_hint_1.setText("只有分享成功");
      text_hint_1.setTextSize(30);
      text_hint_1.setPadding(16,36,16,36);
      text_hint_2.setText("才能拿到红包");
      text_hint_2.setTextSize(30);
      text_hint_2.setPadding(16,0,16,36);
      text_grab.setText("确定并分享");
    }

    text_grab.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Must be cleared before dismiss, because the dismiss listener reads it to decide whether
        // to show the "must share" hint.
        shareHintPending = false;
        shareCard(grabFirst, card);
        popupWindow.dismiss();
      }
    });
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Reached by an outside tap, the back key, or any dismissal other than the share button.
        if (shareHintPending) {
          showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
              listView, "红包领取失败！", "必须分享才能领取红包", false, false);
        }
        System.out.println("popWindow消失");
      }
    });
  }

  /**
   * A coin flip sends the card share (type 0) either to a single chat or to the timeline, each
   * carrying the same grabFirst flag and card.
   */
  private void shareCard(final boolean grabFirst, final RedpaperCard card) {
    if (randomChoice()) {
      shareToFriend(MartianVirtualAllRedpaperCardListActivity.this, grabFirst, card, 0);
    } else {
      shareToCircle(MartianVirtualAllRedpaperCardListActivity.this, grabFirst, card, 0);
    }
  }
  /**
   * Returns true with a probability of about one half.
   */
  public static boolean randomChoice() {
    return Math.random() < 0.5;
  }

  /**
   * The footer has three states: no cards yet (or an empty adapter), everything loaded, or more to
   * load on tap.
   */
  private void updateFooter() {
    if (adapter == null || adapter.getCount() == 0) {
      footerText.setText("没有待激活的红包卡");
      return;
    }
    if (noMoreCards) {
      footerText.setText("已全部加载");
    } else {
      footerText.setText("点击加载更多");
    }
  }

  public void onBackClick(View v) {
    finish();
  }

  public void onShareClick(View v) {
    showInviteDialog(MartianVirtualAllRedpaperCardListActivity.this, listView);
  }

  /**
   * Runs showHintDialog 200 ms later on the parent's queue, and is skipped if the activity is
   * already finishing.
   */
  public void showHintDialogDelayed(final MartianActivity activity, final View parent, final String title, final String text,
                                    final boolean notifyToReceive, final boolean inviteNew) {

    if (parent == null || isFinishing()) {
      return;
    }

    parent.postDelayed(new Runnable() {
      @Override
      public void run() {
        showHintDialog(activity, parent, title, text, notifyToReceive, inviteNew);
      }
    }, 200);
  }

  /**
   * Opens a full-screen centered hint. When notifyToReceive is set, the button text becomes a
   * notify-friend label. Every dismissal reloads the list from page 0.
   */
  public void showHintDialog(final MartianActivity activity, final View parent, final String title, final String text,
      final boolean notifyToReceive, final boolean inviteNew) {
    if (parent == null || isFinishing()) {
      return;
    }

    LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
    View popupView = layoutInflater.inflate(R.layout.martian_share_hint_dialog, null);
      //创建一个PopupWindow对象
    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    //设置半透明背景
    int alpha = 0x60000000;
    popupWindow.setBackgroundDrawable(new ColorDrawable(alpha));
    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    final TextView knownButton = (TextView) popupView.findViewById(R.id.fr_known);
    TextView hintTitle = (TextView) popupView.findViewById(R.id.fr_hint_title);
    hintTitle.setText(title);
    TextView hintText = (TextView) popupView.findViewById(R.id.fr_hint_string);
    hintText.setText(text);
    if (notifyToReceive) {
      knownButton.setText("通知好友");
    }
    popupView.findViewById(R.id.fr_close).setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });
    // Dismisses first. With notifyToReceive set, inviteNew chooses between an invite share
    // (shareToFriend type 1, no card) and a friend notification. Without notifyToReceive, the
    // button only closes the dialog.
    knownButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        if (notifyToReceive) {
          if (inviteNew) {
            shareToFriend(MartianVirtualAllRedpaperCardListActivity.this, false, null, 1);
          } else {
            inviteFriendWeixin(MartianVirtualAllRedpaperCardListActivity.this);
          }
        }
      }
    });

    // Fires for the close button, the main button and outside taps alike, so any closing refreshes
    // the cards.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        reloadCards();
      }
    });
  }

  /**
   * Sends the invite link to a single chat with the launcher icon. Failure and cancel lead to hint
   * dialogs; success shows a success dialog and reports an event.
   */
  public void inviteFriendWeixin(final Activity activity) {
   final String inviteLink = getInviteLink();

    WeixinApi.getInstance().shareToSession("咱俩的红包卡已生成，快去激活一下", "gogogo", inviteLink,R.drawable.ic_launcher, new
        WeixinApi.ShareCallback() {
      @Override
      public void onFailure(String errorMsg) {
        showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
            "好友通知失败！", errorMsg, false, false);
      }

      @Override
      public void onCancel() {
        showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
            "好友通知取消！", "只有激活了红包卡才能领红包哦", false, false);
      }

      @Override
      public void onSuccess() {
        showSuccessDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
            "通知成功，静待好友激活红包卡", "等待好友激活");
        ActionReporter.reportAppEvent(activity,"shared", "card_weixinfriend_active");      }

      @Override
      public void onStart() {

      }
    });
  }

  /**
   * Unlike the other delayed helpers, this does not check isFinishing here; showActivateDialog
   * does that check when the delay ends.
   */
  public void showActivateDialogDelayed(final MartianActivity activity, final View parent, final int coins, final Long rcid) {
    if (parent == null) {
      return;
    }
    parent.postDelayed(new Runnable() {
      @Override
      public void run() {
        showActivateDialog(activity, parent, coins, rcid);
      }
    }, 200);
  }

  /**
   * Shows the coin cost of activation. The activate button sends the request; closing the dialog
   * in any way reloads the list.
   */
  public void showActivateDialog (final MartianActivity activity, final View parent, final int coins, final Long rcid) {

    if (parent == null || isFinishing()) {
      return;
    }

    LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
    View popupView = layoutInflater.inflate(R.layout.martian_activite_hint_dialog, null);
    //创建一个PopupWindow对象
    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    //设置半透明背景
    int alpha = 0x60000000;
    popupWindow.setBackgroundDrawable(new ColorDrawable(alpha));
    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    final View activeButton = popupView.findViewById(R.id.fr_active);
    TextView activeString = (TextView) popupView.findViewById(R.id.fr_active_string);
    // The coin cost is shown as a plain count.
    activeString.setText("激活该红包卡需消费" + coins + "金币");
    popupView.findViewById(R.id.fr_close).setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });
    activeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The request goes out before dismiss, so the reload triggered by dismiss may run before
        // the reply arrives. The success dialog's own dismissal reloads again afterwards.
        activateCard(rcid);
        popupWindow.dismiss();
      }
    });

    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        reloadCards();
      }
    });
  }

  /**
   * Sends the activation request for the given rcid. Success opens a success dialog after 500 ms;
   * an error shows the error text only.
   */
  public void activateCard(Long rcid) {
    ActiveRedpaperCardAuthTask task = new ActiveRedpaperCardAuthTask(this) {

      @Override
      public void onDataReceived(Object object) {
        onRedpaperCardActivated((RedpaperCard) object);
      }
      @Override
      protected void onError(ErrorResult error) {
        showMessage(error.toString());
      }

      public void onRedpaperCardActivated(RedpaperCard card) {
        showSuccessDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
            listView, "成功激活红包卡", "偷红包模式开启");
      }

      @Override
      protected void showLoading(boolean start) {

      }
    };

    ((MartianActiveRedpaperCardParams) task.getParams()).setRcid(rcid);
    task.executeParallel();
  }


  /**
   * Uses a 500 ms delay, compared with 200 ms for the hint and share popups.
   */
  public void showSuccessDialogDelayed(final MartianActivity activity, final View parent, final String title, final String text) {
    if (parent == null || isFinishing()) {
      return;
    }
    parent.postDelayed(new Runnable() {
      @Override
      public void run() {
        showSuccessDialog(activity, parent, title, text);
      }
    }, 500);
  }

  /**
   * Shows a two-line message. Both buttons only dismiss, and every dismissal reloads from page 0.
   */
  public void showSuccessDialog(final MartianActivity activity, final View parent, final String title, final String text) {

    if (parent == null || isFinishing()) {
      return;
    }

    LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
    View popupView = layoutInflater.inflate(R.layout.martian_success_operation_dialog, null);
    //创建一个PopupWindow对象
    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    //设置半透明背景
    int alpha = 0x60000000;
    popupWindow.setBackgroundDrawable(new ColorDrawable(alpha));
    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    final View knownBtn = popupView.findViewById(R.id.fr_success_known);
    TextView hint_1 = (TextView) popupView.findViewById(R.id.fr_success_hint1);
    TextView hint_2 = (TextView) popupView.findViewById(R.id.fr_success_hint2);
    hint_1.setText(title);
    hint_2.setText(text);
    popupView.findViewById(R.id.fr_close).setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });
    knownBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });

    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        reloadCards();
      }
    });

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 10001 with RESULT_OK is handled here; the result is still passed on to
    // super in every case.
    if (requestCode == 10001) {
      if (resultCode == RESULT_OK) {
        reloadCards();
        // refreshCards is called only while an auth manager exists.
        if (RPAuthManager.onStart() != null) {
          refreshCards();
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The two choices hand over to onInviteByCircle or onInviteByFriend after closing. Dismissing
   * this dialog does not reload the cards.
   */
  public void showInviteDialog(final MartianActivity activity,
                               final View parent) {
    LayoutInflater layoutInflater =
        (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
    View popupView =
        layoutInflater.inflate(R.layout.martian_invite_friend_dialog, null);
    //创建一个PopupWindow对象
    final PopupWindow popupWindow = new PopupWindow(
        popupView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    //设置半透明背景
    int alpha = 0x60000000;
    popupWindow.setBackgroundDrawable(new ColorDrawable(alpha));
    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    final View shareFriendLayout = popupView.findViewById(R.id.fr_share_friend);
    final View shareCircleLayout = popupView.findViewById(R.id.fr_share_circle);
    popupView.findViewById(R.id.fr_invite_close)
        .setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
            popupWindow.dismiss();
          }
        });
    shareCircleLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        onInviteByCircle();
      }
    });
    shareFriendLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        onInviteByFriend();
      }
    });

    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {}
    });
  }

  /**
   * Includes the formatted amount when the last grab brought money; otherwise a general message.
   * Both forms start with getAppName.
   */
  public String buildShareMessage() {
    if (lastGrabMoney > 0) {
       return getAppName() + "刚刚偷走您" + MoneyFormat.format(lastGrabMoney) +
          "元现金红包，赶快抢回来！！！";
    } else {
      return getAppName() + "刚刚偷走您一个现金红包，赶快抢回来！！！";
    }
   }

  /**
   * Returns "" when there is no auth manager, token or uid, which shareToFriend uses to fall back
   * to its fixed description.
   */
  private String buildInviteCodeText() {
    if (RPAuthManager.onStart() != null && RPAuthManager.onStart().getToken() != null
        && RPAuthManager.onStart().getToken().getUid() != null) {
      return "邀请码：" + RPAuthManager.onStart().getToken().getUid().toString();
    } else {
      return "";
    }
  }

  /**
   * Fills shareText, shareDesc, link and usingTuiaTask, then sends to the timeline. The avatar
   * bitmap is used when available, otherwise the launcher icon. Callbacks branch on type: 0 for a
   * card share, 1 for an invite.
   */
  public void shareToCircle(final Activity activity, final boolean grabFirst,
                            final RedpaperCard card, final int type) {
    String link = getDefaultLink();

    // Users who are not new get the invite code in front. For uid 12345, the text is the
    // invite-code prefix, "12345", a space, and then the share message.
    if (!isNewUser()) {
      shareText = buildInviteCodeText() + " " + buildShareMessage();
    } else {
      shareText = buildShareMessage();
    }
    shareDesc = shareText;
    usingTuiaTask = false;

    // Only card shares (type 0) can get alternate content, and only in about half of the calls;
    // invites always keep the defaults.
    if (randomChoice() && type == 0) {
      if (isTuiaBlocked()
          || shareTask == null
          || StringUtils.isEmpty(shareTask.title)
          || StringUtils.isEmpty(shareTask.homepageUrl)
          || StringUtils.isEmpty(shareTask.desc)) {
        // buildShareMessage always contains fixed text, so this fallback depends in practice on
        // getShareLink2 being non-empty. Otherwise the default text and link stay.
        if (!StringUtils.isEmpty(buildShareMessage()) && !StringUtils.isEmpty(getShareLink2())) {
          shareText = getShareTitle();
          link = getShareLink2();
          shareDesc = shareText;
          usingTuiaTask = true;
        }
      }    else {
        shareText = shareTask.title;
        link = shareTask.homepageUrl;
        shareDesc = shareTask.desc;
        usingTuiaTask = true;
      }
    }

    if (shareBitmap != null && !shareBitmap.isRecycled()) {
      // Any exception thrown while sending is caught and ignored, and then no dialog appears.
      try {
        WeixinApi.getInstance().shareToTimeline(shareText, shareDesc, link, shareBitmap, new
            WeixinApi.ShareCallback() {
          @Override
          public void onFailure(String errorMsg) {
            if (type == 0) {
              showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
                  "红包领取失败！", errorMsg, false, false);
            } else if (type == 1) {
              showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
                  listView, "好友添加失败！", errorMsg, false, false);
            }
          }

          // The first cancel of a card share reopens the popup in grabFirst mode with coins 0 and
          // money 0. A cancel from that second popup shows the "must share" hint instead.
          @Override
          public void onCancel() {
            if (type == 0) {
              if (!grabFirst) {
                showSharePopupDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView, 0, true, card, 0);
              } else {
                showHintDialogDelayed((MartianActivity) activity, listView,
                    "红包领取失败！", "必须分享才能领取红包", false, false);
              }
            } else if (type == 1) {
              showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
                  listView, "添加好友可以获得更多红包卡", "感觉错过了几个亿！", false, false);
            }
          }

          @Override
          public void onSuccess() {
            if (type == 0) {
              onShareSuccess();
              onCardShared(card);
            } else if (type == 1) {
              showSuccessDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
                  "分享成功", "等待好友激活");
            }
            // usingTuiaTask is read when the callback runs, so the event name follows the content
            // chosen for this share unless another share has started since.
            if (usingTuiaTask) {
              ActionReporter.reportAppEvent(activity,"shared", "tuia_circle");
            } else {
              if (type == 0) {
                ActionReporter.reportAppEvent(activity,"shared", "card_weixincircle_header");
              } else {
                ActionReporter.reportAppEvent(activity,"shared", "card_weixincircle_header_invite");
              }
            }
          }

          @Override
          public void onStart() {

          }
        });
      } catch (Exception e) {
      }
    } else {
      // Same callbacks as the bitmap path, but the timeline event names differ.
      WeixinApi.getInstance().shareToTimeline(shareText, shareDesc, link, R.drawable.ic_launcher, new
        WeixinApi.ShareCallback() {
      @Override
      public void onFailure(String errorMsg) {
        if (type == 0) {
          showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
              "红包领取失败！", errorMsg, false, false);
        } else if (type == 1) {
          showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
              listView, "好友添加失败！", errorMsg, false, false);
        }
      }

      @Override
      public void onCancel() {
        if (type == 0) {
          if (!grabFirst) {
            showSharePopupDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView, 0, true, card, 0);
          } else {
            showHintDialogDelayed((MartianActivity) activity, listView,
                "红包领取失败！", "必须分享才能领取红包", false, false);
          }
        } else if (type == 1) {
          showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
              listView, "添加好友可以获得更多红包卡", "感觉错过了几个亿！", false, false);
        }
      }

      @Override
      public void onSuccess() {
        if (type == 0) {
          onShareSuccess();
          onCardShared(card);
        } else if (type == 1) {
          showSuccessDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
              "分享成功", "等待好友激活");
        }
        if (usingTuiaTask) {
          ActionReporter.reportAppEvent(activity,"shared", "tuia_circle");
        } else {
          if (type == 0) {
            ActionReporter.reportAppEvent(activity,"shared", "card_weixincircle");
          } else {
            ActionReporter.reportAppEvent(activity,"shared", "card_weixincircle_header");
          }
        }
      }

      @Override
      public void onStart() {

      }
    });
    }
  }

  /**
   * Same structure as shareToCircle, but sends to a single chat. The description is a fixed phrase
   * for new users or when there is no invite code; otherwise it is the invite code text.
   */
  public void shareToFriend(final Activity activity, final boolean
      grabFirst, final RedpaperCard card, final int type) {
    String link = getDefaultLink();
    shareText = buildShareMessage();
    if (isNewUser() || StringUtils.isEmpty(buildInviteCodeText())) {
      shareDesc = "天天过大年";
    } else {
      shareDesc = buildInviteCodeText();
    }
    usingTuiaTask = false;

    if (randomChoice() && type == 0) {
      if (isTuiaBlocked()
          || shareTask == null
          || StringUtils.isEmpty(shareTask.title)
          || StringUtils.isEmpty(shareTask.homepageUrl)
          || StringUtils.isEmpty(shareTask.desc)) {
        if (!StringUtils.isEmpty(buildShareMessage()) && !StringUtils.isEmpty(getShareLink2())) {
          shareText = getShareTitle();
          link = getShareLink2();
          shareDesc = shareText;
          usingTuiaTask = true;
        }
      }    else {
        shareText = shareTask.title;
        link = shareTask.homepageUrl;
        shareDesc = shareTask.desc;
        usingTuiaTask = true;
      }
    }
    // Exceptions on the bitmap path are swallowed, as in shareToCircle.
    if (shareBitmap != null && !shareBitmap.isRecycled()) {
      try {
        WeixinApi.getInstance().shareToSession(shareText, shareDesc, link, shareBitmap,new
            WeixinApi.ShareCallback() {
          @Override
          public void onFailure(String errorMsg) {
            if (type == 0) {
              showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
                  "红包领取失败！", errorMsg, false, false);
            } else if (type == 1) {
              showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
                  listView, "好友添加失败！", errorMsg, false, false);
            }
          }

          // The same two-step cancel handling as in shareToCircle: first the grabFirst popup, then
          // the "must share" hint.
          @Override
          public void onCancel() {
            if (type == 0) {
              if (!grabFirst) {
                showSharePopupDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView, 0, true, card, 0);
              } else {
                showHintDialogDelayed((MartianActivity) activity, listView,
                    "红包领取失败！", "必须分享才能领取红包", false, false);
              }
            } else if (type == 1) {
              showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
                  listView, "添加好友可以获得更多红包卡", "感觉错过了几个亿！", false, false);
            }
          }

          @Override
          public void onSuccess() {
            if (type == 0) {
              onShareSuccess();
              onCardShared(card);
            } else if (type == 1) {
              showSuccessDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
                  "分享成功", "等待好友激活");
            }
            if (usingTuiaTask) {
              ActionReporter.reportAppEvent(activity,"shared", "tuia");
            } else {
              if (type == 0) {
                ActionReporter.reportAppEvent(activity,"shared", "card_weixinfriend_header");
              } else {
                ActionReporter.reportAppEvent(activity,"shared", "card_weixinfriend_header_invite");
              }
            }
          }

          @Override
          public void onStart() {

          }
        });
      } catch (Exception e) {
      }
    } else {

    // Falls back to the launcher icon when no usable avatar bitmap exists.
    WeixinApi.getInstance().shareToSession(shareText, shareDesc, link, R.drawable.ic_launcher,
        new WeixinApi.ShareCallback() {
      @Override
      public void onFailure(String errorMsg) {
        if (type == 0) {
          showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
              "红包领取失败！", errorMsg, false, false);
        } else if (type == 1) {
          showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
              listView, "好友添加失败！", errorMsg, false, false);
        }
      }

      @Override
      public void onCancel() {
        if (type == 0) {
          if (!grabFirst) {
            showSharePopupDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView, 0, true, card, 0);
          } else {
            showHintDialogDelayed((MartianActivity) activity, listView,
                "红包领取失败！", "必须分享才能领取红包", false, false);
          }
        } else if (type == 1) {
          showHintDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this,
              listView, "添加好友可以获得更多红包卡", "感觉错过了几个亿！", false, false);
        }
      }

      @Override
      public void onSuccess() {
        if (type == 0) {
          onShareSuccess();
          onCardShared(card);
        } else if (type == 1) {
          showSuccessDialogDelayed(MartianVirtualAllRedpaperCardListActivity.this, listView,
              "分享成功", "等待好友激活");
        }
        if (usingTuiaTask) {
          ActionReporter.reportAppEvent(activity,"shared", "tuia");
        } else {
          if (type == 0) {
            ActionReporter.reportAppEvent(activity,"shared", "card_weixinfriend");
          } else {
            ActionReporter.reportAppEvent(activity,"shared", "card_weixinfriend");
          }
        }
      }

      @Override
      public void onStart() {

      }
    });
    }

  }

  /**
   * getAppName is called while the object is being constructed; refreshCards runs after a
   * successful 10001 result; getRpUserId is compared with a card's inviter.
   */
  public abstract String getAppName();
  public abstract void refreshCards();
  public abstract long getRpUserId();
  public abstract boolean isNewUser();

  /**
   * On a successful card share, onShareSuccess runs before onCardShared.
   */
  public abstract void onShareSuccess();
  public abstract boolean isShareEnabled();
  /**
   * Together with a grab that returned no money, a false value here skips the share popup.
   */
  public abstract boolean isGrabbable();
  public abstract void onGrabUser(RCGrabUser user);
  /**
   * Returning true forces the getShareTitle/getShareLink2 fallback in the random half of card
   * shares.
   */
  public abstract boolean isTuiaBlocked();
  public abstract String getDefaultLink();
  /**
   * getShareLink2 and getShareTitle supply the fallback link and text when shareTask is missing or
   * incomplete.
   */
  public abstract String getShareLink2();
  public abstract String getShareTitle();

  /**
   * Called from the invite dialog after it closes.
   */
  public abstract void onInviteByFriend();
  public abstract void onInviteByCircle();
  /**
   * Used only by inviteFriendWeixin as the shared link.
   */
  public abstract String getInviteLink();
  public abstract void showSharePopupWindow(View v);
  /**
   * Called after a successful card share, after a grab that is not allowed and returned no money,
   * and when a tapped card's next grab time has not yet been reached.
   */
  public abstract void onCardShared(RedpaperCard card);

}
