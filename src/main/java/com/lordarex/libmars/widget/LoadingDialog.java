/*
 * Shows a dialog with the loading_dialog layout in a transparent theme, without dimming the window
 * behind it. Only the one-argument constructor inflates that layout; the others just pass their
 * arguments to Dialog.
 */
package com.lordarex.libmars.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lordarex.libmars.R;

public class LoadingDialog extends Dialog {

	protected static final String TAG = "IphoneDialog";
	private View loadingView;

	public LoadingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener adapter_manga_cancelListener2) {
		super(context, cancelable, adapter_manga_cancelListener2);
	}

	/**
	 * 对话框需要指定一个参数主题Theme
	 * 
	 * @param context
	 * @param theme
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context) {
		super(context, R.style.Theme_Transparent);
		// Inflated with no parent, so the root's layout attributes from the XML are not applied;
		// setContentView then attaches it.
		loadingView = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		setContentView(loadingView);

		// 设置窗口属性
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// 背景不变暗
		attributes.dimAmount = 0;
		getWindow().setAttributes(attributes);
	}

}
