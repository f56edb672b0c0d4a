package com.lordarex.hbnews.helper;

import com.lordarex.hbnews.util.DialogHelper;

/**
 * The WeChat background popup under the name the bonus pool screen uses; it is
 * DialogHelper.showWxBackgroundPopup with its PopupActionListener.
 */
public class WxPopupHelper extends DialogHelper {
}
