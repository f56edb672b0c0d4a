/*
 * Base for HTTP tasks that need a logged-in user. Before either execution path starts, it copies
 * the current user's uid and token from the user manager into the request params. If no user is
 * logged in, it sends nothing and reports a locally built error with code 205 instead. Server
 * errors with that same code take the same invalid-token path, which logs the user out and opens a
 * login dialog on the activity. Every other error goes to the abstract onErrorResult that
 * subclasses implement.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUser;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianHttpTask;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianAuthParams;
import com.lordarex.rpcard.utils.MartianLoginActivityBuilder;

public abstract class MartianAuthHttpTask<Params extends MartianAuthParams, Data>
		extends MartianHttpTask<Params, Data> {

	/**
	 * Shared by the locally built missing-login error and by server error results, so both end up
	 * in onInvalidTokenResult.
	 */
	public static final int INVALID_TOKEN_ERRCODE = 205;
	private MartianActivity activity;
	private MartianIUserManager rpUserManager;

	public MartianAuthHttpTask(MartianActivity activity,
			MartianIUserManager rpUserManager,
			Class<Params> paramsClazz,
			MartianJsonParser<Data> jsonParser) {
		super(paramsClazz, jsonParser);
		this.activity = activity;
		this.rpUserManager = rpUserManager;
	}

	@Override
	public void executeParallel() {
		// Auth fields are written into the params just before the request starts. Without a login,
		// no request is sent and the invalid-token handler runs instead.
		if (!setAuth(rpUserManager)) {
			onInvalidTokenResult(new ErrorResult(INVALID_TOKEN_ERRCODE,
					"Local uid or token info is null."));
		} else {
			super.executeParallel();
		}
	}

	@Override
	public Result executeBlocking() {
		Result result;
		// Same check as executeParallel, but the synthesized ErrorResult is also returned so the
		// blocking caller sees the failure.
		if (!setAuth(rpUserManager)) {
			result = new ErrorResult(INVALID_TOKEN_ERRCODE,
					"Local uid or token info is null.");
			onInvalidTokenResult((ErrorResult) result);
		} else {
			result = super.executeBlocking();
		}
		return result;
	}

	/**
	 * Returns true only when the manager reports a login. In that case it sets uid and token on
	 * the object returned by getParams(); otherwise the params are left as they were.
	 */
	private boolean setAuth(MartianIUserManager rpUserManager) {
		if (rpUserManager.isLogin()) {
			MartianIUser rpUser = rpUserManager.getUser();
			getParams().setUid(rpUser.getUid());
			getParams().setToken(rpUser.getToken());
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onResultError(ErrorResult errorResult) {
		// Code 205 from the server is treated exactly like a missing local login. Any other code
		// goes to the subclass handler.
		if (errorResult.getErrorCode() == INVALID_TOKEN_ERRCODE) {
			/*
			 * 未登录或者重新登录之后的未登录； 是否需要重新登录，而不是直接跳转到登录页面
			 */
			onInvalidTokenResult(errorResult);
		} else {
			onErrorResult(errorResult);
		}
	}

	/**
	 * Does nothing when the task was built with a null activity: no logout, no message and no
	 * dialog. Otherwise it clears the stored login before showing the message and the login
	 * dialog.
	 */
	protected final void onInvalidTokenResult(ErrorResult errorResult) {
		if (activity == null) {
			return;
		}
		rpUserManager.logout();
		activity.showMsg("请登录后再进行此操作");
		MartianLoginActivityBuilder.buildLoginDialog(activity);
	}

	protected abstract void onErrorResult(ErrorResult e);

}
