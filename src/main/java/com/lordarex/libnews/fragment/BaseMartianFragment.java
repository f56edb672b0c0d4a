/*
 * Base fragment that holds a presenter, a model and an RxManager for subclasses, and offers
 * shortcuts for starting activities, showing a loading dialog and showing toasts. Every activity
 * launch builds an explicit Intent against the current activity and attaches a Bundle only when
 * one is given. When the view is destroyed, the presenter's onDestroy runs first and the RxManager
 * is cleared afterwards.
 */
package com.lordarex.libnews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.ToastUtils;
import com.lordarex.libnews.R;
import com.lordarex.libnews.base.BaseModel;
import com.lordarex.libnews.base.MartianBasePresenter;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.libnews.widget.LoadingDialog;

public abstract class BaseMartianFragment<T extends MartianBasePresenter, E extends BaseModel> extends Fragment {

    /**
     * Subclasses assign these public fields; any of them may stay null, which onDestroyView
     * tolerates.
     */
    public T presenter;
    public E model;
    public RxManager rxManager;

    /**
     * Returns null when the fragment is detached, because getActivity gives null and instanceof
     * fails, or when the host is not a MartianActivity, so callers must null-check.
     */
    public MartianActivity getHostActivity() {
        FragmentActivity parentFragmentActivity = getActivity();
        if (parentFragmentActivity instanceof MartianActivity) {
            return (MartianActivity) parentFragmentActivity;
        }
        return null;
    }

    public MartianActivity getMartianActivity() {
        return getHostActivity();
    }

    protected abstract int getLayoutId();

    /**
     * 页面跳转
     *
     * @param clz
     */
    public void openActivity(Class<?> clz) {
        // Delegates with a null bundle, which the target method skips, so the Intent carries no
        // extras.
        openActivityWithBundle(clz, null);
    }

    public void openActivityForResult(Class<?> clz, int requestCode) {
        openActivityWithBundleForResult(clz, null, requestCode);
    }

    /**
     * The result arrives in this fragment's onActivityResult under the same requestCode.
     */
    public void openActivityWithBundleForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void openActivityWithBundle(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示加载框
     */
    public void showLoading3() {
        LoadingDialog.showLoading(getActivity());
    }

    /**
     * 显示加载框
     */
    public void showLoadingWithMessage(String message) {
        LoadingDialog.showLoading(getActivity(), message, true);
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading() {
        LoadingDialog.cancelLoading();
    }

    /**
     * 短时间显示Toast
     */
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * 短时间显示Toast
     */
    public void showToastResId(int resId) {
        ToastUtils.showToastRes(resId);
    }

    /**
     * 长时间显示Toast
     */
    public void showLongToastResId(int redId) {
        ToastUtils.showLongToastRes(redId);
    }

    /**
     * 长时间显示Toast
     */
    public void showLongToast(String msg) {
        ToastUtils.showLongToast(msg);
    }

    public void showToastWithIcon(String msg, int iconId) {
        ToastUtils.showCustomToast(msg, iconId);
    }

    public void showNetworkError() {
        // Uses a fixed network error message with the Wi-Fi-off icon; showWifiErrorToast pairs the
        // same icon with caller-supplied text.
        ToastUtils.showCustomToast("网络访问错误，请稍后再试", R.drawable.ic_wifi_off);
    }

    public void showWifiErrorToast(String error) {
        ToastUtils.showCustomToast(error, R.drawable.ic_wifi_off);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both calls are null-guarded because a subclass may never set the presenter or the
        // RxManager.
        if (presenter != null) presenter.onDestroy();
        if (rxManager != null) rxManager.clear();
    }

}
