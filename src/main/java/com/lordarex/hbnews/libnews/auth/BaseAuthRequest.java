/*
 * Guards each authenticated request with a login check before it runs. Both executeParallel and
 * executeBlocking first call checkLoginInfo, which copies the saved uid and token into the params.
 * When no one is logged in, the request is not sent, and handleNotLoggedIn logs out and shows the
 * login popup. Server errors with the same code take that path too; other errors go to the
 * subclass's checkLoginInfo(ErrorResult).
 */
package com.lordarex.hbnews.libnews.auth;

import com.lordarex.hbnews.libnews.request.auth.RPNewsAuthParams;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.helper.LoginLauncher;

public abstract class BaseAuthRequest<Params extends RPNewsAuthParams, Data> extends ParallelRequest<Params, Data> {

	/**
	 * Used both for the local not-logged-in error and to recognise the same case in server
	 * replies.
	 */
	public static final int LOGIN_REQUIRED_CODE = 205;

	private MartianActivity activity;
	private RPAuthManager accountManager;
	
	public BaseAuthRequest(MartianActivity activity, RPAuthManager accountManager,
			Class<Params> paramsClass, Class<Data> dataClass) {
		super(paramsClass, dataClass);
		this.activity = activity;
		this.accountManager = accountManager;
	}
	
	@Override
	public void executeParallel() {
		if (!checkLoginInfo(accountManager)) {
			handleNotLoggedIn(new ErrorResult(LOGIN_REQUIRED_CODE, "Local uid or token info is null."));
		} else {
			super.executeParallel();
		}
	}
	
	@Override
	public Result executeBlocking() {
		if (!checkLoginInfo(accountManager)) {
			ErrorResult result = new ErrorResult(LOGIN_REQUIRED_CODE, "Local uid or token info is null.");
			handleNotLoggedIn(result);
			return result;
		} else {
			return super.executeBlocking();
		}
	}

	private boolean checkLoginInfo(RPAuthManager am) {
		boolean loggedIn = am.isLoggedIn();
		if (!loggedIn) {
			return false;
		} else {
			AuthToken token = am.getToken();
			// Filled on each execution, so a token refreshed between calls is picked up.
			getParams().setUid(token.getUid());
			getParams().setToken(token.getToken());
			return true;
		}
	}

	@Override
	public void onResultError(ErrorResult error) {
		if (error.getCode() == LOGIN_REQUIRED_CODE) {
			handleNotLoggedIn(error);
		} else {
			checkLoginInfo(error);
		}
	}
	
	protected final void handleNotLoggedIn(ErrorResult error) {
		// Without an activity nothing happens, not even the logout.
		if (activity == null) {
			return;
		}
		accountManager.logout();
		activity.showMessage("请登录后再进行此操作");
		LoginLauncher.showLoginPopup(activity);
	}
	
	protected abstract void checkLoginInfo(ErrorResult error);
	
}
