/*
 * Fetches the option set from the options URL on a worker thread, parses it with the library's
 * date-aware Gson, and stores the raw JSON so it can be reloaded later. Any exception during
 * fetch, parse or save falls back to the copy loaded by redpaperMgr. Once the always-task flag is
 * set, it forces enableVIP2 on, whether the options were fetched or loaded, before the result is
 * installed with setWXOptions.
 */
package com.lordarex.hbnews.task;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.data.WXOptions;
import com.lordarex.libcomm.utils.CommToolkit;
import com.lordarex.libcomm.utils.GsonUtils;

public class GetOptionsTask extends Thread {

	@Override
	public void run() {
		
		WXOptions miOptions = null;
		
		try {
			// Get the options.
			String optionsStr = CommToolkit.commInUiThreadUrl(MartianConfigSingleton.getWXInstance().getString(R.string.options_url), null);
			// If the body is empty or not valid JSON for WXOptions, nothing is saved here.
			miOptions = GsonUtils.newCNDateGson().fromJson(optionsStr, WXOptions.class);
			if (miOptions != null) {
				MartianConfigSingleton.getWXInstance().redpaperMgr.saveWXOptions(optionsStr);
			}
			
			// The flag is persisted in redpaperMgr, so after one VIP-enabled response, later runs
			// keep VIP2 on through the check below even if the server turns it off.
			if(miOptions.enableVIP2 || MartianConfigSingleton.getWXInstance().isEnableVipChannel()) {
				MartianConfigSingleton.getWXInstance().redpaperMgr.setAlwaysTaskEnabled();
			}
			
		} catch (Exception e) {
			// The manager's stored options replace whatever was parsed before the exception, and
			// may themselves be null.
			miOptions = MartianConfigSingleton.getWXInstance().redpaperMgr.loadMiOptions();
		}
		
		if(miOptions != null) {
			if (MartianConfigSingleton.getWXInstance().redpaperMgr.isAlwaysTaskEanbled()) {
				miOptions.enableVIP2 = true;
			}
			
			MartianConfigSingleton.getWXInstance().redpaperMgr.setWXOptions(miOptions);
		}
		
	}

}
