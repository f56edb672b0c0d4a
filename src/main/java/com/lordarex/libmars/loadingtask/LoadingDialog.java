package com.lordarex.libmars.loadingtask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lordarex.libmars.widget.SimpleDialog;

/**
 * An Asynchronous Task Base Class for general data task loading, It will show
 * dialog when loading data. A dialog will be automatically shown before
 * background execution start.
 */
public abstract class LoadingDialog<Input, Result> extends
		AsyncTask<Input, Exception, Result> implements ResultProvider<Result> {
	protected static final String TAG = "LoadingDialog";
	public enum Mode {
		NORMAL, NO_TEXT, HIDDEN
	}

	private String mCancelMsg = null;

	private boolean mShowFaildMessage = true;
	private Mode mMode = Mode.NORMAL;

	/**
	 * context for string and dialog
	 */
	protected Context mContext;

	private String mLoadingMsg;

	private String mTitleMsg;

	private String mFailMsg;

	protected Dialog mProgressDialog;

	/**
	 * Create base loading dialog without text
	 * 
	 * @param context
	 */
	public LoadingDialog(Context context) {
		// This constructor leaves every message null, so neither the fail nor the cancel toast is
		// ever shown unless a setter supplies one.
		mContext = context;
		mMode = Mode.NO_TEXT;
	}

	/**
	 * Create base loading dialog
	 * 
	 * @param context
	 * @param titleMsgId
	 *            title message for loading dialog
	 * @param loadingMsgId
	 *            message for loading dialog
	 * @param failedMsgId
	 *            message shown when loading fails
	 * 
	 * @param cancelMsgId
	 *            message shown when loading is cancelled
	 */
	public LoadingDialog(Context context, int titleMsgId, int loadingMsgId,
			int failedMsgId, int cancelMsgId) {
		mTitleMsg = context.getString(titleMsgId);
		mContext = context;
		mLoadingMsg = context.getString(loadingMsgId);
		mFailMsg = context.getString(failedMsgId);
		mCancelMsg = context.getString(cancelMsgId);
	}

	public LoadingDialog(Context context, Mode showMode) {
		mContext = context;
		mMode = showMode;
		// Hidden mode also suppresses the fail toast; calling setShowFaildMessage(true) afterwards
		// re-enables it.
		if (showMode == Mode.HIDDEN) {
			mShowFaildMessage = false;
		}
	}

	/**
	 * @param context
	 * @param failMsg
	 * @param cancelMsg
	 */

	public LoadingDialog(Context context, String failMsg, String cancelMsg) {
		mContext = context;
		mMode = Mode.NO_TEXT;
		mFailMsg = failMsg;
		mCancelMsg = cancelMsg;

	}

	public LoadingDialog(Context context, String titleMsg, String loadingMsg,
			String failMsg, String cancelMsg) {
		mTitleMsg = titleMsg;
		mContext = context;
		mLoadingMsg = loadingMsg;
		mFailMsg = failMsg;
		mCancelMsg = cancelMsg;
	}

	/**
	 * set message when fail to load data
	 * 
	 * @param message
	 *            message to show
	 */
	public void setFailMsg(String message) {
		this.mFailMsg = message;
	}

	public void setFailMsg(int resid) {
		mFailMsg = mContext.getString(resid);
	}

	/**
	 * Set the title used for the loading dialog.
	 * 
	 * @param titleMsg
	 */
	public void setTitleMsg(String titleMsg) {
		this.mTitleMsg = titleMsg;
	}

	/**
	 * Runs on the UI thread after cancel(true) whenever doInBackground has not delivered a result;
	 * onPostExecute is then skipped, so the dialog is not dismissed here.
	 */
	@Override
	public void onCancelled() {
		showCancelSuccess();
		super.onCancelled();
	}

	private void showCancelSuccess() {
		if (mCancelMsg != null) {
			Toast.makeText(mContext, mCancelMsg, 2000).show();
		}
	}

	@Override
	public void onPreExecute() {
		// Cancelling either dialog (back key or, in NO_TEXT mode, touching outside) cancels the
		// task itself with interruption.
		DialogInterface.OnCancelListener cl = new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				LoadingDialog.this.cancel(true);
			}
		};
		if (mMode == Mode.NORMAL) {
			// If showing fails, for example because the context can no longer host a window,
			// mProgressDialog keeps its old value and the task still runs without a dialog.
			try {
				mProgressDialog = ProgressDialog.show(mContext, mTitleMsg,
						mLoadingMsg, true, true, cl);
			} catch (Exception e) {
			}
		} else if (mMode == Mode.NO_TEXT) {
			mProgressDialog = new SimpleDialog(mContext);
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.setOnCancelListener(cl);
			mProgressDialog.show();
		} else {
			mProgressDialog = null;
		}
		super.onPreExecute();
	}

	/**
	 * after loading the data, treat the result of loading.
	 * 
	 * @param result
	 */
	@Override
	public void onPostExecute(Result result) {
		super.onPostExecute(result);
		try {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
		} catch (Exception e) {
		}
		// A null result is treated as failure: the fail toast is shown, then the
		// doNoResultReturned hook runs instead of doStuffWithResult.
		if (result != null)
			doStuffWithResult(result);
		else {
			showFailMsg();
			doNoResultReturned();
		}
	}

	protected void showFailMsg() {
		if (mFailMsg != null && mShowFaildMessage) {
			Toast.makeText(mContext, mFailMsg, 2000).show();
		}
	}

	@Override
	protected void onProgressUpdate(Exception... e) {

		try {
			Toast.makeText(mContext, e[0].getMessage(), Toast.LENGTH_LONG)
					.show();
			cancel(true);
			mProgressDialog.dismiss();
			super.onProgressUpdate(e);
		} catch (Exception e1) {
		}
	}

	/**
	 * treat situation that loading msg fails after execution
	 */
	protected void doNoResultReturned() {
	}

	public final boolean isShowFaildMessage() {
		return mShowFaildMessage;
	}

	public final void setShowFaildMessage(boolean showFaildMessage) {
		this.mShowFaildMessage = showFaildMessage;
	}

	public final void setMode(Mode mode) {
		this.mMode = mode;
	}

}
