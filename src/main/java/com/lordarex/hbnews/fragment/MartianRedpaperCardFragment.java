/*
 * Drives a screen of friend red-paper cards: it lists them, lets the user activate or grab one,
 * and can require a share before the server confirms a grab. onCreateView binds the views, starts
 * a background download of the user's avatar and requests a list of share ad tasks; every onStart
 * reloads the card grid, the withdraw-order ticker, the unactivated-card strip and the coin
 * counter. A grid tap goes to preGrabRedpaperCard, which either confirms the grab at once or opens
 * a share panel; the share helpers then confirm on success or prompt again on cancel. Mutable
 * fields such as directCancel, grabMoney, nickname, card_header, bitmap and shareAppTask carry
 * state between these asynchronous callbacks and popup windows, so the order in which they are
 * assigned matters. Each popup is shown through a postDelayed wrapper, and most dismiss listeners
 * reload the grid when the adapter reports needRefresh.
 */
package com.lordarex.hbnews.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.db.ta.sdk.AppWallView;
import com.db.ta.sdk.TmListener;
import com.elrolor.libweixin.WXAPIInstance;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.receiver.OnAppTaskActionListener;
import com.lordarex.apptask.task.SMGetHeaderAdsTask;
import com.lordarex.apptask.util.ATActivityUtils;
import com.lordarex.apptask.util.ATUmengUtil;
import com.lordarex.apptask.util.ShareContentUtils;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianAllWithdrawOrderListActivity;
import com.lordarex.hbnews.activity.MartianFriendRuleActivity;
import com.lordarex.hbnews.activity.MartianIncomeActivity;
import com.lordarex.hbnews.activity.MartianWXVirtualAllRedpaperCardListActivity;
import com.lordarex.hbnews.activity.MartianWXVirtualFriendRedpaperActiveActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libmars.widget.HorizontalListView;
import com.lordarex.libnews.utils.MyUtils;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.MartianRPUserManager;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.ui.MartianMessageBar;
import com.lordarex.rpauth.utils.MartianStringBuilderUtil;
import com.lordarex.rpcard.adapter.MartianFriendRedpaperGridAdapter;
import com.lordarex.rpcard.adapter.MartianFriendRedpaperHorizontalAdapter;
import com.lordarex.rpcard.response.RCGrabUser;
import com.lordarex.rpcard.response.RCGrabUserList;
import com.lordarex.rpcard.response.RPWithdrawOrder;
import com.lordarex.rpcard.response.RPWithdrawOrderList;
import com.lordarex.rpcard.response.RedpaperCard;
import com.lordarex.rpcard.response.RedpaperCardList;
import com.lordarex.rpcard.task.MartianGetAllWithdrawOrdersTask;
import com.lordarex.rpcard.task.MartianRedpaperCardGrabUsersTask;
import com.lordarex.rpcard.task.auth.MartianActiveRedpaperCardTask;
import com.lordarex.rpcard.task.auth.MartianConfirmRedpaperCardGrabTask;
import com.lordarex.rpcard.task.auth.MartianGetRedpaperCardsTask;
import com.lordarex.rpcard.task.auth.MartianGetRpAccountTask;
import com.lordarex.rpcard.task.auth.MartianGrabLatestRedpaperCardUserTask;
import com.lordarex.rpcard.task.auth.MartianPreGrabRedpaperCardTask;
import com.lordarex.rpcard.ui.MartianNumberAnimTextView;
import com.lordarex.rpcard.ui.Switcher;
import com.lordarex.rpcard.ui.TipsTextSwitcher;
import com.lordarex.rpcard.utils.MartianLoginActivityBuilder;
import com.ta.utdid2.android.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.codechimp.apprater.AppRater;
import org.codechimp.apprater.GoogleMarket;


