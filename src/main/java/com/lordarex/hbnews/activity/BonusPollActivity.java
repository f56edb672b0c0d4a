/*
 * Shows a check-in bonus pool screen. On reload it fetches the pool and its rank list in parallel
 * and draws the progress and action button from the pool. Tapping the button runs the check-in
 * request. The bonusPool field is the shared state: each pool load and each check-in result
 * replaces it, and refreshBonusViews redraws from it. A flag kept in MartianConfigSingleton marks
 * a final check-in granted on the device but not yet sent, and both the progress count and the
 * button label take it into account. On destroy the last pool is posted through RxManager.
 */
package com.lordarex.hbnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.hbnews.util.DialogHelper;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.libmars.activity.RetryLoadingActivity;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.rpauth.utils.DialogUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.api.BonusPoolRankRequest;
import com.lordarex.rpcard.api.BonusPoolRequest;
import com.lordarex.rpcard.auth.task.CheckinAuthTask;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.response.BonusPool;
import com.lordarex.rpcard.response.BonusPoolRank;
import com.lordarex.rpcard.response.BonusPoolRankList;
import com.lordarex.rpcard.response.CheckinResult;
import com.lordarex.libcomm.result.ErrorResult;

import de.hdodenhof.circleimageview.CircleImageView;

public class BonusPollActivity extends RetryLoadingActivity {
    private TextView moneyView;
    private TextView progressText;
    private TextView descText;
    private ProgressBar progressBar2;
    private TextView grabButton;
    private LinearLayout rankView;
    private View randTitle;
    /**
     * Last pool received, either from loadBonusPool or from a check-in result. It is null until
     * one arrives, or after a check-in result that has no pool, so every method that reads it
     * checks for null first.
     */
    private BonusPool bonusPool;
    /**
     * Created in onCreate and used only in onDestroy, to post the pool and then clear.
     */
    private RxManager rxManager;
    private TextView checkinHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_poll);
        setRetryEnabled(true);
        startLoading();
        moneyView = (TextView)findViewById(R.id.bonus_money);
        descText = (TextView) findViewById(R.id.bonus_desc);
        progressText = (TextView)findViewById(R.id.bonus_progress);
        checkinHint = (TextView)findViewById(R.id.bonus_checkin);
        progressBar2 = (ProgressBar)findViewById(R.id.bonus_progressbar);
        randTitle = findViewById(R.id.bonus_rand_title);
        grabButton = (TextView)findViewById(R.id.bonus_grab);
        rankView = (LinearLayout)findViewById(R.id.bonus_rank_view);
        rxManager = new RxManager();
    }

    @Override
    public void reload() {
        // Both requests run in parallel and update separate views. A failed rank list only hides
        // the ranking, while a failed pool shows the retry text.
        loadBonusPool();
        loadRankList();
    }

    private void loadBonusPool() {
        new BonusPoolRequest() {
            @Override
            protected void showLoading(boolean show) {

            }

            @Override
            public void onResultError(ErrorResult message) {
                showRetryText();
            }

            @Override
            public void onDataReceived(BonusPool bonusPool) {
                // A null pool is handled like an error: the retry text is shown instead of
                // content.
                if (bonusPool != null) {
                    showRetryState();
                    BonusPollActivity.this.bonusPool = bonusPool;
                    refreshBonusViews();
                } else {
                    showRetryText();
                }
            }
        }.executeParallel();
    }

    private void refreshBonusViews() {
        if (bonusPool == null) {
            return;
        }
        // A missing amount shows a placeholder instead of a formatted number.
        if (bonusPool.getMoney() == null) {
            moneyView.setText("--");
        } else {
            moneyView.setText(MoneyFormat.formatMoney(bonusPool.getMoney()));
        }
        // Zero or negative target days are replaced by 7 and written back into the pool. This
        // keeps the division below from dividing by zero, and later comparisons with
        // getFullCheckinDays see 7 as well.
        if (bonusPool.getFullCheckinDays() <= 0) {
            bonusPool.setFullCheckinDays(7);
        }
        int checkins = bonusPool.getCheckinDays();
        // a checkin already granted locally but not yet sent counts as done
        if (MartianConfigSingleton.getInstance().isBonusPollCheckined()) {
            checkins += 1;
        }
        // Integer percentage, truncated: 3 of 7 days gives 300 / 7 = 42, so the bar gets 44. The
        // pending flag can raise checkins to the full count, giving 100 and a bar value of 102.
        int process = checkins * 100 / bonusPool.getFullCheckinDays();
        progressBar2.setProgress(2 + process);
        progressText.setText(checkins + "/" + bonusPool.getFullCheckinDays());
        descText.setText(getString(R.string.checkin_bonus_rule_desc0) + bonusPool.getFullCheckinDays()
                + getString(R.string.checkin_bonus_rule_desc1));
        checkinHint.setText(
                getString(R.string.bonus_guide_hint1) +
                        bonusPool.getFullCheckinDays()  +
                        getString(R.string.bonus_guide_hint2));
        // The server's today flag is checked first. When it is set, whether the label shows the
        // payout state depends on the server count reaching the target, not on the local flag.
        if (bonusPool.getCheckinToday()) {
            if (bonusPool.getCheckinDays() == bonusPool.getFullCheckinDays()) {
                grabButton.setText("已分红");
            } else {
                grabButton.setText("已签到");
            }
            grabButton.setBackgroundResource(R.drawable.border_button_bonus_checkined);
        } else {
            // When the user has not checked in today, the pending local flag switches the label to
            // the grab-bonus text.
            if (MartianConfigSingleton.getInstance().isBonusPollCheckined()) {
                grabButton.setText(getString(R.string.grab_bonus));
            } else {
                grabButton.setText("签到分红");
            }
            grabButton.setBackgroundResource(R.drawable.border_button_bonus_checkin);
        }
    }

    public void onBonusClick(View view) {
        // A logged-out user gets the login popup, but the method keeps going; the request path
        // later stops in hideRetryViews, which returns while logged out.
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            LoginLauncher.showLoginPopup(this);
        }
        if (bonusPool == null) {
            showToast("获取信息失败");
            return;
        }
        // Already checked in today: only a toast is shown, chosen by whether the server count has
        // reached the target.
        if (bonusPool.getCheckinToday()) {
            if (bonusPool.getCheckinDays() == bonusPool.getFullCheckinDays()) {
                showToast("今日已分红");
            } else {
                showToast("还未签满，不能分红哦");
            }
            return;
        }
        // the last checkin before the bonus is granted locally first, then claimed
        if (bonusPool.getCheckinDays() == bonusPool.getFullCheckinDays() - 1) {
            if (MartianConfigSingleton.getInstance().isBonusPollCheckined()) {
                showGrabDialog();
            } else {
                MartianConfigSingleton.getInstance().setBonusPollCheckined(true);
                DialogUtils.showOneOptionDialog(this, moneyView, "签到成功", "恭喜获得", "奖金池分红资格",
                        getString(R.string.grab_bonus), new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                hideRetryViews();
                            }
                        });
                // Redraws so the progress and button label pick up the flag just set.
                refreshBonusViews();
            }
        } else {
            // Any other day count checks in directly.
            hideRetryViews();
        }
    }


    /**
     * Sends the check-in through CheckinAuthTask, credits the rewards to the cached account and
     * replaces the pool with the returned one. It does nothing while logged out.
     */
    public void hideRetryViews() {
        if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
            return;
        }
        CheckinAuthTask checkinTask = new CheckinAuthTask(this) {

            @Override
            protected void showLoading(boolean show) {

            }

            @Override
            protected void onError(ErrorResult error) {
                // On failure the local flag is left unchanged, so a pending final check-in stays
                // pending.
                BonusPollActivity.this.showToast("分红失败:" + error.getMessage());
            }

            @Override
            public void onDataReceived(Object result) {
                CheckinResult checkinResult = (CheckinResult) result;
                // The check-in time is saved and the local flag cleared before the null check, so
                // even an empty result ends the pending state.
                MartianConfigSingleton.getInstance().saveCheckinTime();
                MartianConfigSingleton.getInstance().setBonusPollCheckined(false);
                if (checkinResult == null) {
                    return;
                }
                MartianRPAccount authAccount = MartianConfigSingleton.getInstance().rpAuthManager.getRPAccount();
                if (authAccount != null) {
                    // Only positive amounts are added, and the account is saved back only when one
                    // is cached.
                    if (checkinResult.getCoins() > 0) {
                        authAccount.setCoins(authAccount.getCoins() + checkinResult.getCoins());
                    }
                    if (checkinResult.getMoney() > 0) {
                        authAccount.setDeposit(authAccount.getDeposit() + checkinResult.getMoney());
                    }
                    MartianConfigSingleton.getInstance().rpAuthManager.saveRPAccount(authAccount);
                }
                // The field is overwritten even with null. In that case the method returns without
                // redrawing, and later taps show the failure toast until loadBonusPool sets a pool
                // again.
                bonusPool = checkinResult.getBonusPool();
                if (bonusPool == null) {
                    return;
                }
                // Reaching the target count picks the bonus titles, otherwise the check-in titles.
                // The body shows money and coins, money only, or coins only, and no dialog appears
                // when neither amount is positive.
                if (bonusPool.getCheckinDays() == bonusPool.getFullCheckinDays()) {
                    if (checkinResult.getCoins() > 0 && checkinResult.getMoney() > 0) {
                        DialogUtils.showOneOptionDialog(BonusPollActivity.this, moneyView, "分红成功", "获得分红奖励",
                                MoneyFormat.moneyAndCoinsText(MoneyFormat.formatMoney(checkinResult.getMoney()), "" + checkinResult.getCoins()), "知道了", null);
                    } else if (checkinResult.getMoney() > 0) {
                        DialogUtils.showOneOptionDialog(BonusPollActivity.this, moneyView, "分红成功", "获得分红奖励",
                                "+" + MoneyFormat.moneyText(MoneyFormat.formatMoney(checkinResult.getMoney())), "知道了", null);
                    } else if (checkinResult.getCoins() > 0) {
                        DialogUtils.showOneOptionDialog(BonusPollActivity.this, moneyView, "分红成功", "获得分红奖励",
                                "+" + MoneyFormat.coinsText("" + checkinResult.getCoins()), "知道了", null);
                    }
                } else {
                    if (checkinResult.getCoins() > 0 && checkinResult.getMoney() > 0) {
                        DialogUtils.showOneOptionDialog(BonusPollActivity.this, moneyView, "签到成功", "获得签到奖励",
                                MoneyFormat.moneyAndCoinsText(MoneyFormat.formatMoney(checkinResult.getMoney()), "" + checkinResult.getCoins()), "知道了", null);
                    } else if (checkinResult.getMoney() > 0) {
                        DialogUtils.showOneOptionDialog(BonusPollActivity.this, moneyView, "签到成功", "获得签到奖励",
                                "+" + MoneyFormat.moneyText(MoneyFormat.formatMoney(checkinResult.getMoney())), "知道了", null);
                    } else if (checkinResult.getCoins() > 0) {
                        DialogUtils.showOneOptionDialog(BonusPollActivity.this, moneyView, "签到成功", "获得签到奖励",
                                "+" + MoneyFormat.coinsText("" + checkinResult.getCoins()), "知道了", null);
                    }
                }
                refreshBonusViews();
            }
        };
        checkinTask.executeParallel();
    }

    private void loadRankList() {
        BonusPoolRankRequest rankRequest = new BonusPoolRankRequest() {
            @Override
            protected void showLoading(boolean show) {

            }

            @Override
            public void onResultError(ErrorResult message) {
                // A failed or empty rank list hides both the list and its title rather than
                // showing an empty section.
                rankView.setVisibility(View.GONE);
                randTitle.setVisibility(View.GONE);
            }

            @Override
            public void onDataReceived(BonusPoolRankList bonusPoolRankList) {
                if (bonusPoolRankList == null || bonusPoolRankList.getBonusPoolRank() == null
                        || bonusPoolRankList.getBonusPoolRank().size() == 0) {
                    rankView.setVisibility(View.GONE);
                    randTitle.setVisibility(View.GONE);
                } else {
                    showRankList(bonusPoolRankList);
                }
            }
        };
        rankRequest.executeParallel();
    }

    private void showRankList(BonusPoolRankList bonusPoolRankList) {
        rankView.setVisibility(View.VISIBLE);
        randTitle.setVisibility(View.VISIBLE);
        // Old rows are removed so that a reload does not add a second copy.
        rankView.removeAllViews();
        int rank = 0;
        for (BonusPoolRank bonusPoolRank : bonusPoolRankList.getBonusPoolRank()) {
            // The counter advances before the null check, so a null entry still uses up a rank:
            // entries A, null, B are numbered 1 and 3.
            rank++;
            View view = createRankItemView(bonusPoolRank, rank);
            if (view != null) {
                rankView.addView(view);
            }
        }
    }

    public View createRankItemView(BonusPoolRank bonusPoolRank, int rank) {
        // Returns null for a null entry, which the caller then skips.
        if (bonusPoolRank == null) {
            return null;
        }
        View v = getLayoutInflater().inflate(R.layout.bonus_poll_rank_item, null);
        CircleImageView cv = (CircleImageView) v.findViewById(R.id.bonus_header);
        TextView rankView = (TextView) v.findViewById(R.id.bonus_rank_idx);
        TextView nickView = (TextView) v.findViewById(R.id.bonus_nickname);
        TextView moneyView = (TextView) v.findViewById(R.id.bonus_money);

        // The same placeholder drawable fills all three slots of the array.
        ImageLoader.displayImage(bonusPoolRank.getHeader(), cv, new int[]{
                R.drawable.icon_video_header, R.drawable.icon_video_header, R.drawable.icon_video_header
        });
        // An empty nickname leaves whatever text the inflated layout holds.
        if (!StringUtils.isEmpty(bonusPoolRank.getNickname())) {
            nickView.setText(bonusPoolRank.getNickname());
        }
        moneyView.setText(MoneyFormat.formatMoney(bonusPoolRank.getMoney()));
        rankView.setText("" + rank);
        // the top three ranks are highlighted
        if (rank <= 3) {
            // Highlighted ranks get a dot background and white 10 sp text; the others get a
            // transparent background and grey 12 sp text.
            rankView.setBackgroundResource(R.drawable.border_yellow_dot);
            rankView.setTextColor(ContextCompat.getColor(this, R.color.white));
            rankView.setTextSize(10);
        } else {
            rankView.setBackgroundResource(R.color.transparent);
            rankView.setTextColor(ContextCompat.getColor(this, R.color.heavy_grey));
            rankView.setTextSize(12);
        }
        return v;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10001 returning OK reloads only the pool, not the rank list.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                loadBonusPool();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxManager != null) {
            // The last pool is posted under the homepage bonus-pool message only when one is held,
            // and this happens before clear() is called on the manager.
            if (bonusPool != null) {
                rxManager.post(MessageConstants.HOMEPAGE_UPDATE_BONUS_POLL, bonusPool);
            }
            rxManager.clear();
        }
    }

    public void showGrabDialog() {
        // Confirming the popup sends the check-in request; this is the path for a final check-in
        // already granted locally.
        DialogHelper.showWxBackgroundPopup(this, new DialogHelper.PopupActionListener() {
            @Override
            public void onConfirm() {
                hideRetryViews();
            }


        });
    }
}
