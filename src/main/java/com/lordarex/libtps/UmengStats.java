/*
 * Static helpers that report Umeng analytics events through MobclickAgent: device information,
 * version codes, version-name buckets and plain keyed events. Device info is a JSON string holding
 * the MAC address and a device id. The device id falls back from the telephony id to the MAC and
 * then to ANDROID_ID. Version names are cut to their part before the first dot plus ".+" and then
 * used as a map key.
 */
package com.lordarex.libtps;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 友盟统计封装
 */
public class UmengStats {

  /**
   * 上报设备信息
   *
   * @param key
   * @param context
   */
  public static void onDeviceEvent(String key, Context context) {
    // The caller's key labels the device JSON inside the attribute map of the "device" event.
    HashMap<String, String> map = new HashMap<String, String>();
    map.put(key, getDeviceInfo(context));
    MobclickAgent.onEvent(context.getApplicationContext(), "device", map);
  }

  public static void onVersionCode(Context context, int versionCode) {
    // The int is sent as a plain string label.
    MobclickAgent.onEvent(context.getApplicationContext(), "versionCode",
        versionCode + "");
  }

  public static void onDeviceEvent(Context context) {
    // Unlike the keyed overload, this sends the device JSON as the event label instead of in a
    // map.
    MobclickAgent.onEvent(context, "device", getDeviceInfo(context.getApplicationContext()));
  }


  /**
   * 获取当前设备的信息
   */
  public static String getDeviceInfo(Context context) {
    try {
      JSONObject json = new JSONObject();
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      String device_id = tm.getDeviceId();// 获取imei.
      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      String mac = wifi.getConnectionInfo().getMacAddress();
      json.put("mac", mac);
      // An empty or null telephony id falls back to the MAC; if that is also empty, ANDROID_ID is
      // used.
      if (TextUtils.isEmpty(device_id)) {
        device_id = mac;
      }
      if (TextUtils.isEmpty(device_id)) {
        device_id = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
      }
      json.put("device_id", device_id);
      return json.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static void onVersionNameEvent(Context context, String key, String versionName, String value){
    // The version name is turned into a bucket key by buildDotPlusVersionName, with value as that
    // key's attribute.
    MobclickAgent.onEvent(context,key,buildVersionNameMap(versionName,value));
  }

  public static void onEvent(Context context, String key, String param){
    MobclickAgent.onEvent(context,key,param);
  }

  public static void onEvent(Context context, String key, String  tag, String value){
    MobclickAgent.onEvent(context,key,buildMap(tag,value));
  }

  public static void onEvent(Context context, String key){
    MobclickAgent.onEvent(context, key);
  }

  protected static HashMap<String, String> buildMap(String tag, String value){
    HashMap<String,String> map = new HashMap<String,String> ();
    map.put(tag, value);
    return map;
  }

  protected static HashMap<String,String> buildVersionNameMap(String versionName, String value){
    HashMap<String,String> map = new HashMap<String,String> ();
    map.put(buildDotPlusVersionName(versionName),value);
    return map;
  }

  protected static String buildDotPlusVersionName(String versionName){
    // Example: "3.2.1" is cut at its first dot, giving "3.+"; "7" has no dot and becomes "7.+". A
    // null versionName throws NullPointerException.
    int pos = versionName.indexOf(".");
    if (pos == -1){
      return versionName + ".+";
    }else{
      return versionName.substring(0, pos) + ".+";
    }
  }
}