public class MartianRedpaperCardFragment extends MartianFragment implements
		View.OnClickListener {

	/**
	 * Grid of friend cards; setRedpaperCards gives it a new adapter and a new click listener on
	 * each load.
	 */
	private GridView friendgridview;
	private MartianFriendRedpaperGridAdapter friendAdapter;
	private TextView fr_invite_code;
	/**
	 * Rotating ticker; its items open the withdraw-order list, and getAllWithdrawOrders fills it.
	 */
	private TipsTextSwitcher tipsTextSwitcher;
	/**
	 * Ticker texts built from withdraw orders. The field stays null until the first non-empty
	 * response, and getAllWithdrawOrders uses that null as a run-once guard for each fragment
	 * instance.
	 */
	private String[] tipSwitcher;
	/**
	 * Header image URL of the card being grabbed. The grid click handler sets it just before
	 * preGrabRedpaperCard, and showShareWindow reads it later to show the victim's avatar.
	 */
	private String card_header;
	/**
	 * Coin counter in the action bar; tapping it opens the income screen.
	 */
	private MartianNumberAnimTextView martian_account_coins;
	private ImageView fr_invite_button;
	private ImageView fr_float_ads;
	private LinearLayout fr_loading_hint;
	private HorizontalListView martian_rc_activeview;
	/**
	 * Adapter for the horizontal strip of unactivated cards; setUnactivedRedpaperCards rebuilds it
	 * on each load.
	 */
	private MartianFriendRedpaperHorizontalAdapter unactivedRedpaperCardsAdapter;
	/**
	 * Last coin count shown, used as the start value of the next count animation. For example, on
	 * the first logged-in load with 120 coins it animates from "0" to "120" and then stores "120".
	 */
	private String usedCoins = "0";
	/**
	 * Cash amount of the most recent grab that required a share, read by getShareTitle. It is only
	 * assigned when the server returns a positive amount, so it keeps the last positive value.
	 */
	private int grabMoney = 0;
	/**
	 * True while the share panel is open and grab has not been pressed. The panel's dismiss
	 * listener reads it to decide whether to show the "must share" failure hint.
	 */
	private boolean directCancel = true;
	/**
	 * Initial title built while the field is initialised; each share call overwrites it.
	 */
	public String shareTitle = getNickName() + "刚刚偷走您一个现金红包，赶快抢回来！！！";
	public String shareContent = "";
	/**
	 * Set by each share call when the text was swapped for an ad task's content. It selects the
	 * analytics label recorded after a successful share.
	 */
	private boolean isTuiaShare = false;
	/**
	 * Nickname of the card owner from the last grid tap, or of the last grabber from
	 * getLatestRedpaperCardGrabUser. Failure titles and the type-2 friend-share title use it.
	 */
	private String nickname = "";
	/**
	 * Created in onCreate and can stay null if construction throws. confirmRedpaperCard then falls
	 * back to a plain showMsg.
	 */
	private MartianMessageBar mMessageBar;

	/**
	 * User avatar downloaded by getBitmap on a background thread. The share calls use it as the
	 * thumbnail when it is present and not recycled, and otherwise use the launcher icon.
	 */
	private Bitmap bitmap;
	private TextView martian_tipsTextSwitcher;
	/**
	 * Shown in place of the unactivated-card strip when there is nothing to list; tapping it opens
	 * the rule screen.
	 */
	private ImageView martian_redpaper_card_friend;

	/**
	 * Views must be bound before the helpers that write to them run. The two background loads
	 * start last, and neither blocks the returned view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout's own root layout_* attributes are not
		// resolved against a parent here.
		View rootview = inflater.inflate(
				R.layout.martian_fragment_friend_redpaper, null);
		View mActionBar = rootview.findViewById(R.id.action_bar_redpaper_card);
		martian_actionbar_help = (TextView) mActionBar
				.findViewById(R.id.martian_actionbar_help);
		martian_actionbar_help.setOnClickListener(this);
		martian_account_coins = (MartianNumberAnimTextView) mActionBar
				.findViewById(R.id.martian_rc_account_coins);
		martian_account_coins.setOnClickListener(this);
		fr_loading_hint = (LinearLayout) rootview
				.findViewById(R.id.fr_loading_hint);
		fr_user_header = (ImageView) rootview.findViewById(R.id.fr_user_header);
		tipsTextSwitcher = (TipsTextSwitcher) rootview
				.findViewById(R.id.tipsTextSwitcher);
		// Every ticker item opens the same withdraw-order list, whatever its position.
		tipsTextSwitcher.setCallback(new TipsTextSwitcher.Callback() {
			@Override
			public void onItemClick(int position) {
				startActivity(MartianAllWithdrawOrderListActivity.class);
			}
		});
		martian_tipsTextSwitcher = (TextView) rootview.findViewById(R.id.martian_tipsTextSwitcher);
		martian_tipsTextSwitcher.setOnClickListener(this);

		martian_redpaper_card_friend = (ImageView) rootview.findViewById(R.id.martian_redpaper_card_friend);
		martian_redpaper_card_friend.setOnClickListener(this);

		martian_rc_activeview = (HorizontalListView) rootview
				.findViewById(R.id.martian_rc_activeview);

		friendgridview = (GridView) rootview
				.findViewById(R.id.friend_redpaper_gridview);
		fr_invite_code = (TextView) rootview.findViewById(R.id.fr_invite_code);
		// Must follow the lookup of fr_invite_code, because showInviteCode writes into that view.
		showInviteCode();
		fr_invite_button = (ImageView) rootview
				.findViewById(R.id.fr_invite_button);
		fr_invite_button.setOnClickListener(this);
		fr_float_ads = (ImageView) rootview.findViewById(R.id.fr_float_ads);
		fr_float_ads.setOnClickListener(this);
		fr_float_ads_view = (FrameLayout) rootview.findViewById(R.id.fr_float_ads_view);
		martian_tips_view = rootview.findViewById(R.id.martian_tips_view);
		martian_tips_view.setOnClickListener(this);
		martian_rcline = rootview.findViewById(R.id.martian_rcline);
		martian_more_rcard_view = rootview
				.findViewById(R.id.martian_more_rcard_view);
		martian_more_rcard_view.setOnClickListener(this);
		rc_header_one = (CircleImageView) rootview
				.findViewById(R.id.rc_header_one);
		rc_header_two = (CircleImageView) rootview
				.findViewById(R.id.rc_header_two);
		rc_header_three = (CircleImageView) rootview
				.findViewById(R.id.rc_header_three);


		// Returns at once when there is no user or no header URL. Otherwise bitmap is filled
		// later, so a share started before the download finishes uses the launcher icon.
		getHeaderBitmap();
		// getShareAds reads the screen size from getMartianActivity(), so the activity must be
		// attached at this point.
		getShareAds();
		return rootview;
	}

	/**
	 * All four sections reload on every start, so returning from the income, rule or card-list
	 * screens shows fresh data.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getRedpaperCards();
		getAllWithdrawOrders();
		getUnactivedRedpaperCards();
		updateCoinsStatus();
	}

	/**
	 * Only a logged-in user whose cached account has more than zero coins sees a number; the other
	 * cases show the placeholder label. When the account is not cached yet it calls getRpAccount,
	 * whose callback saves the account and calls this method again.
	 */
	public void updateCoinsStatus() {
		// Skips the update when the fragment is detached, the activity is closing or the view has
		// not been created yet.
		if (getMartianActivity() == null || getMartianActivity().isFinishing()
				|| martian_account_coins == null) {
			return;
		}
		if (!MartianConfigSingleton.getWXInstance().isLogin()) {
			martian_account_coins.setPrefixString("");
			martian_account_coins.setText("好友红包");
		} else {
			MartianRPAccount rpAccount = MartianConfigSingleton.getWXInstance()
					.getRpAccount();
			if (rpAccount != null) {
				if (rpAccount.getCoins() > 0) {
					martian_account_coins.setPrefixString("我的金币：");
					// Animates from the previous count to the new one; for example, usedCoins "80"
					// and 120 coins counts from 80 to 120, and the next line stores "120".
					martian_account_coins.setNumberString(usedCoins,""+rpAccount.getCoins());
					usedCoins = ""+rpAccount.getCoins();
				} else {
					martian_account_coins.setPrefixString("");
					martian_account_coins.setText("好友红包");
				}
			} else {
				martian_account_coins.setPrefixString("");
				martian_account_coins.setText("好友红包");
				getRpAccount();
			}
		}
	}

	/**
	 * Dispatches on the clicked view's id; any id without a case falls to default and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fr_invite_button:
			buildInviteFriendDialog(getMartianActivity(), tipsTextSwitcher);
			break;

		case R.id.fr_float_ads:
			onFloatAdsClick();
			break;
		case R.id.martian_rc_account_coins:
			Bundle bundle = MartianIncomeActivity.buildIncomeInput(true);
			getMartianActivity().startActivity(MartianIncomeActivity.class,
					bundle);
			break;
			case R.id.martian_redpaper_card_friend:
			startActivity(MartianFriendRuleActivity.class);
			break;
		case R.id.martian_tipsTextSwitcher:
			startActivity(MartianAllWithdrawOrderListActivity.class);
			break;

		case R.id.martian_more_rcard_view:
			startActivity(MartianWXVirtualAllRedpaperCardListActivity.class);
			break;
		case R.id.martian_actionbar_help:
			startActivity(MartianFriendRuleActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing until fetchShareAds has picked an ad task. The per-day click counter raised
	 * here is read by fetchShareAds, and more than one click today moves the next resume to the
	 * ad-wall path.
	 */
	public void onFloatAdsClick() {
		if (shareAppTask != null) {
			performAppTaskClick(shareAppTask);
			MartianConfigSingleton.getWXInstance().incClickTimes(MartianStringBuilderUtil.getCurrentDateClick());
		}
	}

	/**
	 * Releases the ad wall view if loadTuiaAds created one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAppWallView1 != null) {
			mAppWallView1.destroy();
		}
	}


	/**
	 * Creates the ad wall at most once, because mAppWallView1 is checked for null first. It
	 * requires a logged-in user and either a non-blocking channel or the ads switch turned on, and
	 * it swaps the floating icon for the wall container.
	 */
	public void loadTuiaAds() {
		if (mAppWallView1 == null
				&& MartianConfigSingleton.getWXInstance().isLogin()
				&& (!MartianConfigSingleton.getWXInstance()
						.isBlockingAdsChannel()
						|| MartianConfigSingleton.getWXInstance()
								.isSwitchAdsOpen())) {
			if (Build.VERSION.SDK_INT >= 14) {
				mAppWallView1 = new AppWallView(getMartianActivity(), null);
				fr_float_ads.setVisibility(View.GONE);
				fr_float_ads_view.setVisibility(View.VISIBLE);
				fr_float_ads_view.addView(mAppWallView1);
				// Apart from recording an analytics event on ad click, the listener only logs.
				mAppWallView1.setAdListener(new TmListener() {

					@Override
					public void onReceiveAd() {
						Log.d("========", "onReceiveAd");
					}

					@Override
					public void onFailedToReceiveAd() {
						Log.d("========", "onFailedToReceiveAd");
					}

					@Override
					public void onLoadFailed() {
						Log.d("========", "onLoadFailed");
					}

					@Override
					public void onCloseClick() {
						Log.d("========", "onCloseClick");
					}

					@Override
					public void onAdClick() {
						ATUmengUtil.onEvent(getMartianActivity(),"tuia","float_redpaper_card");
						Log.d("========", "onAdClick");
					}

					@Override
					public void onAdExposure() {
						Log.d("========", "onAdExposure");
					}
				});
				mAppWallView1.loadAd(2679);
			}
		}
	}

	/**
	 * The code is shown only when it is non-empty and invite links are turned off; otherwise the
	 * view keeps the visibility set in the layout.
	 */
	private void showInviteCode() {
		if (!StringUtils.isEmpty(getInviteCode()) && !getEnableInviteLink()) {
			fr_invite_code.setVisibility(View.VISIBLE);
			fr_invite_code.setText(getInviteCode());
		}
	}

	/**
	 * Walks the null chain from manager to user to uid and returns the prefixed uid, or an empty
	 * string when any link is missing.
	 */
	private String getInviteCode() {
		return MartianIUserManager.getInstance() != null
				&& MartianIUserManager.getInstance().getUser() != null
				&& MartianIUserManager.getInstance().getUser().getUid() != null ? "邀请码："
				+ MartianIUserManager.getInstance().getUser().getUid()
						.toString()
				: "";
	}

	/**
	 * Rebuilds the grid adapter from the given list and installs the tap flow: a login check, the
	 * rating card, activation for unactivated cards, then either a grab or a lookup of who grabbed
	 * last.
	 */
	private void setRedpaperCards(List<RedpaperCard> redpaperCards) {
		// The "more cards" row is only set up for exactly 10 cards. With 9 or 11 cards this method
		// leaves that row's visibility as it already is.
		if (redpaperCards.size() == 10) {
			setWholeRedpaperCards(redpaperCards);
		}

		if (friendgridview != null) {
			// A new adapter on each call means items removed by a tap only come back on the next
			// reload. The second argument is true once the app has run more than twice.
			friendAdapter = new MartianFriendRedpaperGridAdapter(getMartianActivity(),
					MartianConfigSingleton.getWXInstance().getRunTimes() > 2);
			friendAdapter.addAll(redpaperCards);
			friendgridview.setAdapter(friendAdapter);
			friendgridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Taps on positions with no item are ignored.
							if (friendAdapter.getItem(position) == null) {
								return;
							}

							// Shows a login-required message and the login dialog, then stops
							// before any card logic runs.
							if (!MartianConfigSingleton.getWXInstance().isLogin()) {
								getMartianActivity().showMsg("登录后才能领该红包");
								MartianLoginActivityBuilder
										.buildLoginDialog(getMartianActivity());
								return;
							} else {
								RedpaperCard redpaperCard = friendAdapter
										.getItemRedpaperCard(position);

								if (redpaperCard != null) {
									// invitee -3 marks the rating card
									if (redpaperCard.getInvitee() == -3 && !MartianConfigSingleton.getWXInstance().isRated()) {
										buildDateDialog(getMartianActivity(), tipsTextSwitcher);
										return;
									}
									// Stored before branching, because hint titles in the confirm
									// error path and the type-2 friend share read it later.
									nickname = redpaperCard.getNickname();
									// An inactive card belonging to someone else gives a type-1
									// hint that notifies the friend. The user's own card, or any
									// card when no user is loaded, opens the activation dialog
									// with its coin cost.
									if (redpaperCard.getActive() == 0) {
										if (MartianIUserManager.getInstance().getUser() != null
												&&!redpaperCard.getInvitee().equals(
														MartianIUserManager.getInstance().getUser().getUid())) {
											buildHintDialog(getMartianActivity(),tipsTextSwitcher,"通知好友激活该红包卡","红包卡待激活",1);
										}else{
											buildActiviteDialog(getMartianActivity(),tipsTextSwitcher, redpaperCard.getActiveCoins(),redpaperCard.getRcid());
										}
									}else {
										// An active card whose next grab time has passed starts a
										// pre-grab. Otherwise the app looks up who grabbed it last
										// to explain the wait.
										if (MartianRPUserManager
												.timeIsReady(redpaperCard
														.getNextGrabTime())) {
											card_header = redpaperCard
													.getHeader();
											preGrabRedpaperCard(redpaperCard
													.getRcid());
											// The card is removed from the grid before the server
											// replies; reloads triggered by needRefresh restore
											// the real state.
											friendAdapter.removeItem(position);
										} else {
											getLatestRedpaperCardGrabUser(redpaperCard
													.getRcid());
										}
										friendAdapter.notifyDataSetChanged();
									}
								}
							}
						}
					});
			friendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the "more cards" row and up to three header avatars. Each slot is filled only when its
	 * index exists and its header is non-empty; otherwise the slot keeps its current image.
	 */
	public void setWholeRedpaperCards(List<RedpaperCard> redpaperCards) {
		if (martian_more_rcard_view == null) {
			return;
		}
		martian_more_rcard_view.setVisibility(View.VISIBLE);
		if (redpaperCards.size() > 0 && redpaperCards.get(0) != null
				&& !StringUtils.isEmpty(redpaperCards.get(0).getHeader())) {
			MartianConfigSingleton.displayImage(redpaperCards.get(0).getHeader(), rc_header_one,
					new int[] { R.drawable.ic_launcher, R.drawable.ic_launcher,
                    R.drawable.ic_launcher });
		}
		if (redpaperCards.size() > 1 && redpaperCards.get(1) != null
				&& !StringUtils.isEmpty(redpaperCards.get(1).getHeader())) {
			MartianConfigSingleton.displayImage(redpaperCards.get(1).getHeader(), rc_header_two,
					new int[] { R.drawable.ic_launcher, R.drawable.ic_launcher,
                    R.drawable.ic_launcher });
		}
		if (redpaperCards.size() > 2 && redpaperCards.get(2) != null
				&& !StringUtils.isEmpty(redpaperCards.get(2).getHeader())) {
			MartianConfigSingleton.displayImage(redpaperCards.get(2).getHeader(), rc_header_three,
					new int[] { R.drawable.ic_launcher,
                    R.drawable.ic_launcher, R.drawable.ic_launcher });
		}
		martian_tips_view.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the loading hint and asks the server about the grab. The reply decides whether the
	 * user must share first or whether the grab is confirmed at once.
	 */
	public void preGrabRedpaperCard(final Long rcid) {
		fr_loading_hint.setVisibility(View.VISIBLE);
		MartianPreGrabRedpaperCardTask preGrabRedpaperCardTask = new MartianPreGrabRedpaperCardTask(
				getMartianActivity()) {

			@Override
			public void onDataReceived(RCGrabUser rcGrabUser) {
				fr_loading_hint.setVisibility(View.GONE);
				// A null reply hides the hint and shows nothing else.
				if (rcGrabUser == null) {
					return;
				}

				// sharing is required when forced, or for cash rewards after several grabs
				if (MartianConfigSingleton.getWXInstance().needToForceShare() || (rcGrabUser.getMoney() > 0 && MartianConfigSingleton.getWXInstance().getClickTimes("grab_redpaper") > 4)) {
					if (rcGrabUser.getMoney() > 0) {
						// grabMoney is only updated for cash rewards, so getShareTitle can mention
						// the amount.
						grabMoney=rcGrabUser.getMoney();
					}
					// reHint is false on this first attempt, so a cancelled share reopens the
					// panel once in its "share to receive" mode.
					showSharePopwindow(getMartianActivity(), tipsTextSwitcher,
							rcGrabUser.getCoins(), false, rcid,rcGrabUser.getMoney());

				} else {
					confirmRedpaperCard(rcid);

				}
			}

			@Override
			protected void onErrorResult(ErrorResult errorResult) {
				fr_loading_hint.setVisibility(View.GONE);
				buildHintDialog(getMartianActivity(), tipsTextSwitcher,
						"红包领取失败！",errorResult.toString(), 0);
			}

			@Override
			protected void showLoading(boolean isLoading) {
			}
		};
		// The card id must be set on the params before executeParallel sends the request.
		preGrabRedpaperCardTask.getParams().setRcid(rcid);
		preGrabRedpaperCardTask.executeParallel();
	}

	/**
	 * Runs on every resume, so the random choice in fetchShareAds can switch between the ad wall
	 * and the floating icon.
	 */
	@Override
	public void onResume() {
		super.onResume();
		fetchShareAds();
	}

	/**
	 * Errors while building the message bar are swallowed and leave it null; confirmRedpaperCard
	 * handles the null with a plain message.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mMessageBar = new MartianMessageBar(getMartianActivity());
		} catch (Exception e) {

		}
	}

	/**
	 * Shows the icon, hides the wall container and pulses the icon from 1.0 to 1.1 and back on
	 * both axes over 2500 ms, repeating without end. Each call starts a new animator set on the
	 * same view.
	 */
	public void showFloatAdsIcon() {
		if (fr_float_ads != null) {
			fr_float_ads.setVisibility(View.VISIBLE);
			fr_float_ads_view.setVisibility(View.GONE);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(fr_float_ads,
					"scaleX", 1.0f, 1.1f, 1.0f);
			scaleX.setRepeatCount(ObjectAnimator.INFINITE);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(fr_float_ads,
					"scaleY", 1.0f, 1.1f, 1.0f);
			scaleY.setRepeatCount(ObjectAnimator.INFINITE);
			AnimatorSet animSet = new AnimatorSet();
			animSet.play(scaleX).with(scaleY);
			animSet.setDuration(2500);
			animSet.start();
		}

	}

	/**
	 * Acts only for logged-in users. A coin flip, or more than one float click today, chooses the
	 * ad wall; otherwise it picks a random ad task. When there is no task the icon is hidden,
	 * which is the case until getShareAds returns, and its callback then calls this method again.
	 */
	public void fetchShareAds() {
		if (MartianConfigSingleton.getWXInstance().isLogin()){
			if (MyUtils.getRandomBoolean() || MartianConfigSingleton.getWXInstance().getClickTimes(MartianStringBuilderUtil.getCurrentDateClick()) > 1) {
				loadTuiaAds();
			} else {
				AppTask appTask = getShareAppTask();
				if (appTask == null) {
					fr_float_ads.setVisibility(View.GONE);
				} else {
					shareAppTask = appTask;
					ConfigSingleton.displayImage(appTask.iconUrl, fr_float_ads,
							new int[]{R.drawable.martian_hb_normal,
									R.drawable.martian_hb_normal, R.drawable.martian_hb_normal});
					showFloatAdsIcon();
				}
			}
		}
	}


	/**
	 * A logged-in user gets the server list (type 1). A logged-out user gets two local placeholder
	 * cards, and the "more cards" row is hidden.
	 */
	public void getRedpaperCards() {
		if (MartianConfigSingleton.getWXInstance().rpUserMgr != null && MartianConfigSingleton.getWXInstance().rpUserMgr.isLogin()) {
			MartianGetRedpaperCardsTask getRedpaperCardsTask = new MartianGetRedpaperCardsTask(
					getMartianActivity()) {
				@Override
				public void onDataReceived(RedpaperCardList redpaperCardList) {
					if (fr_loading_hint != null) {
						fr_loading_hint.setVisibility(View.GONE);
					}
					// A null response or a null list leaves the grid as it was, with only the
					// loading hint cleared.
					if (redpaperCardList != null
							&& redpaperCardList.getRedpaperCards() != null) {
						setRedpaperCards(redpaperCardList.getRedpaperCards());
					}
				}

				@Override
				protected void onErrorResult(ErrorResult errorResult) {
					if (fr_loading_hint != null) {
						fr_loading_hint.setVisibility(View.GONE);
					}
					showMsg(errorResult.toString());
				}

				@Override
				protected void showLoading(boolean isLoading) {
				}
			};
			// Type 1 selects the list for this grid; getUnactivedRedpaperCards requests type 0 for
			// the strip.
			getRedpaperCardsTask.getParams().setType(1);
			getRedpaperCardsTask.executeParallel();
		} else {
			if (fr_loading_hint != null) {
				fr_loading_hint.setVisibility(View.GONE);
			}
			List<RedpaperCard> redpaperCards = getDefaultRedpaperCards();
			setRedpaperCards(redpaperCards);
			if (martian_more_rcard_view != null) {
				martian_more_rcard_view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Two local cards, both with id 0L. Two items never reach the 10-card path, and when the user
	 * is logged out the tap handler stops at the login prompt.
	 */
	private List<RedpaperCard> getDefaultRedpaperCards() {
		List<RedpaperCard> redpaperCards = new ArrayList<RedpaperCard>();
		RedpaperCard redpaperCard_one = new RedpaperCard().init(
				"http://t.cn/RXfaEEb", "现金小秘",
				0L);
		RedpaperCard redpaperCard_two = new RedpaperCard().init(
				"http://t.cn/RXfSQKt", "红包小秘",
				0L);
		redpaperCards.add(redpaperCard_one);
		redpaperCards.add(redpaperCard_two);
		return redpaperCards;
	}

	/**
	 * Opens the generic share popup with the nickname-based text and getShareLink, not the invite
	 * link.
	 */
	public void showSharePopupWindow(View view) {
		ShareContentUtils
				.showPopwindow(
						getMartianActivity(),
						view,
						"分享" + getString(R.string.app_name),
						getNickName()
						+ "刚刚偷走了你一个现金红包，赶快去抢回来！！！",
						"http://ww2.sinaimg.cn/mw690/88f0931ajw1f75tz3tnegj202o02o3ye.jpg",
						getShareLink());
	}

	/**
	 * Defers the hint by 200 ms on the parent view's queue and swallows any error while showing
	 * it. activeType 0 is a plain notice, 1 offers a friend share of type 1 and 2 a friend share
	 * of type 2.
	 */
	public void buildHintDialog(final MartianActivity activity,
								final View parentview, final String hintTitle, final String hintString, final int activeType) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		parentview.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					showHintDialog(activity, parentview, hintTitle,hintString, activeType);
				} catch (Exception e) {
				}
			}
		}, 200);
	}

	/**
	 * Builds a full-screen popup. With type 0 the button keeps its layout label and only closes
	 * the popup.
	 */
	public void showHintDialog(MartianActivity activity, View parentview,
							   final String hintTitle, final String hintString, final int activeType) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.martian_share_hint_dialog ,
				null);
		final PopupWindow shareWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shareWindow.setFocusable(true);
		shareWindow.setOutsideTouchable(true);
		// A translucent black backdrop; setting a background drawable also lets PopupWindow close
		// on outside touches on older platforms.
		ColorDrawable dw = new ColorDrawable(0x60000000);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.showAtLocation(parentview, Gravity.CENTER, 0, 0);
		TextView bn_share = (TextView) view.findViewById(R.id.fr_known);
		if (activeType == 1) {
			bn_share.setText("通知好友");
		} else if (activeType == 2) {
			bn_share.setText("求助好友");
		}

		TextView fr_hint_title = (TextView) view
				.findViewById(R.id.fr_hint_title);
		fr_hint_title.setText(hintTitle);
		TextView hint = (TextView) view.findViewById(R.id.fr_hint_string);
		hint.setText(hintString);
		View fr_close = view.findViewById(R.id.fr_close);
		fr_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareWindow.dismiss();
			}
		});

		bn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both share types send rcid -1L. A non-zero shareType means a successful share
				// never calls confirmRedpaperCard.
				if (activeType == 1) {
					startWeixinFriendShare(getMartianActivity(), false, -1L, 1);
				}else if(activeType == 2) {
					startWeixinFriendShare(getMartianActivity(), false, -1L, 2);
				}

				shareWindow.dismiss();
			}
		});

		// Closing the hint reloads the grid when the adapter's needRefresh() returns true.
		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (friendAdapter != null && friendAdapter.needRefresh()) {
					getRedpaperCards();
				}
			}
		});
	}


	/**
	 * Defers the activation dialog by 200 ms and swallows any error while showing it.
	 */
	public void buildActiviteDialog(final MartianActivity activity,
								final View parentview, final int activeCoins,final Long rcid) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		parentview.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					showActiviteDialog(activity, parentview, activeCoins,rcid);
				} catch (Exception e) {
				}
			}
		}, 200);
	}

	/**
	 * Shows the coin cost of activation. Confirm sends the activation request and then closes;
	 * close only dismisses.
	 */
	public void showActiviteDialog(MartianActivity activity, View parentview,
							   final int activeCoins, final Long rcid) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.martian_activite_hint_dialog ,
				null);
		final PopupWindow shareWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shareWindow.setFocusable(true);
		shareWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x60000000);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.showAtLocation(parentview, Gravity.CENTER, 0, 0);
		View bn_share = view.findViewById(R.id.fr_active);

		TextView hint = (TextView) view.findViewById(R.id.fr_active_string);
		// For example, activeCoins 1000 puts 1000 into the cost message.
		hint.setText("激活该红包卡需消费"+activeCoins+"金币");
		View fr_close = view.findViewById(R.id.fr_close);
		fr_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareWindow.dismiss();
			}
		});

		bn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activeRedpaperCard(rcid);
				shareWindow.dismiss();
			}
		});

		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (friendAdapter != null && friendAdapter.needRefresh()) {
					getRedpaperCards();
				}
			}
		});
	}

	/**
	 * This dialog has no null or finishing guard and opens at once. Both buttons close it first
	 * and then start an invite share of type 1 with rcid 0L.
	 */
	public void buildInviteFriendDialog(MartianActivity activity,
									 View parentview) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.martian_invite_friend_dialog , null);
		final PopupWindow shareWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shareWindow.setFocusable(true);
		shareWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x60000000);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.showAtLocation(parentview, Gravity.CENTER, 0, 0);
		View bn_share_friend = view.findViewById(R.id.fr_share_friend);
		View bn_share_circle = view.findViewById(R.id.fr_share_circle);
		View fr_close = view.findViewById(R.id.fr_invite_close);
		fr_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareWindow.dismiss();
			}
		});

		bn_share_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareWindow.dismiss();

					startWeixinCircleShare(getMartianActivity(),
							false, 0L, 1);
			}
		});

		bn_share_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareWindow.dismiss();
				startWeixinFriendShare(getMartianActivity(),
						false, 0L, 1);
			}
		});

		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}



	/**
	 * On success it shows the success dialog and reloads the grid; the returned card is not read.
	 * Errors appear as a message.
	 */
	public void activeRedpaperCard(final Long rcid) {
		MartianActiveRedpaperCardTask activeRedpaperCardTask = new MartianActiveRedpaperCardTask(
				getMartianActivity()) {

			@Override
			public void onDataReceived(RedpaperCard redpaperCard) {
				showSuccessGrabDialog(getMartianActivity(), tipsTextSwitcher,
						"成功激活红包卡", "偷红包模式开启", false);
				getRedpaperCards();
			}

			@Override
			protected void onErrorResult(ErrorResult errorResult) {
				showMsg(errorResult.toString());
			}

			@Override
			protected void showLoading(boolean isLoading) {
			}
		};
		activeRedpaperCardTask.getParams().setRcid(rcid);
		activeRedpaperCardTask.executeParallel();
	}

	/**
	 * Defers the share panel by 200 ms and swallows any error while showing it.
	 */
	public void showSharePopwindow(final MartianActivity activity,
								   final View parentview, final int coins, final boolean reHint,
								   final Long rcid,final int money) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		parentview.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					showShareWindow(activity, parentview, coins,reHint,rcid, money);
				} catch (Exception e) {
				}
			}
		},200);
	}

	/**
	 * Bottom panel offering the grabbed reward in return for a share. directCancel is set back to
	 * true on each open, so every way of closing it except the grab button leads to the failure
	 * hint.
	 */
	public void showShareWindow(final MartianActivity activity, View parentview,
							final int coins, final boolean reHint, final Long rcid,final int money) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		directCancel = true;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater
				.inflate(R.layout.martian_popupwindow_friend_redpaper_share ,
						null);
		final PopupWindow shareWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		shareWindow.setFocusable(true);
		shareWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x60000000);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.showAtLocation(parentview, Gravity.BOTTOM, 0, 0);
		// a tap above the share panel counts as cancelling
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the touch y with the top of the share panel inside the root. A release
				// above it closes the popup as a cancel, and returning true keeps the gesture on
				// the root through ACTION_UP.
				int height = view.findViewById(R.id.fr_share).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						directCancel = true;
						shareWindow.dismiss();
					}
				}
				return true;
			}
		});
		View fr_deposit_view = view.findViewById(R.id.fr_deposit_view);
		TextView fr_deposit = (TextView) view.findViewById(R.id.fr_deposit);
		View moneyView = view.findViewById(R.id.fr_money_view);
		TextView money_text = (TextView) view.findViewById(R.id.fr_money);
		// With money above zero the cash line shows the amount formatted by getMoneyString; the
		// coin count is shown in both cases.
		if (money > 0) {
			fr_deposit_view.setVisibility(View.VISIBLE);
			fr_deposit.setText(MartianStringBuilderUtil.getMoneyString(money));
			money_text.setText(coins + "");
		}else {
			fr_deposit_view.setVisibility(View.GONE);
			money_text.setText(coins+"");
		}

		TextView fr_grab_hint = (TextView) view
				.findViewById(R.id.fr_grab_hint);
		TextView hint_one = (TextView) view
				.findViewById(R.id.fr_hint_one);
		TextView hint_two = (TextView) view
				.findViewById(R.id.fr_hint_two);
		TextView fr_grab = (TextView) view.findViewById(R.id.fr_grab);
		ImageView martian_popup_header = (ImageView) view.findViewById(R.id.martian_popup_header);
		// Uses the header captured at the grid tap; an empty value keeps the image from the
		// layout.
		if (!StringUtils.isEmpty(card_header)) {
			ConfigSingleton.displayImage(card_header, martian_popup_header, new int[]{R.drawable.ic_launcher,R.drawable.ic_launcher, R.drawable.ic_launcher});
		}
		// The second attempt, after a cancelled share, hides the reward and shows larger failure
		// text, with the button relabelled to confirm and share.
		if (reHint) {
			moneyView.setVisibility(View.GONE);
			fr_grab_hint.setText("红包领取失败");
			hint_one.setText("只有分享成功");
			hint_one.setTextSize(30);
			hint_one.setPadding(16,36,16,36);
			hint_two.setText("才能拿到红包");
			hint_two.setTextSize(30);
			hint_two.setPadding(16,0,16,36);
			fr_grab.setText("确定并分享");
		}
		fr_grab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag must be cleared before dismiss, because dismiss runs the listener
				// below, which reads it.
				directCancel = false;
				startShare(reHint, rcid);
				shareWindow.dismiss();
			}
		});

		// Reloads when needed and, on a cancel, explains that the share was required.
		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (friendAdapter != null && friendAdapter.needRefresh()) {
					getRedpaperCards();
				}
				if (directCancel) {
					buildHintDialog(activity, tipsTextSwitcher,
							"红包领取失败！", "必须分享才能领取该红包", 0);
				}
				System.out.println("popWindow消失");
			}
		});
	}

	/**
	 * Picks friend share or circle share by coin flip; shareType 0 marks a grab share.
	 */
	private void startShare(boolean reHint, long rcid) {
		if (getRandomBoolean()) {
			startWeixinFriendShare(getMartianActivity(), reHint, rcid, 0);
		} else {
			startWeixinCircleShare(getMartianActivity(), reHint, rcid, 0);
		}
	}

	/**
	 * True about half of the time, since Math.random() is uniform on [0, 1).
	 */
	public static boolean getRandomBoolean() {
		return Math.random() < 0.5;
	}

	/**
	 * Adds the cash amount when the last grab had money; for example, a positive grabMoney is
	 * inserted through getMoneyString.
	 */
	public String getShareTitle(int coins) {
		if (grabMoney>0) {
			return getNickName() + "刚刚偷走您" + MartianStringBuilderUtil.getMoneyString(grabMoney)+"元现金红包，赶快抢回来！！！";
		}
			return getNickName() + "刚刚偷走您一个现金红包，赶快抢回来！！！";
	}

	/**
	 * Builds the invite title, content and link, may swap them for ad task text on grab shares,
	 * then shares with the avatar or the launcher icon. The listener's outcome depends on
	 * shareType: 0 confirms or re-prompts the grab, and 1 reports the invite result.
	 */
	public void startWeixinCircleShare(final Activity activity,
									   final boolean reHint, final Long rcid, final int shareType) {
		String shareLink = getInviteShareLink();
		shareTitle = MartianRPUserManager.getInviteShareTitle();
		// The invite code is prefixed to the content only when invite links are off and a code
		// exists.
		if (!getEnableInviteLink() && !StringUtils.isEmpty(getInviteCode())) {
			shareContent = getInviteCode() + " " + MartianRPUserManager.getInveteShareContent();
		} else {
			shareContent = MartianRPUserManager.getInveteShareContent();
		}
		isTuiaShare = false;
		// Only grab shares can carry ad content, and only when the coin flip passes and the task's
		// title, link and description are all non-empty.
		if (shareType == 0) {
			if (getRandomBoolean() && shareAppTask != null
					&& !StringUtils.isEmpty(shareAppTask.title)
					&& !StringUtils.isEmpty(shareAppTask.homepageUrl)
					&& !StringUtils.isEmpty(shareAppTask.desc)) {
				shareTitle = shareAppTask.title;
				shareLink = shareAppTask.homepageUrl;
				shareContent = shareAppTask.desc;
				isTuiaShare = true;
			}
		}

		// A missing or recycled avatar falls back to the launcher-icon overload.
		if (bitmap == null || bitmap.isRecycled()) {
			WXAPIInstance
					.getInstance()
					.startCircleShare(
							shareTitle,
							shareContent,
							shareLink,
							R.drawable.ic_launcher,
							new WXAPIInstance.OnShareListener() {
								@Override
								public void onStartShare() {
								}

								@Override
								public void onShareError(String errMsg) {
									if (shareType == 0) {
										buildHintDialog(getMartianActivity(), tipsTextSwitcher, "红包领取失败！", errMsg, 0);
									}else if(shareType == 1) {
										buildHintDialog(getMartianActivity(), tipsTextSwitcher, "徒弟添加失败！", errMsg, 0);
									}
								}

								@Override
								public void onShareCancelled() {
									if (shareType == 0) {
										// The first cancel reopens the panel in reHint mode with 0
										// coins and 0 money; a cancel in reHint mode ends with the
										// failure hint.
										if (!reHint) {
											showSharePopwindow(
													getMartianActivity(),
													tipsTextSwitcher, 0, true, rcid, 0);
										} else {
											buildHintDialog((MartianActivity) activity,
													tipsTextSwitcher,
													"红包领取失败！",
													"必须分享才能领取该红包", 0);
										}
									} else if (shareType == 1){
										buildHintDialog(getMartianActivity(), tipsTextSwitcher, "收徒可以获得徒弟进贡","感觉错过几个亿！", 0);
									}
								}

								@Override
								public void onShareSuccess() {
									if (shareType == 0) {
										// The grab time is recorded before the confirmation
										// request is sent.
										MartianConfigSingleton.getWXInstance()
												.setLatestCoinsGrabTime();
										confirmRedpaperCard(rcid);
									} else if (shareType == 1){
										showSuccessGrabDialog(getMartianActivity(),
												tipsTextSwitcher, "分享成功", "等待好友激活", true);
									}
									// Ad shares take priority for the analytics label; the
									// remaining labels depend on shareType.
									if (isTuiaShare) {
										ATUmengUtil.onEvent(activity,"shared","tuia");
									} else if (shareType == 0) {
										ATUmengUtil.onEvent(activity,"shared","card_weixincircle");
									} else {
										ATUmengUtil.onEvent(activity,"shared","card_weixincircle_invite");
									}
								}
							});
		} else {
			// Errors from the bitmap share are swallowed, with no retry using the icon.
			try {
				WXAPIInstance
						.getInstance()
						.startCircleShare(
								shareTitle,
								shareContent,
								shareLink,
								bitmap,
								new WXAPIInstance.OnShareListener() {
									@Override
									public void onShareSuccess() {
										if (shareType == 0) {
											MartianConfigSingleton.getWXInstance()
													.setLatestCoinsGrabTime();
											confirmRedpaperCard(rcid);
										} else if (shareType == 1){
											showSuccessGrabDialog(getMartianActivity(),
													tipsTextSwitcher, "分享成功", "等待好友激活", true);
										}
										if (isTuiaShare) {
											ATUmengUtil.onEvent(activity,"shared","tuia");
										} else if (shareType == 0) {
											// The "_header" labels mark shares that used the
											// downloaded avatar as thumbnail.
											ATUmengUtil.onEvent(activity,"shared","card_weixincircle_header");
										} else {
											ATUmengUtil.onEvent(activity,"shared","card_weixincircle_header_invite");
										}
									}

									@Override
									public void onStartShare() {
									}

									@Override
									public void onShareError(String errMsg) {
										if (shareType == 0) {
											buildHintDialog(getMartianActivity(), tipsTextSwitcher, "红包领取失败！", errMsg, 0);
										} else if(shareType == 1) {
											buildHintDialog(getMartianActivity(), tipsTextSwitcher, "徒弟邀请失败！", errMsg, 0);
										}
									}

									@Override
									public void onShareCancelled() {
										if (shareType == 0) {
											if (!reHint) {
												showSharePopwindow(
														getMartianActivity(),
														tipsTextSwitcher, 0, true, rcid, 0);
											} else {
												buildHintDialog((MartianActivity) activity,
														tipsTextSwitcher,
														"红包领取失败！",
														"必须分享才能领取该红包", 0);
											}
										} else if(shareType == 1){
											buildHintDialog(getMartianActivity(),
													tipsTextSwitcher, "收徒可以获得徒弟进贡",
													"感觉错过几个亿！", 0);
										}
									}

								});
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Same flow as the circle share through the friend channel. It also handles shareType 2, which
	 * asks friends for help getting a grabbed card back.
	 */
	public void startWeixinFriendShare(final Activity activity,
			final boolean reHint, final Long rcid,final int shareType) {
		String shareLink = getInviteShareLink();
		shareTitle = MartianRPUserManager.getInviteShareTitle();
		if (!getEnableInviteLink() && !StringUtils.isEmpty(getInviteCode())) {
			shareContent = getInviteCode() + " " + MartianRPUserManager.getInveteShareContent();
		} else {
			shareContent = MartianRPUserManager.getInveteShareContent();
		}
		isTuiaShare = false;
		if (shareType == 0) {
			if (getRandomBoolean() && shareAppTask != null
					&& !StringUtils.isEmpty(shareAppTask.title)
					&& !StringUtils.isEmpty(shareAppTask.homepageUrl)
					&& !StringUtils.isEmpty(shareAppTask.desc)) {
				shareTitle = shareAppTask.title;
				shareLink = shareAppTask.homepageUrl;
				shareContent = shareAppTask.desc;
				isTuiaShare = true;
			}
		} else if (shareType == 2) {
			// Uses the nickname stored by the last grid tap or grabber lookup.
			shareTitle = "我的红包被" + nickname + "偷走了，帮我抢回来！拜托拜托！";
			shareContent = MartianRPUserManager.getInveteShareContent();
		}

		// A missing or recycled avatar falls back to the launcher-icon overload.
		if (bitmap == null || bitmap.isRecycled()) {
			WXAPIInstance
					.getInstance()
					.startFriendShare(
							shareTitle,
							shareContent,
							shareLink,
							R.drawable.ic_launcher,
							new WXAPIInstance.OnShareListener() {
								@Override
								public void onStartShare() {
								}

								@Override
								public void onShareError(String errMsg) {
									if (shareType == 0) {
										buildHintDialog(getMartianActivity(), tipsTextSwitcher, "红包领取失败！", errMsg, 0);
									}else if(shareType == 1) {
										buildHintDialog(getMartianActivity(), tipsTextSwitcher, "好友添加失败！", errMsg, 0);
									}
								}

								@Override
								public void onShareCancelled() {
									// The first cancel reopens the panel in reHint mode; a cancel
									// in reHint mode ends with the failure hint.
									if (shareType == 0) {
										if (!reHint) {
											showSharePopwindow(
													getMartianActivity(),
													tipsTextSwitcher, 0, true, rcid, 0);
										} else {
											buildHintDialog((MartianActivity) activity,
													tipsTextSwitcher,
													"红包领取失败！",
													"必须分享才能领取该红包", 0);
										}
									} else if (shareType == 1){
										buildHintDialog(getMartianActivity(), tipsTextSwitcher, "收徒可以获得徒弟进贡","感觉错过几个亿！", 0);
									}
								}

								@Override
								public void onShareSuccess() {
									if (shareType == 0) {
										MartianConfigSingleton.getWXInstance()
												.setLatestCoinsGrabTime();
										confirmRedpaperCard(rcid);
									} else if (shareType == 1){
										showSuccessGrabDialog(getMartianActivity(),
												tipsTextSwitcher, "分享成功", "等待好友激活", true);
									}
									if (isTuiaShare) {
										ATUmengUtil.onEvent(activity,"shared","tuia");
									} else if (shareType == 0) {
										ATUmengUtil.onEvent(activity,"shared","card_weixinfriend");
									} else {
										ATUmengUtil.onEvent(activity,"shared","card_weixinfriend_invite");
									}
								}
							});
		} else {
			// Errors from the bitmap share are swallowed, with no retry using the icon.
			try {
				WXAPIInstance
						.getInstance()
						.startFriendShare(
								shareTitle,
								shareContent,
								shareLink,
								bitmap,
								new WXAPIInstance.OnShareListener() {
									@Override
									public void onShareSuccess() {
										if (shareType == 0) {
											MartianConfigSingleton.getWXInstance()
													.setLatestCoinsGrabTime();
											confirmRedpaperCard(rcid);
										} else if (shareType == 1){
											showSuccessGrabDialog(getMartianActivity(),
													tipsTextSwitcher, "分享成功", "等待好友激活", true);
										}
										if (isTuiaShare) {
											ATUmengUtil.onEvent(activity,"shared","tuia");
										} else if (shareType == 0) {
											ATUmengUtil.onEvent(activity,"shared","card_weixinfriend_header");
										} else {
											ATUmengUtil.onEvent(activity,"shared","card_weixinfriend_header_invite");
										}
									}

									@Override
									public void onStartShare() {
									}

									@Override
									public void onShareError(String errMsg) {
										if (shareType == 0) {
											buildHintDialog(getMartianActivity(), tipsTextSwitcher, "红包领取失败！", errMsg, 0);
										} else if(shareType == 1) {
											buildHintDialog(getMartianActivity(), tipsTextSwitcher, "好友添加失败！", errMsg, 0);
										}
									}

									@Override
									public void onShareCancelled() {
										if (shareType == 0) {
											if (!reHint) {
												showSharePopwindow(
														getMartianActivity(),
														tipsTextSwitcher, 0, true, rcid, 0);
											} else {
												buildHintDialog((MartianActivity) activity,
														tipsTextSwitcher,
														"红包领取失败！",
														"必须分享才能领取该红包",
														0);
											}
										} else if (shareType == 1) {
											buildHintDialog(getMartianActivity(),
													tipsTextSwitcher, "收徒可以获得徒弟进贡",
													"感觉错过几个亿！", 0);
										}
									}

								});
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Confirms the grab on the server, then updates the cached account locally instead of fetching
	 * it again. Cash rewards show a dialog; coin-only rewards show the message bar and refresh the
	 * counter.
	 */
	public void confirmRedpaperCard(final Long rcid) {
		MartianConfirmRedpaperCardGrabTask confirmRedpaperCardGrabTask = new MartianConfirmRedpaperCardGrabTask(
				getMartianActivity()) {
			@Override
			public void onDataReceived(RCGrabUser rcGrabUser) {
				if (rcGrabUser != null) {
					if (MartianConfigSingleton.getWXInstance().isLogin()) {
						MartianRPAccount rpAccount = MartianConfigSingleton.getWXInstance().rpUserMgr
								.getRpAccount();
						if (rpAccount != null) {
							// For example, a cached 300 coins plus a grab of 20 saves 320; money
							// 50 on a deposit of 100 saves 150.
							int coins = rpAccount.getCoins()
									+ rcGrabUser.getCoins();
							rpAccount.setCoins(coins);
							if (rcGrabUser.getMoney() > 0) {
								int deposit = rpAccount.getDeposit()
										+ rcGrabUser.getMoney();
								rpAccount.setDeposit(deposit);
							}
							MartianConfigSingleton.getWXInstance().rpUserMgr
									.saveRpAccount(rpAccount);
						}
					}
					if (rcGrabUser.getMoney() > 0) {
						showSuccessGrabDialog(getMartianActivity(), tipsTextSwitcher,
								"恭喜您获得现金奖励", MartianStringBuilderUtil.getMoneyString(rcGrabUser.getMoney()) + "元 + "
										+ rcGrabUser.getCoins() + "金币", false);
					} else {
						if (mMessageBar != null) {
							mMessageBar.show("    金币奖励    ", "+" + rcGrabUser.getCoins());
						} else {
							getMartianActivity().showMsg("金币奖励 +" + rcGrabUser.getCoins() + "金币");
						}
						updateCoinsStatus();
					}
				} else {
					// A null reply with no error is reported as an unknown failure.
					buildHintDialog(getMartianActivity(), tipsTextSwitcher,
							"红包领取失败！", "领取失败，遇到未知问题", 0);
				}
				if (friendAdapter != null && friendAdapter.needRefresh()) {
					getRedpaperCards();
				}
			}

			@Override
			protected void onErrorResult(ErrorResult errorResult) {
				// error 1000: someone else grabbed the red paper first
				if (errorResult.getErrorCode() == 1000) {
					buildHintDialog(getMartianActivity(), tipsTextSwitcher,
							"你的红包被" + nickname + "抢走了",
							"收徒有机会要回红包", 2);
				}else {
					buildHintDialog(getMartianActivity(), tipsTextSwitcher,
							"红包领取失败！", errorResult.toString(), 0);

				}
				// Both the success and the error path reload the grid when the adapter's
				// needRefresh() returns true.
				if (friendAdapter != null && friendAdapter.needRefresh()) {
					getRedpaperCards();
				}
			}

			@Override
			protected void showLoading(boolean isLoading) {
			}
		};
		confirmRedpaperCardGrabTask.getParams().setRcid(rcid);
		confirmRedpaperCardGrabTask.executeParallel();
	}


	/**
	 * Defers the success dialog by 500 ms, unlike the 200 ms used by the other wrappers, and
	 * swallows any error while showing it.
	 */
	public void showSuccessGrabDialog(final MartianActivity activity,
									  final View parentview, final String hint1, final String hint2, final boolean isActivited) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		parentview.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					showSuccessDialog(activity, parentview, hint1, hint2,isActivited);
				} catch (Exception e) {
				}
			}
		}, 500);
	}

	/**
	 * When isActivited is true the button is relabelled and opens the active-cards screen before
	 * closing.
	 */
	public void showSuccessDialog(MartianActivity activity, View parentview,
								  final String hint1, final String hint2, final boolean isActivited) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.martian_success_operation_dialog ,
						null);
		final PopupWindow shareWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shareWindow.setFocusable(true);
		shareWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x60000000);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.showAtLocation(parentview, Gravity.CENTER, 0, 0);
		TextView bn_share = (TextView) view.findViewById(R.id.fr_success_known);
		TextView hint_1 = (TextView) view.findViewById(R.id.fr_success_hint1);
		TextView hint_2 = (TextView) view.findViewById(R.id.fr_success_hint2);
		hint_1.setText(hint1);
		hint_2.setText(hint2);
		View fr_close = view.findViewById(R.id.fr_close);
		if (isActivited) {
			bn_share.setText("去看看");
		}
		fr_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareWindow.dismiss();
			}
		});

		bn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isActivited) {
					startRedpaperCardsActive();
				}
				shareWindow.dismiss();
			}
		});

		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (friendAdapter != null && friendAdapter.needRefresh()) {
					getRedpaperCards();
				}
			}
		});
	}

	/**
	 * Read from the redpaper options on every call, so option changes apply to the next share.
	 */
	public String getShareLink() {
		return MartianConfigSingleton.getWXInstance().redpaperMgr.getOptions()
				.getShareLink();
	}

	public String getInviteShareLink() {
		return MartianConfigSingleton.getWXInstance().redpaperMgr.getOptions()
				.getInviteShareLink();
	}

	/**
	 * Falls back to a fixed first-person label when there is no user manager or no user.
	 */
	public String getNickName() {
		return MartianConfigSingleton.getWXInstance().rpUserMgr != null
				&& MartianConfigSingleton.getWXInstance().rpUserMgr.getUser() != null ? MartianConfigSingleton
				.getWXInstance().rpUserMgr.getUser().getNickname()
				: "我";
	}

	public void startRedpaperCardsActive() {
		startActivity(MartianWXVirtualFriendRedpaperActiveActivity.class);
	}

	/**
	 * Decides whether the invite code is shown on screen and prefixed to share content.
	 */
	public boolean getEnableInviteLink() {
		return MartianConfigSingleton.getWXInstance().redpaperMgr.getOptions().enableInviteLink;
	}

	public boolean getEnableTuiaShare() {
		return MartianConfigSingleton.getWXInstance().redpaperMgr.getOptions().enableTuiaShare;
	}

	/**
	 * Created on demand by loadTuiaAds and destroyed in onDestroy.
	 */
	private AppWallView mAppWallView1;
	/**
	 * Task picked by fetchShareAds; the floating-icon tap and the grab-share text swap both read
	 * it.
	 */
	private AppTask shareAppTask;
	private FrameLayout fr_float_ads_view;
	private View martian_tips_view;
	private CircleImageView rc_header_one;
	private CircleImageView rc_header_two;
	private CircleImageView rc_header_three;
	private View martian_more_rcard_view;
	/**
	 * Latest ad task list from getShareAds; getShareAppTask picks from it at random.
	 */
	private AppTaskList mShareAppTaskList;
	private TextView martian_actionbar_help;
	private ImageView fr_user_header;
	private View martian_rcline;

	/**
	 * Hands the task to the shared click helper; only click (analytics) and download (message)
	 * callbacks act.
	 */
	public void performAppTaskClick(AppTask appTask) {
		if (appTask != null) {
			ATActivityUtils.performAppTaskClick(getMartianActivity(), appTask,
					new OnAppTaskActionListener() {
						@Override
						public void onAppTaskClick(AppTask appTask) {
							ATUmengUtil.onEvent(getMartianActivity(),"tuia","float_redpaper_card");
						}

						@Override
						public void onAppTaskDownload(AppTask appTask) {
							showMsg("已开始下载" + appTask.name);
						}

						@Override
						public void onAppTaskInstalled(AppTask appTask) {

						}

						@Override
						public void onAppTaskActivated(AppTask appTask) {

						}
					});
		}
	}

	/**
	 * Downloads the avatar off the main thread. The result only lands in the bitmap field, and no
	 * view is updated.
	 */
	public void getHeaderBitmap() {
		final MartianIUserManager rpUserManager = MartianIUserManager
				.getInstance();
		if (rpUserManager == null || rpUserManager.getUser() == null
				|| StringUtils.isEmpty(rpUserManager.getUser().getHeader())) {
			return;
		}
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				getBitmap(rpUserManager.getUser().getHeader());
				return null;
			}

		};
		task.execute();
	}

	/**
	 * Runs when a card's grab time has not come. If the latest grabber is the user, it shows last
	 * round's coins; otherwise it stores the grabber's nickname and offers a help share. Replies
	 * with zero coins or no nickname show nothing.
	 */
	private void getLatestRedpaperCardGrabUser(long rcid) {
		fr_loading_hint.setVisibility(View.VISIBLE);
		MartianGrabLatestRedpaperCardUserTask grabLatestRedpaperCardUserTask = new MartianGrabLatestRedpaperCardUserTask(
				getMartianActivity()) {

			@Override
			public void onDataReceived(RCGrabUser rcGrabUser) {
				fr_loading_hint.setVisibility(View.GONE);
				if (rcGrabUser != null && rcGrabUser.getCoins() != 0
						&& !StringUtils.isEmpty(rcGrabUser.getNickname())) {
					if (getNickName().equals(rcGrabUser.getNickname())) {
						buildHintDialog(getMartianActivity(), tipsTextSwitcher,
								"红包领取时间未到","上一轮您抢到" + rcGrabUser.getCoins() + "金币", 0);
					} else {
						nickname = rcGrabUser.getNickname();
						buildHintDialog(getMartianActivity(), tipsTextSwitcher,
								"你的红包被" + nickname+"抢走了","增加好友有机会要回红包", 2);
					}
				}
			}

			@Override
			protected void onErrorResult(ErrorResult errorResult) {
				// Any error is shown as the generic "please wait" hint.
				fr_loading_hint.setVisibility(View.GONE);
				buildHintDialog(getMartianActivity(), tipsTextSwitcher,
						"红包领取时间未到", "请您耐心等待~", 0);
			}

			@Override
			protected void showLoading(boolean isLoading) {
			}
		};
		grabLatestRedpaperCardUserTask.getParams().setRcid(rcid);
		grabLatestRedpaperCardUserTask.executeParallel();
	}

	/**
	 * Fills the ticker from recent grab users and rotates it every 5000 ms.
	 */
	private void getRedpaperCardUsers() {
		MartianRedpaperCardGrabUsersTask redpaperCardGrabUsersTask = new MartianRedpaperCardGrabUsersTask() {

			@Override
			public void onResultError(ErrorResult errorResult) {
			}

			@Override
			public void onDataReceived(RCGrabUserList rcGrabUserList) {
				if (rcGrabUserList == null || rcGrabUserList.getRcGrabUsers().size() == 0) {
					return;
				}
				martian_tips_view.setVisibility(View.VISIBLE);
				fr_user_header.setVisibility(View.VISIBLE);
				// Entries with an empty nickname stay null, and the first null user stops the loop
				// with the remaining slots still null.
				String[] tipSwitcher = new String[rcGrabUserList.getRcGrabUsers().size()];
				for (int i = 0; i< rcGrabUserList.getRcGrabUsers().size(); i++) {
					RCGrabUser rcGrabUser = rcGrabUserList.getRcGrabUsers().get(i);
					if (rcGrabUser == null) {
						break;
					}
					if (!StringUtils.isEmpty(rcGrabUser.getNickname())) {
						tipSwitcher[i] = rcGrabUser.getNickname()
								+ " 抢到了微信好友"
								+ MartianStringBuilderUtil
										.getMoneyString(rcGrabUser.getMoney())
								+ "元红包，运气爆棚！";
					}
				}
				tipsTextSwitcher.setTexts(tipSwitcher);
				Switcher switcher = new Switcher(tipsTextSwitcher, 5000);
				switcher.start();
			}

			@Override
			protected void showLoading(boolean isLoading) {

			}
		};
		redpaperCardGrabUsersTask.executeParallel();
	}

	/**
	 * Requests orders only while tipSwitcher is null. The check is repeated in the callback
	 * because overlapping onStart calls can leave two requests in flight.
	 */
	public void getAllWithdrawOrders() {
		if (tipSwitcher == null) {
			MartianGetAllWithdrawOrdersTask martianGetWithdrawOrdersTask = new MartianGetAllWithdrawOrdersTask() {


				@Override
				public void onResultError(ErrorResult errorResult) {
				}

				@Override
				public void onDataReceived(RPWithdrawOrderList rpWithdrawOrderList) {
					if (rpWithdrawOrderList == null || rpWithdrawOrderList.getWithdrawOrders().size() == 0) {
						return;
					}
					martian_tips_view.setVisibility(View.VISIBLE);
					fr_user_header.setVisibility(View.VISIBLE);
					if (tipSwitcher == null) {
						tipSwitcher = new String[rpWithdrawOrderList.getWithdrawOrders().size()];
						// Same filling rule as above: empty nicknames leave null slots, and the
						// first null order stops the loop.
						for (int i = 0; i< rpWithdrawOrderList.getWithdrawOrders().size(); i++) {
							RPWithdrawOrder rpWithdrawOrder = rpWithdrawOrderList.getWithdrawOrders().get(i);
							if (rpWithdrawOrder == null) {
								break;
							}
							if (!StringUtils.isEmpty(rpWithdrawOrder.getNickname())) {
								tipSwitcher[i] = MartianRPUserManager.getShortNickname(rpWithdrawOrder.getNickname())
										+ " 提现了"
										+ MartianStringBuilderUtil
										.getMoneyString(rpWithdrawOrder.getMoney())
										+ "元现金到支付宝  点击查看>";
							}
						}
						tipsTextSwitcher.setTexts(tipSwitcher);
						// Rotates every 3000 ms.
						Switcher switcher = new Switcher(tipsTextSwitcher, 3000);
						switcher.start();
					}
				}

				@Override
				protected void showLoading(boolean isLoading) {

				}
			};
			martianGetWithdrawOrdersTask.executeParallel();
		}
	}


	/**
	 * Blocking HTTP GET and decode, so it must stay off the main thread. An IOException leaves
	 * bitmap unchanged, and data that cannot be decoded stores null, which the share paths treat
	 * as no avatar.
	 */
	public void getBitmap(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap =  BitmapFactory.decodeStream(input);
			bitmap = myBitmap;
		} catch (IOException e) {
		}
	}

	/**
	 * Requests share ad tasks sized to the screen, using the test endpoint in test mode. Only a
	 * received task list is acted on, and it triggers fetchShareAds.
	 */
	public void getShareAds() {
		SMGetHeaderAdsTask task = new SMGetHeaderAdsTask(getMartianActivity().getScreenHeight(), getMartianActivity().getScreenWidth()) {

				@Override
				public void onResultError(ErrorResult errorResult) {
				}

				@Override
				public void onAppTaskReceived(AppTaskList appTaskList) {
					mShareAppTaskList = appTaskList;
					fetchShareAds();
				}

				@Override
				public void onNoSMAdsAppTask(AppTask appTask) {

				}

				@Override
				public void onSMAppTaskReceived(
						SMNativeAdsResult smNativeAdsResult, AppTask appTask) {

				}

				@Override
				protected void showLoading(boolean isLoading) {

				}
		};

		if (ConfigSingleton.isTestMode) {
			task.execute("http://203.0.113.10/testredpaper/dv/get_tuia_share_ads.do");
		}else {
			task.execute("http://api.redpaper.example/redpaper/dv/get_tuia_share_ads.do");
		}
	}

	/**
	 * Shared generator used only to pick an ad task.
	 */
	Random random = new Random();
	/**
	 * Picks uniformly from the list, or returns null when it is missing or empty; for example, 3
	 * apps gives nextInt(3), so index 0 to 2.
	 */
	public AppTask getShareAppTask() {
		return mShareAppTaskList != null && mShareAppTaskList.getApps().size() > 0 ?
				mShareAppTaskList.getApps().get(random.nextInt(mShareAppTaskList.getApps().size())) : null;
	}

	/**
	 * A logged-in user with an attached activity requests page 0 of type 0. Otherwise the friend
	 * image is shown and the strip and its line are hidden. Errors leave the strip unchanged.
	 */
	public void getUnactivedRedpaperCards() {
		if (MartianConfigSingleton.getWXInstance().isLogin() && getMartianActivity() != null
				&& !getMartianActivity().isFinishing()) {
			MartianGetRedpaperCardsTask getRedpaperCardsTask = new MartianGetRedpaperCardsTask(
					getMartianActivity()) {
				@Override
				public void onDataReceived(RedpaperCardList redpaperCardList) {
					if (redpaperCardList != null
							&& redpaperCardList.getRedpaperCards() != null) {
						setUnactivedRedpaperCards(redpaperCardList.getRedpaperCards());
					}
				}

				@Override
				protected void onErrorResult(ErrorResult errorResult) {
				}

				@Override
				protected void showLoading(boolean isLoading) {
				}
			};
			getRedpaperCardsTask.getParams().setType(0);
			getRedpaperCardsTask.getParams().setPage(0);
			getRedpaperCardsTask.executeParallel();
		} else {
			if (martian_redpaper_card_friend != null) {
				martian_redpaper_card_friend.setVisibility(View.VISIBLE);
			}
			if (martian_rc_activeview != null) {
				martian_rc_activeview.setVisibility(View.GONE);
			}
			if (martian_rcline != null) {
				martian_rcline.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An empty list returns before touching any view. Otherwise the strip shows the cards followed
	 * by an extra "more" entry when there are at least 10, then an "add friend" entry.
	 */
	private void setUnactivedRedpaperCards(List<RedpaperCard> redpaperCards) {
		if (redpaperCards == null || redpaperCards.size() == 0) {
			return;
		}
		unactivedRedpaperCardsAdapter = new MartianFriendRedpaperHorizontalAdapter(getMartianActivity());
		unactivedRedpaperCardsAdapter.addAll(redpaperCards);
		// For example, 10 cards give cards at positions 0 to 9, "more" at 10 and "add friend" at
		// 11; 3 cards give 0 to 2 and "add friend" at 3.
		if (redpaperCards.size() >= 10) {
			RedpaperCard redpaperCard = new RedpaperCard().init("http://t.cn/RXfaEEb", "更多红包", 0L);
			unactivedRedpaperCardsAdapter.add(redpaperCard);
		}
		if (redpaperCards.size() > 0) {
			RedpaperCard redpaperCard = new RedpaperCard().init("", "添加好友", 0L);
			unactivedRedpaperCardsAdapter.add(redpaperCard);
		}
		martian_rcline.setVisibility(View.VISIBLE);
		martian_redpaper_card_friend.setVisibility(View.GONE);
		martian_rc_activeview.setVisibility(View.VISIBLE);
		martian_rc_activeview.setAdapter(unactivedRedpaperCardsAdapter);
		martian_rc_activeview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
				if (unactivedRedpaperCardsAdapter == null) {
					return;
				}
				// last item is "add friend", item 10 is "more red papers"
				if (position == unactivedRedpaperCardsAdapter.getCount() - 1) {
					buildInviteFriendDialog(getMartianActivity(), tipsTextSwitcher);
				}else if (position == 10) {
					startRedpaperCardsActive();
				}else {
					RedpaperCard redpaperCard = unactivedRedpaperCardsAdapter.getItemRedpaperCard(position);
					if (redpaperCard != null) {
						if (redpaperCard.getActive() == 0) {
							// Inactive cards always offer a type-1 notify share, with different
							// text for an expired and a pending activation.
							if (MartianStringBuilderUtil.isDeadline(redpaperCard.getActiveDeadline())) {
								buildHintDialog(getMartianActivity(), martian_rc_activeview, "红包卡已过期","重新邀请好友", 1);
							}else {
								buildHintDialog(getMartianActivity(),martian_rc_activeview, "激活红包卡+1000金币","通知好友激活该红包卡", 1);
							}
						}else {
							buildHintDialog(getMartianActivity(),martian_rc_activeview, "该红包卡已激活","快去抢红包啦", 0);
							// An already active card reloads the strip so it drops out of the
							// unactivated list.
							getUnactivedRedpaperCards();
						}
					}
				}
			}
		});
		unactivedRedpaperCardsAdapter.notifyDataSetChanged();
	}


	/**
	 * Saves a non-null account, then calls updateCoinsStatus to redraw the counter.
	 */
	private void getRpAccount() {
		MartianGetRpAccountTask task = new MartianGetRpAccountTask(getMartianActivity()) {

			@Override
			public void onDataReceived(MartianRPAccount rpAccount) {

				if (rpAccount != null && MartianConfigSingleton.getWXInstance().rpUserMgr != null){
					MartianConfigSingleton.getWXInstance().rpUserMgr.saveRpAccount(rpAccount);
				}

				updateCoinsStatus();
			}

			@Override
			protected void onErrorResult(ErrorResult errorResult) {
			}

			@Override
			protected void showLoading(boolean isLoading) {
			}
		};
		task.executeParallel();
	}

	/**
	 * Defers the rating dialog by 200 ms and swallows any error while showing it.
	 */
	public void buildDateDialog(final MartianActivity activity, final View parentview) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		parentview.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					showRateDialog(activity, parentview);
				} catch (Exception e) {
				}
			}
		}, 200);
	}

	/**
	 * The rate button opens the market rating page and marks the user as rated, so later taps on
	 * the rating card follow the normal card flow.
	 */
	public void showRateDialog(MartianActivity activity, View parentview) {
		if (activity == null || parentview == null
				|| activity.isFinishing()) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.martian_rate_hint_dialog ,
						null);
		final PopupWindow shareWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shareWindow.setFocusable(true);
		shareWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x60000000);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.showAtLocation(parentview, Gravity.CENTER, 0, 0);
		TextView bn_rate = (TextView) view.findViewById(R.id.fr_gotorate);

		View fr_close = view.findViewById(R.id.fr_close);
		fr_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareWindow.dismiss();
			}
		});

		bn_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppRater.setMarket(new GoogleMarket());
				AppRater.rateNow(getMartianActivity());
				MartianConfigSingleton.getWXInstance().setAsRated();


				shareWindow.dismiss();
			}
		});

		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (friendAdapter != null && friendAdapter.needRefresh()) {
					getRedpaperCards();
				}
			}
		});
	}

	/**
	 * Clears the message bar when the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mMessageBar != null) {
			mMessageBar.clear();
		}
	}

}
