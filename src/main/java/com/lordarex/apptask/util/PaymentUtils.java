/*
 * Offers a fixed list of amounts and passes payment events to an OnPaymentEventListener. The
 * Alipay path only reports the amount that was picked. The WX path starts a payment through
 * WXAPIInstance and relays each payment callback, tagged with WXPAY_TYPE, the amount and the order
 * number. The listener receives every event, so callers track payment state there.
 */
package com.lordarex.apptask.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elrolor.libweixin.WXAPIInstance;
import com.elrolor.libweixin.WXProduct;
import com.lordarex.apptask.R;
import com.lordarex.dialog.MartianDialogFragment;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;

public class PaymentUtils {

    public static final String WXPAY_TYPE = "wxpay";
    public static final String ALIPAY_TYPE = "alipay";

    /**
     * type is WXPAY_TYPE or ALIPAY_TYPE, and fee is the chosen amount string. In onPaymentError
     * the second argument is the error text, not the fee.
     */
    public interface OnPaymentEventListener {
        void onPaymentClick(String type, String fee);
        void onPaymentStarted(String type, String fee, String out_trade_no);
        void onPaymentSuccess(String type, String fee, String out_trade_no);
        void onPaymentProcessing(String type, String fee, String out_trade_no);
        void onPaymentCancelled(String type, String fee, String out_trade_no);
        void onPaymentError(String type, String errorString, String out_trade_no);
    }

    /**
     * Only shows the amount list. A pick dismisses the dialog and reports onPaymentClick with the
     * Alipay type, and no payment is started here.
     */
    public static void startAlipay(MartianActivity activity, String feeType, final OnPaymentEventListener listener) {
        new AlertDialog.Builder(activity).setTitle("请选择金额(人民币)")
                .setItems(fee_values, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onPaymentClick(ALIPAY_TYPE, fee_values[which]);
                    }
                }).show();
    }

    public static void startWXPay(final MartianActivity activity, final String feeType, final OnPaymentEventListener listener) {
        MartianDialogFragment.createBuilder(activity).setItems(fee_values, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String fee_value = fee_values[which];
                // The payment is started before onPaymentClick is reported, so the listener sees
                // the click after the payment request has begun.
                PaymentUtils.startWXPay(activity, fee_value, listener, feeType);
                listener.onPaymentClick(WXPAY_TYPE, fee_value);
            }
        }).setTitle("请选择金额(人民币)").show();
    }

    /**
     * Static field, so it is set at class initialisation before any method can use it, even though
     * it is declared after them. The dialog's which index selects the entry.
     */
    private static String[] fee_values = new String[]{"1.00", "2.00", "5.00", "10.00", "20.00", "50.00", "100.00"};

    /**
     * The amount is converted to whole cents by a float multiply and a cast, so "5.00" becomes 500
     * and "100.00" becomes 10000.
     */
    public static void startWXPay(final MartianActivity activity, final String fee_value, final OnPaymentEventListener listener, String feeType) {
        // The description joins the app name, "v", the version and feeType, so name "X", version
        // "1.2" and feeType "vip" give "Xv1.2vip".
        String desc = activity.getString(R.string.app_name) + "v" +
                ConfigSingleton.getInstance().getVersionName() + feeType;
        // amount is passed in cents
        final WXProduct product = new WXProduct(
                WXAPIInstance.getInstance().getWxKey().appId,
                desc, (long) (Float.parseFloat(fee_value) * 100));
        WXAPIInstance.getInstance().startPayment(activity, product, new WXAPIInstance.OnPaymentListener() {
            @Override
            public void onPaymentStarted(String out_trade_no, String fee_value) {
                listener.onPaymentStarted(WXPAY_TYPE, fee_value, out_trade_no);
            }

            @Override
            public void onPaymentSuccess() {
                // The order number is read from product when the callback fires rather than
                // captured earlier.
                listener.onPaymentSuccess(WXPAY_TYPE, fee_value, product.out_trade_no);
            }

            @Override
            public void onPaymentCancelled() {
                listener.onPaymentCancelled(WXPAY_TYPE, fee_value, product.out_trade_no);
            }

            @Override
            public void onPaymentError(String errStr) {
                listener.onPaymentError(WXPAY_TYPE, errStr, product.out_trade_no);
            }
        });
    }

}
