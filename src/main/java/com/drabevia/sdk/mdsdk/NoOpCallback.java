package com.drabevia.sdk.mdsdk;

/**
 * 空回调
 */
final class NoOpCallback implements ResultCallback {

	/**
	 * @param ref 发起请求的 AsoManager（未使用）
	 */
	NoOpCallback(AsoManager ref) {

	}


	/**
	 * All three callbacks ignore their input, for requests whose result is not needed.
	 */
	@Override
	public final void onComplete() {
		// do nothing.
	}

	@Override
	public final void onSuccess(final String responseText) {
		// do nothing.
	}

	@Override
	public final void onFailure(final String status) {
		// do nothing.
	}
}
