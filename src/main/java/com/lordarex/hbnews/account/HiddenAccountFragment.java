/*
 * Shows a reduced account screen with only the avatar and nickname, plus entries for rating the
 * app and opening the about screen; it has no balances, banner or other menu entries. onCreateView
 * binds the views and subscribes to events. It then fetches the account if the user is logged in,
 * or paints the logged-out placeholders if not. Tab selection (only for TYPE_TWO), status updates
 * and both loadAccount callbacks all lead to refreshAccount. onDestroyView clears the
 * subscriptions.
 */
package com.lordarex.hbnews.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianAboutActivity;
import com.lordarex.hbnews.activity.MartianAccountDetailActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.helper.RpCardUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.codechimp.apprater.AppRater;
import org.codechimp.apprater.GoogleMarket;

import rx.functions.Action1;

public class HiddenAccountFragment extends MartianFragment implements View.OnClickListener {

    private CircleImageView avatar;
    private TextView nickname;
    private TextView inviteCode;

    private View rateView;
    public RxManager rxManager;

    private View wxGroupView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.martian_fragment_account_hide, null);

        avatar = (CircleImageView) view.findViewById(R.id.tv_account_image);
        avatar.setOnClickListener(this);

        nickname = (TextView) view.findViewById(R.id.ac_nickname);
        nickname.setOnClickListener(this);

        inviteCode = (TextView) view.findViewById(R.id.ac_invitecode);

        rateView = view.findViewById(R.id.lv_setting_rate);
        rateView.setOnClickListener(this);

        wxGroupView = view.findViewById(R.id.lv_setting_wxgroup);
        wxGroupView.setOnClickListener(this);
        wxGroupView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Turns off the static debugMode flag. Returning false lets the same press still
                // count as a click that opens the about screen.
                ConfigSingleton.debugMode = false;
                return false;
            }
        });
        // Here the subscriptions are made before the account is loaded or painted.
        registerEvents();

        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            loadAccount();
        }else{
            refreshAccount();
        }
        return view;
    }

    public void registerEvents() {
        rxManager = new RxManager();

        // A null position is rejected before the comparison, and only TYPE_TWO triggers a refresh.
        rxManager.on(MessageConstants.VIDEO_TAB_SELECTED, new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                if (position == null || position != MessageConstants.TYPE_TWO) {
                    return;
                }

                refreshAccount();
            }
        });

        rxManager.on(MessageConstants.UPDATE_FRAGMENT_STATUS, new Action1<Boolean>() {
            @Override
            public void call(Boolean updateStatus) {
                refreshAccount();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_image:
            case R.id.ac_nickname: {
                // Logged-in users open the detail screen with request code 10002. Logged-out users
                // get the login popup directly.
                if (MartianConfigSingleton.getInstance().isLoggedIn()) {
                    getMartianActivity().openActivityForResult(MartianAccountDetailActivity.class, 10002);
                } else {
                    LoginLauncher.showLoginPopup(getMartianActivity());
                }
                break;
            }
            case R.id.lv_setting_rate: {
                // Opens the rating flow without recording any rated state.
                AppRater.setMarket(new GoogleMarket());
                AppRater.rateNow(getMartianActivity());
                break;
            }
            case R.id.lv_setting_wxgroup: {
                openActivity(MartianAboutActivity.class);
                break;
            }
        }
    }

    private AuthToken account;

    /**
     * Returns early when the host activity is null or finishing. When logged in, only the avatar
     * and nickname are painted, and the invite code is neither filled nor shown on that path; it
     * is only hidden when logged out. No balance is read, so this method never calls loadAccount.
     */
    public void refreshAccount() {
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            account = MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken();
            if (account != null) {
                if (!StringUtils.isEmpty(account.getHeader())) {
                    ConfigSingleton.loadImage(account.getHeader(), avatar, new int[]{R.drawable.default_header, R.drawable.default_header, R.drawable.default_header});
                } else {
                    avatar.setImageResource(R.drawable.default_header);
                }

                if (!StringUtils.isEmpty(account.getNickname())) {
                    nickname.setText(account.getNickname());
                } else {
                    nickname.setText("我的昵称");
                }
            } else {
                avatar.setImageResource(R.drawable.default_header);
                nickname.setText("我的昵称");
            }

        } else {
            nickname.setText("点击登录");
            avatar.setImageResource(R.drawable.default_header);
            inviteCode.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes on both success and error; the loaded account passed to the callback is not used.
     */
    private void loadAccount() {
        RpCardUtils.fetchRpAccount(getMartianActivity(), new RpCardUtils.AccountCallback() {

            @Override
            public void onAccountLoaded(MartianRPAccount account) {
                refreshAccount();
            }

            @Override
            public void onError(ErrorResult error) {
                refreshAccount();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the subscriptions, so events arriving after the view is gone no longer call
        // refreshAccount.
        if (rxManager != null) {
            rxManager.clear();
        }
    }
}
