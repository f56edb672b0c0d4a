package com.lordarex.libnews.base;

/**
 * All of view should extend this interface
 */
public interface BaseView {
    /**
     * Shows a loading indicator with the given message.
     */
    void showLoading(final String msg);

    void stopLoading();

    /**
     * Reports an error message to the user.
     */
    void showErrorTip(final String msg);
}
