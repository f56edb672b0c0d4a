/*
 * Shows a paged list of red-packet cards waiting for activation and lets the user activate a card,
 * notify a friend about it, or share an invite, each through a full-screen popup. onCreate builds
 * the list and footer and starts a background download of the user's header image into
 * shareBitmap. onStart requests the first page. Each page reply must pass serial and page checks
 * before showCards rebuilds the adapter (page 0) or appends to it, and updateFooterText shows the
 * state held in noMoreData. Most dialogs reload from page 0 when dismissed, so the list is fetched
 * again after each action. Subclasses supply the user id, login state, share texts, share URL and
 * the invite actions.
 */
package com.lordarex.rpcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.adapter.ActiveRedpaperAdapter;
import com.lordarex.rpcard.auth.task.ActiveRedpaperCardAuthTask;
import com.lordarex.rpcard.auth.task.RedpaperCardsTask;
import com.lordarex.rpcard.request.auth.MartianActiveRedpaperCardParams;
import com.lordarex.rpcard.request.auth.MartianGetRedpaperCardsParams;
import com.lordarex.rpcard.response.RedpaperCard;
import com.lordarex.rpcard.response.RedpaperCardList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Holds all list paging and dialog logic. Everything that depends on the logged-in user or on
 * share content is left to the abstract methods below.
 */
public abstract class MartianVirtualFriendRedpaperActivedListActivity extends MartianActivity {

    /**
     * Stays null until the first accepted page reaches showCards. onStart and updateFooterText
     * both treat null as "nothing shown yet".
     */
    private ActiveRedpaperAdapter cardAdapter;
    private TextView footerText;
    /**
     * The next page to request. It is advanced only after an accepted reply and reset to 0 by
     * reloadCards.
     */
    private int pageIndex = 0;
    private ListView cardListView;
    private LinearLayout loadingLayout;
    /**
     * Set when a reply is null, has a null list, or has fewer than ten cards. Only reloadCards
     * clears it.
     */
    private boolean noMoreData = false;
    /**
     * Generation counter for page requests. For example, a request sent with serial 0 is still in
     * flight when a dialog closes and loadSerial becomes 1; its late reply or error fails the
     * serial check and is ignored.
     */
    private int loadSerial = 0;

