/*
 * Runs a rate-limited device environment check and reports what it finds. After
 * shouldRunBlackDeviceCheck allows a run, it records the run and then tests, in order, for an
 * emulator, root, hooking and a changed IMEI, stopping at the first match so that at most one of
 * codes 1000 to 1003 is claimed. A forbidden-app check follows on its own and can add code 1004.
 * Every exception is swallowed.
 */
package com.lordarex.hbnews.util;

import android.util.Log;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.security.DeviceEnvChecker;
import com.lordarex.libcomm.security.HookChecker;
import com.lordarex.libcomm.security.RootChecker;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.StatUtils;
import com.lordarex.rpcard.helper.RpCardUtils;

public class DeviceCheckHelper {

	public static void checkDeviceSecurity(MartianActivity activity) {
		try{
			if(! MartianConfigSingleton.getInstance().shouldRunBlackDeviceCheck())
				return;
			// The run is recorded before the checks, so a run that throws still counts toward the
			// rate limit.
			MartianConfigSingleton.getInstance().recordBlackDeviceCheck();
			//依次检测模拟器、root、hook及imei变化
			if (DeviceEnvChecker.isEmulator(activity)) {
				StatUtils.record("black_check", "isEmulator");//产生记录
				RpCardUtils.claimBonus(activity, 1000, DeviceEnvChecker.getDeviceId(), null);
			}else 	if (RootChecker.isRooted()) {
				StatUtils.record("black_check", "isRooted");//产生记录
				RpCardUtils.claimBonus(activity, 1001, "", null);
			}else if (HookChecker.isHooked(activity)){
				StatUtils.record("black_check", "isHooked");//产生记录
				RpCardUtils.claimBonus(activity, 1002, "", null);
			} else   if(! StringUtils.isEmpty(MartianConfigSingleton.getInstance().getImei())){
				if(!StringUtils.isEmpty(MartianConfigSingleton.getInstance().getInitImei())) {
					//检测是否imei改变
					if(! MartianConfigSingleton.getInstance().getImei()
							.equalsIgnoreCase(MartianConfigSingleton.getInstance().getInitImei())){
						Log.i("black_check", "isImeiModified");//产生记录
						// The detail string is the current IMEI, then a comma, then the stored
						// initial IMEI.
						String oldNewImei = MartianConfigSingleton.getInstance().getImei()+","+MartianConfigSingleton.getInstance().getInitImei();
						// The baseline is updated before claiming, so the same change is reported
						// only once.
						MartianConfigSingleton.getInstance().setInitImei(MartianConfigSingleton.getInstance().getImei());
						RpCardUtils.claimBonus(activity, 1003, oldNewImei, null);
					}
				}else {
					// The first non-empty IMEI seen becomes the baseline for later comparisons.
					MartianConfigSingleton.getInstance().setInitImei(MartianConfigSingleton.getInstance().getImei());
				}
			}

			//安装应用是否违规
			String forbiddedApp = MartianConfigSingleton.getInstance().getMplistPackage(activity);
			if(!StringUtils.isEmpty(forbiddedApp)){
				//产生收米记录
				StatUtils.record("black_check","install app forbidded");
				RpCardUtils.claimBonus(activity, 1004, forbiddedApp, null);
			}
		}catch (Exception e){
		}
	}
	
}
