/*
 * Single callback that runs when the user confirms a prompt.
 */
package com.drabevia.sdk.mdsdk;

public interface Action {
    void onConfirm();
}