    // 分享内容
    public String shareText = getUserNickname() + "刚刚偷走了你一个现金红包，赶快抢回来！！！";
    /**
     * Both share methods overwrite this before every share, so its initial value is never sent.
     */
    public String shareDescription = "";
    /**
     * Written by the background thread in loadHeaderBitmap and read by the share methods. When it
     * is null or recycled, they share with the launcher icon instead.
     */
    private Bitmap shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_redpaper_card_unactived);

        setImmersiveStatusBar(true);
        setStatusBarTextDark();

        View bar = findViewById(R.id.action_bar);
        TextView titleView = (TextView) bar.findViewById(R.id.tv_red_reading_title);
        titleView.setText("待激活红包卡");

        TextView shareView = (TextView) bar.findViewById(R.id.actionbar_share);
        shareView.setText("添加好友");

        loadingLayout = (LinearLayout)findViewById(R.id.fr_loading_hint);

        cardListView = (ListView) findViewById(R.id.friend_redpaper_unactived_gridview);
        // The footer is inflated without a parent, so ListView supplies its layout params when the
        // footer is added.
        View footerView = getLayoutInflater().inflate(R.layout.martian_list_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer_text);
        // The footer is added here, before any adapter is set in showCards, because older ListView
        // versions accept footers only before setAdapter.
        cardListView.addFooterView(footerView);

        // A tap asks for the next page. Once noMoreData is set, loadCards only refreshes the
        // footer text.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginCardLoading();
            }
        });

        cardListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is paused while the list moves and resumed when scrolling stops.
                // Before the first page arrives there is no adapter, so nothing happens.
                if (cardAdapter != null) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        cardAdapter.resume();
                    } else {
                        cardAdapter.pause();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // Runs once per creation, in parallel with the first page load that onStart starts.
        loadUserHeader();
    }

    /**
     * Without an auth manager, a token or a non-empty header URL, no download happens and
     * shareBitmap stays null.
     */
    public void loadUserHeader() {
        final RPAuthManager authManager = RPAuthManager.onStart();

        if (authManager == null || authManager.getToken() == null ||
                StringUtils.isEmpty(authManager.getToken().getHeader())) {
            return;
        }

        // 执行异步任务
        new AsyncTask<Object, Object, Object>() {
            // Runs off the UI thread because loadHeaderBitmap opens a blocking network connection.
            protected Object doInBackground(Object... params) {
                loadHeaderBitmap(authManager.getToken().getHeader());
                return null;
            }
        }.execute();
    }

    /**
     * Downloads the image synchronously and decodes it. An IOException leaves shareBitmap
     * unchanged, and data BitmapFactory cannot decode gives null, so the share methods then use
     * the launcher icon.
     */
    public void loadHeaderBitmap(String header) {
        try {
            URL url = new URL(header);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            shareBitmap = bitmap;
        } catch (IOException e) {
        }
    }

    @Override
    protected void onStart() {
        // Only the first visible start loads, because cardAdapter is null then. The adapter also
        // stays null after an error or a null reply. After an error, noMoreData is still false, so
        // the next onStart retries page 0. After a null reply, it only refreshes the footer.
        if (cardAdapter == null) {
            beginCardLoading();
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's countdown timer with the screen.
        if (cardAdapter != null) {
            // Pauses the adapter in the same way showCards does before replacing it.
            cardAdapter.pause();
        }
        super.onDestroy();
    }

    /**
     * Shows the loading text first. The task's showLoading callback later replaces it through
     * updateFooterText.
     */
    public void beginCardLoading() {
        footerText.setText("努力加载中...");
        loadCards();
    }

    /**
     * The serial is bumped before the request goes out, so any reply still in flight is rejected.
     * pageIndex goes back to 0 so showCards builds a fresh adapter instead of appending.
     */
    private void reloadCards() {
        loadSerial++;
        pageIndex = 0;
        noMoreData = false;
        loadCards();
    }

    public abstract long getRpUserId();

    public abstract String getUserNickname();
    public abstract boolean isLoggedIn();
    public abstract void refreshUserInfo();
    public abstract String getShareUrl();
    public abstract void inviteWeixinFriend();
    public abstract void inviteWeixinCircle();
    public abstract String getDefaultShareText();
    public abstract String getSpecialShareText();
    public abstract void showSharePopupWindow(View v);

    /**
     * Sends one page request for the current pageIndex. The reply callbacks change the list,
     * footer and paging state only if both the serial and the page still match.
     */
    public void loadCards() {

        // Once noMoreData is set, every later call only refreshes the footer text and sends no
        // request. This covers footer taps and onStart; dialog dismissals reload from the first page.
        if (noMoreData) {
            updateFooterText();
            return;
        }

        // Both values are captured when the task is built, so the callbacks compare against the
        // state at request time, not the state at reply time.
        final int serial = loadSerial;
        final int requestedPage = pageIndex;
        RedpaperCardsTask cardsTask = new RedpaperCardsTask(this) {
            @Override
            protected void onError(ErrorResult error) {
                // An error from before a reload is ignored.
                if (serial != loadSerial) {
                    return;
                }
                // pageIndex does not change on error, so the next footer tap requests the same
                // page again.
                loadingLayout.setVisibility(View.GONE);
                MartianVirtualFriendRedpaperActivedListActivity.this.showMessage(error.toString());
                updateFooterText();
            }

            @Override
            protected void showLoading(boolean toShow) {
                // Refreshes the footer from the current state for both values of toShow.
                updateFooterText();
            }

            @Override
            public void onDataReceived(Object result){
                RedpaperCardList cardlist = (RedpaperCardList) result;
                onRedpaperCards(cardlist);
            }

            public void onRedpaperCards(RedpaperCardList cardlist){
                // For example, if two footer taps both request page 1, the first reply passes and
                // moves pageIndex to 2. The second reply has requestedPage 1, which no longer
                // matches, so it is dropped.
                if (serial != loadSerial || requestedPage != pageIndex) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);

                // A null reply ends paging without touching the adapter or the footer. If this is
                // the first load, the adapter stays null.
                if (cardlist == null) {
                    noMoreData = true;
                    return;
                }

                if (cardlist.getRedpaperCards() == null) {
                    noMoreData = true;
                    return;
                }

                // 如果请求数量小于参考值，则没有更多数据了
                if (cardlist.getRedpaperCards().size() < 10) {
                    // For example, a reply of 7 cards sets noMoreData but still shows those cards
                    // and advances the page. A reply of exactly 10 keeps paging open, and a later
                    // empty reply then closes it.
                    noMoreData = true;
                }
                // showCards must run before pageIndex++, because it checks for page 0 to decide
                // whether to rebuild the adapter.
                showCards(cardlist.getRedpaperCards());
                pageIndex++;
                updateFooterText();
            }
        };

        MartianGetRedpaperCardsParams params = (MartianGetRedpaperCardsParams) cardsTask
                .getParams();
        params.setType(0);
        // The page number is read when the task is built. A reply for a page already received, or
        // from before a reload, is dropped, so a repeated request adds nothing.
        params.setPage(pageIndex);
        cardsTask.executeParallel();
    }

    /**
     * Builds the adapter on the first page, or on the first page after a reload. Any later page is
     * appended to the existing adapter.
     */
    private void showCards(List<RedpaperCard> cards) {
        // The adapter is built and attached for page 0 (the first load or a reload). Later pages
        // are appended to the same adapter, so the list grows and earlier cards stay in place.
        if (cardAdapter == null || pageIndex == 0) {
            // The old adapter is paused before it is dropped, in the same way onDestroy does.
            if (cardAdapter != null) {
                cardAdapter.pause();
            }
            cardAdapter = new ActiveRedpaperAdapter(this, new ActiveRedpaperAdapter.OnInviteClickListener() {
                @Override
                public void onInvite(int position) {
                    // Decides which dialog to open for the tapped card. An inactive card past its
                    // deadline opens the expired hint. An inactive card the current user invited
                    // opens the notify hint. Any other inactive card opens the activate dialog. An
                    // active card opens a plain hint.
                    if (cardAdapter.getItem(position) == null) {
                        return;
                    }
                    RedpaperCard card = (RedpaperCard) cardAdapter.getItem(position);
                    if (card == null) {
                        return;
                    }
                    if (card.getActive() == 0) {
                        if (RPAuthManager2.isDeadlinePassed(card.getActiveDeadline())) {
                            // The last two flags are true, so the hint's button leads to
                            // shareInviteToMoments with code 1.
                            postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "红包卡已过期", "重新邀请好友", true, true);
                            return;
                        }
                        // This compares the inviter with getRpUserId(), which returns a primitive
                        // long and is boxed to Long. If getInviter() returns a Long, the two are
                        // equal when the ids match.
                        if (card.getInviter().equals(getRpUserId())) {
                            // isInvite is true and isRedpaperOutDate is false, so the button leads
                            // to shareCardToFriend.
                            postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "红包卡未激活", "通知好友激活该红包卡", true, false);
                        } else {
                            // Passes the card's coin cost and rcid. activateCard receives the rcid
                            // later if the user confirms.
                            postActivateDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, card.getActiveCoins(), card.getRcid());
                        }
                    } else {
                        // Both flags are false, so the hint's button only closes the dialog, which
                        // reloads the list.
                        postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "该红包卡已激活", "快去抢红包啦", false, false);
                    }
                }
            });
            cardAdapter.addCards(cards);
            // Setting the adapter is needed only when a new one is built. The append branch reuses
            // the adapter the list already holds.
            cardListView.setAdapter(cardAdapter);
        } else {
            cardAdapter.addCards(cards);
        }
        // Runs for both branches so the list redraws with the added cards.
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses one of three texts. "No cards" is shown whenever nothing is displayed, even if
     * noMoreData is false, for example after a first-page error.
     */
    private void updateFooterText() {
        if (cardAdapter == null || cardAdapter.getCount() == 0) {
            footerText.setText("没有待激活的红包卡");
            return;
        }

        if (noMoreData) {
            footerText.setText("已全部加载");
        } else {
            footerText.setText("点击加载更多");
        }
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onShareClick(View v) {
        // Opens the invite dialog anchored on the list.
        showInviteDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView);
    }

    /**
     * Shows the hint after a 200 ms delay on the host view's message queue. showHintDialog checks
     * isFinishing again because the screen may close during the wait.
     */
    public void postHintDialog(final MartianActivity activity, final View host,
                               final String title,
                               final String operation,
                               final boolean isInvite,
                               final boolean isRedpaperOutDate) {
        if (host == null || isFinishing()) {
            return;
        }

        host.postDelayed(new Runnable() {
            @Override
            public void run() {
                showHintDialog(activity, host, title, operation, isInvite, isRedpaperOutDate);
            }
        }, 200L);
    }

    /**
     * Builds a full-screen, focusable popup, so the back key or an outside touch dismisses it.
     * Closing it by any route triggers reloadCards.
     */
    public void showHintDialog(final MartianActivity activity, final View host,
                               String title,
                               String operation,
                               final boolean isInvite,
                               final boolean isRedpaperOutDate) {
        if (host == null || isFinishing()) {
            return;
        }

        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.martian_share_hint_dialog, null);
        // FILL_PARENT for both sizes makes the popup cover the whole window behind its dimmed
        // background.
        final PopupWindow window = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        window.setBackgroundDrawable(new ColorDrawable(0x60000000));

        // The popup is shown before its texts are filled in. The texts set afterwards still appear
        // on the same content view.
        window.showAtLocation(host,
                Gravity.CENTER, 0, 0);

        TextView operationView = (TextView)contentView.findViewById(R.id.fr_known);
        TextView titleView = (TextView)contentView.findViewById(R.id.fr_hint_title);
        TextView hintView = (TextView)contentView.findViewById(R.id.fr_hint_string);
        titleView.setText(title);
        hintView.setText(operation);

        // The button label is replaced only for invites. Otherwise it keeps the text from the
        // layout.
        if (isInvite) {
            operationView.setText("通知好友");
        }

        View close = contentView.findViewById(R.id.fr_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first starts the reload through the dismiss listener, and then the
                // share starts.
                window.dismiss();

                // 返回到通知好友分享窗口
                if (isInvite) {
                    // An expired card leads to shareInviteToMoments with code 1, which picks the
                    // special share text. A card that has not expired leads to shareCardToFriend.
                    if (isRedpaperOutDate) {
                        shareInviteToMoments(MartianVirtualFriendRedpaperActivedListActivity.this, false, 0L, 1);
                    } else {
                        shareCardToFriend(MartianVirtualFriendRedpaperActivedListActivity.this);
                    }
                }
            }
        });

        // Every dismissal reloads the list from the first page, whether the user closed the dialog
        // or confirmed it. After activation or notification the new card states then appear.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 当窗口关闭后，刷新列表
                reloadCards();
            }
        });
    }

    /**
     * Shares the default share text through WeixinApi.shareToSession with a fixed title. Success
     * shows a success dialog 500 ms later and reports a "shared" event. Failure shows a hint whose
     * body is the error message. Cancel shows a fixed hint. Each of these dialogs reloads the list
     * when closed.
     */
    public void shareCardToFriend(final Activity activity) {
        String shareContent = getDefaultShareText();
        WeixinApi.getInstance().shareToSession("咱俩的红包卡已生成，快去激活一下",
                "gogogo", shareContent, R.drawable.ic_launcher, new WeixinApi.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        // 分享成功后提示
                        postSuccessDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "通知成功，静待好友激活红包卡", "等待好友激活");
                        // The activity parameter is used only here, as the context for the event
                        // report.
                        ActionReporter.reportAppEvent(activity, "shared", "card_weixinfriend_active");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // 分享微信朋友失败
                        postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "好友通知失败！", errorMessage, false, false);
                    }

                    @Override
                    public void onStart() {
                        // 开始进行微信分享请求
                    }

                    @Override
                    public void onCancel() {
                        // 取消微信分享请求
                        postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView,
                                "好友通知取消！", "只有激活了红包卡才能领红包哦",
                                false, false);
                    }
                });
    }

    /**
     * Defers the activate dialog by 200 ms. The isFinishing check happens in showActivateDialog
     * when the delayed run fires.
     */
    public void postActivateDialog(final MartianActivity activity, final View host, final int coins, final Long rcid) {
        if (host == null) {
            return;
        }

        host.postDelayed(new Runnable() {
            @Override
            public void run() {
                showActivateDialog(activity, host, coins, rcid);
            }
        }, 200L);
    }

    /**
     * Shows the coin cost and offers activation. Both close and confirm dismiss the popup, and
     * either way the list reloads.
     */
    public void showActivateDialog(final MartianActivity activity, View host, int coins, final Long rcid) {
        if (host == null || isFinishing()) {
            return;
        }

        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.martian_activite_hint_dialog, null);
        final PopupWindow window = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        window.setBackgroundDrawable(new ColorDrawable(0x60000000));

        window.showAtLocation(host,
                Gravity.CENTER, 0, 0);

        View activeView = contentView.findViewById(R.id.fr_active);
        TextView hintView = (TextView)contentView.findViewById(R.id.fr_active_string);
        // The cost comes from the tapped card's getActiveCoins value.
        hintView.setText("激活该红包卡需消费" + coins + "金币");
        View close = contentView.findViewById(R.id.fr_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        activeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activation request is sent before the dismiss, and the dismissal reload
                // starts at once. That reload may still show the card as inactive, but the success
                // dialog's own dismissal reloads again.
                activateCard(rcid);
                window.dismiss();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 当窗口关闭后，刷新列表
                reloadCards();
            }
        });
    }

    /**
     * Sends one activation request for rcid. Success opens the success dialog; an error only shows
     * a message and does not reload.
     */
    public void activateCard(Long rcid) {
        ActiveRedpaperCardAuthTask activeRedpaperCardAuthTask = new ActiveRedpaperCardAuthTask(this) {
            @Override
            protected void onError(ErrorResult error) {
                MartianVirtualFriendRedpaperActivedListActivity.this.showMessage(error.toString());
            }

            @Override
            protected void showLoading(boolean toShow) {

            }

            @Override
            public void onDataReceived(Object result){
                RedpaperCard redpaperCard = (RedpaperCard) result;
                onCardActivated(redpaperCard);
            }

            public void onCardActivated(RedpaperCard card){
                // Success opens the same success dialog every time.
                postSuccessDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "成功激活红包卡", "偷红包模式开启");
            }
        };

        MartianActiveRedpaperCardParams params = (MartianActiveRedpaperCardParams) activeRedpaperCardAuthTask
                .getParams();
        // The rcid is set on the task's params before executeParallel, because the task reads them
        // when it runs.
        params.setRcid(rcid);
        activeRedpaperCardAuthTask.executeParallel();
    }

    /**
     * Uses a longer delay, 500 ms, than the hint and activate dialogs. The finishing check is
     * repeated when the delayed run fires.
     */
    public void postSuccessDialog(final MartianActivity activity, final View host, final String title, final String operation) {
        if (host == null || isFinishing()) {
            return;
        }

        host.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSuccessDialog(activity, host, title, operation);
            }
        }, 500L);
    }

    /**
     * Both buttons only dismiss the popup. The dismissal then reloads the list from page 0.
     */
    public void showSuccessDialog(final MartianActivity activity, View host, String title, String operation) {
        if (host == null || isFinishing()) {
            return;
        }

        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.martian_success_operation_dialog, null);
        final PopupWindow window = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        window.setBackgroundDrawable(new ColorDrawable(0x60000000));

        window.showAtLocation(host,
                Gravity.CENTER, 0, 0);

        View knownView = contentView.findViewById(R.id.fr_success_known);
        TextView successView = (TextView)contentView.findViewById(R.id.fr_success_hint1);
        TextView infoView = (TextView)contentView.findViewById(R.id.fr_success_hint2);
        successView.setText(title);
        infoView.setText(operation);
        View close = contentView.findViewById(R.id.fr_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        knownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 当窗口关闭后，刷新列表
                reloadCards();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a matching OK result, this continues from the current pageIndex instead of reloading.
        // It refreshes user info only when an auth manager exists.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            loadCards();
            if (RPAuthManager.onStart() != null) {
                refreshUserInfo();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both share buttons dismiss the popup before calling the subclass's invite method. The
     * dismiss listener is empty, so unlike the other dialogs this one does not reload the list.
     */
    public void showInviteDialog(final MartianActivity activity, View host) {
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.martian_invite_friend_dialog, null);
        final PopupWindow window = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        window.setBackgroundDrawable(new ColorDrawable(0x60000000));

        window.showAtLocation(host,
                Gravity.CENTER, 0, 0);

        View shareFView = contentView.findViewById(R.id.fr_share_friend);
        View shareCView = contentView.findViewById(R.id.fr_share_circle);

        View little = contentView.findViewById(R.id.fr_invite_close);
        little.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        shareCView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                inviteWeixinCircle();
            }
        });
        shareFView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                inviteWeixinFriend();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Returns the invite-code label followed by the uid, or an empty string when the auth manager,
     * its token or the uid is null.
     */
    private String buildInviteText() {
        String inviteCode = "";
        if (RPAuthManager.onStart() != null &&
                RPAuthManager.onStart().getToken() != null && RPAuthManager.onStart().getToken().getUid() != null) {
            inviteCode = "邀请码：" + RPAuthManager.onStart().getToken().getUid().toString();
        }
        return inviteCode;
    }

    /**
     * code 1 picks the special share text. Logged-out users get the invite text, a space and the
     * share URL, for example "label + 42 + space + URL". If there is no uid, the result is just a
     * space and the URL. Logged-in users get only the URL. The description always equals
     * shareText.
     */
    public void shareInviteToFriend(Activity activity, boolean isSpecial, Long rcid, int code) {
        String shareContent = getDefaultShareText();
        if(code == 1){
            shareContent = getSpecialShareText();
        }
        if(isLoggedIn() == false) {
            shareText = buildInviteText() + " " + getShareUrl();
        } else{
            shareText = getShareUrl();
        }
        shareDescription = shareText;
        // 判断是否获取到用户头像
        if(shareBitmap == null || shareBitmap.isRecycled()) {
            // Used when no header image is available. The launcher icon resource is sent instead.
            WeixinApi.getInstance().shareToTimeline(shareText, shareDescription, shareContent, R.drawable.ic_launcher, new WeixinApi.ShareCallback() {
                @Override
                public void onSuccess() {
                    // 分享成功后提示
                    postSuccessDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "分享成功，通知好友激活红包卡", "等待好友激活");
                }

                @Override
                public void onFailure(String errorMessage) {
                    // 分享微信朋友失败
                    postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "好友添加失败！", errorMessage, false, false);
                }

                @Override
                public void onStart() {
                    // 开始进行微信分享请求
                }

                @Override
                public void onCancel() {
                    // 取消微信分享请求
                    postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView,
                            "添加好友可以获得更多红包卡", "感觉错过了几个亿！",
                            false, false);
                }
            });
        }
        else{
            // Any exception from the bitmap share is caught and dropped, so in that case no dialog
            // appears.
            try {
                WeixinApi.getInstance().shareToTimeline(shareText, shareDescription, shareContent, shareBitmap, new WeixinApi.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        // 分享成功后提示
                        postSuccessDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "分享成功，通知好友激活红包卡", "等待好友激活");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // 分享微信朋友失败
                        postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "好友添加失败！", errorMessage, false, false);
                    }

                    @Override
                    public void onStart() {
                        // 开始进行微信分享请求
                    }

                    @Override
                    public void onCancel() {
                        // 取消微信分享请求
                        postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView,
                                "添加好友可以获得更多红包卡", "感觉错过了几个亿！",
                                false, false);
                    }
                });
            } catch (Exception e) {
                // 出错
            }
        }
    }

    /**
     * shareText is always the share URL. The description is the invite text only for a logged-out
     * user whose invite text is non-empty; otherwise it is the fixed text. code 1 picks the
     * special share text as the share name.
     */
    public void shareInviteToMoments(Activity activity, boolean isSpecial, Long rcid, int code) {
        String shareName = getDefaultShareText();
        if(code == 1){
            shareName = getSpecialShareText();
        }
        shareText = getShareUrl();
        if(isLoggedIn() == false) {
            // buildInviteText is called twice, once to test and once to use. It reads the auth
            // state again each time.
            if(!StringUtils.isEmpty(buildInviteText())){
                shareDescription = buildInviteText();
            }
            else{
                shareDescription = "天天过大年";
            }
        } else{
            shareDescription = "天天过大年";
        }
        // 判断是否获取到用户头像
        if(shareBitmap == null || shareBitmap.isRecycled()) {
            // Used when no header image is available. The launcher icon resource is sent instead.
            WeixinApi.getInstance().shareToSession(shareText, shareDescription, shareName, R.drawable.ic_launcher, new WeixinApi.ShareCallback() {
                @Override
                public void onSuccess() {
                    // 分享成功后提示
                    postSuccessDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "分享成功，通知好友激活红包卡", "等待好友激活");
                }

                @Override
                public void onFailure(String errorMessage) {
                    // 分享微信朋友失败
                    postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "好友添加失败！", errorMessage, false, false);
                }

                @Override
                public void onStart() {
                    // 开始进行微信分享请求
                }

                @Override
                public void onCancel() {
                    // 取消微信分享请求
                    postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView,
                            "添加好友可以获得更多红包卡", "感觉错过了几个亿！",
                            false, false);
                }
            });
        }
        else{
            try {
                // The callbacks match those of the icon branch, so the user sees the same dialogs
                // either way.
                WeixinApi.getInstance().shareToSession(shareText, shareDescription, shareName, shareBitmap, new WeixinApi.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        // 分享成功后提示
                        postSuccessDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "分享成功，通知好友激活红包卡", "等待好友激活");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // 分享微信朋友失败
                        postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView, "好友添加失败！", errorMessage, false, false);
                    }

                    @Override
                    public void onStart() {
                        // 开始进行微信分享请求
                    }

                    @Override
                    public void onCancel() {
                        // 取消微信分享请求
                        postHintDialog(MartianVirtualFriendRedpaperActivedListActivity.this, cardListView,
                                "添加好友可以获得更多红包卡", "感觉错过了几个亿！",
                                false, false);
                    }
                });
            } catch (Exception e) {
                // 出错
            }
        }
    }
}
