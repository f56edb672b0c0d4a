/*
 * Shows an amount picker for Alipay or WeChat Pay from a fixed list of amounts and reports the
 * choice and the payment outcome to a PayCallback, tagging each event with a pay-type string. Only
 * the WeChat path starts a payment here. It converts the amount to hundredths, builds an order
 * description from the app name, version and the caller's suffix, and relays WeixinApi listener
 * events to the callback.
 */
package com.lordarex.apptask.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lordarex.apptask.R;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.Global;
import com.elrolor.libweixin.WeixinApi;
import com.elrolor.libweixin.WeixinPayOrder;

public class PayHelper {
	

    public static final String WXPAY_TYPE = "wxpay";
    public static final String ALIPAY_TYPE = "alipay";
    
    /**
     * The index the user picks in either dialog is looked up in this same array.
     */
    private static String[] AMOUNTS = new String[]{"1.00", "2.00","5.00","10.00","20.00", "50.00", "100.00"};
    
    public static void showAlipayDialog(final MartianActivity activity, 
    		final String orderSuffix, final PayCallback callback) {
    	
    	new AlertDialog.Builder(activity)
		.setTitle("请选择金额(人民币)")
		.setItems(AMOUNTS, new DialogInterface.OnClickListener() {
			// Dismisses the dialog and reports the selection only; no payment is started on this
			// path.
			public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  callback.onAmountSelected(ALIPAY_TYPE,AMOUNTS[which]);
			}
		}).show();
    }
    
    public static void showWxpayDialog(final MartianActivity activity, 
    		final String orderSuffix, final PayCallback callback) {
    	
    	ListDialogFragment.create(activity)
        .setItems(AMOUNTS, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The payment is started before onAmountSelected fires, so the callback learns of
                // the selection after the pay call has begun.
                payWithWeixin(activity, AMOUNTS[which], callback, orderSuffix);
                callback.onAmountSelected(WXPAY_TYPE,AMOUNTS[which]);
            }
        })
        .setTitle("请选择金额(人民币)")
        .showFragment();
    }
    
    public static void payWithWeixin(MartianActivity activity, String amount, final PayCallback callback, String orderSuffix) {
        // For example, "5.00" becomes 5.0f × 100 = 500; the long cast drops any remaining
        // fraction.
        long wxAmount = (long)(Float.parseFloat(amount) * 100);
        // The order description is the app name, then "v", then the version name, then
        // orderSuffix, with no separators.
        String s = activity.getString(R.string.app_name) + "v" + Global.getInstance().getVersionName() + orderSuffix;
        WeixinPayOrder order = new WeixinPayOrder(
                WeixinApi.getInstance().getConfig().appId,
                s,
                wxAmount);

        WeixinApi.getInstance().pay(activity, order, new WeixinApi.PayListener() {
            @Override
            public void onPaySuccess(String orderId, String amount) {
                // Success reports the orderId supplied by WeixinApi, while the other outcomes
                // below report order.orderId from the order built here.
                callback.onPaySuccess(WXPAY_TYPE, amount, orderId);
            }

            @Override
            public void onPayFailed() {
                callback.onPayFailed(WXPAY_TYPE, amount, order.orderId);
            }

            @Override
            public void onPayUnknown() {
                callback.onPayUnknown(WXPAY_TYPE, amount, order.orderId);
            }

            @Override
            public void onPayError(String error) {
                // The error text goes into the slot where the other callbacks put the amount.
                callback.onPayError(WXPAY_TYPE, error, order.orderId);
            }
        });
    }
    
    public interface PayCallback {
        void onAmountSelected(String payType, String amount);
        void onPaySuccess(String payType, String amount, String orderId);
        void onPayFailed(String payType, String amount, String orderId);
        void onPayCancelled(String payType, String amount, String orderId);
        void onPayError(String payType, String errorInfo, String orderId);
        void onPayUnknown(String payType, String amount, String orderId);

    }
}
