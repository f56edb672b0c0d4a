/*
 * Adds no members; every behavior is inherited from WXCallbackActivity.
 */
package com.lordarex.hbnews.wxapi;

import com.elrolor.libweixin.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    
}
