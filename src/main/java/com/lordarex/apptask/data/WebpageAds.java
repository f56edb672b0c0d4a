/*
 * Holds one web ad's settings and report URLs, filled in field by field since every field except
 * url and params is public. The visibility code drives isHided, isVisible and isAlwaysShowing, and
 * getUrl appends query parameters to url the first time it is called.
 */
package com.lordarex.apptask.data;

import android.text.TextUtils;

import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebpageAds {

  public static final int HIDE = 0;// 延迟到下次再打开App，才显示;
  public static final int VISIBILE = 1;// 用户关掉App后，立即显示
  public static final int ALWAYS_UNINSTALLED = 2;// 必现插屏,用户关掉App后，立即显示
  public static final int ALWAYS_INSTALLED = 3;// 必现插屏,用户关掉App后，立即显示

  public String id;
  private String url;
  public String smappid;
  public String smapikey;
  public String smlid;
  public String imageUrl;
  public String clickUrl;
  public String title;
  public String description;

  public String gdtappid;
  public String gdtposid;

  public String packageName;
  public String filename;
  public boolean downloadHint = true;

  /**
   * Any visibility other than HIDE counts as visible, including the two ALWAYS codes.
   */
  public int visibility = VISIBILE;// 正常显示
  public boolean closable = true;// 能否被关闭
  public boolean refreshable = true;// 能否被刷新
  public int refreshIntervalSeconds = 10;// 几秒刷新一次
  public int showAfterTimes = 10;// 几次内容回显后，才显示（对必现插屏无效）
  public int width = 360;// 输出广告的宽
  public int height = 300;// 输出广告的高

  public boolean enableAdmob = true;// 是否开启 admob 的输出
  public String priority = "";// "" 表示不加权
                              // admob(a)|bae(b)|rp_shake(c)|gdt(d)|mi(e), 以逗号分割,将按顺序逐一轮询，直到联网获得创意
  public boolean enableBAE = false;// 是否开启 BAE 的输出
  public boolean enableGDT = true;// 是否开启 GDT 的输出
  public boolean enableMi = false;// 是否开启 mi 的输出

  public boolean isHided() {
    return visibility == HIDE;
  }

  public boolean isVisible() {
    return !isHided();
  }

  /**
   * ALWAYS_UNINSTALLED and ALWAYS_INSTALLED are both treated as always showing.
   */
  public boolean isAlwaysShowing() {
    return visibility == ALWAYS_INSTALLED || visibility == ALWAYS_UNINSTALLED;
  }

  public List<String> clickReportUrls = new ArrayList<String>();
  public List<String> exposeReportUrls = new ArrayList<String>();
  public List<String> downloadStartedReportUrls = new ArrayList<String>();
  public List<String> downloadFinishedReportUrls = new ArrayList<String>();
  public List<String> installStartedReportUrls = new ArrayList<String>();
  public List<String> installFinishedReportUrls = new ArrayList<String>();
  public long createdOn = System.currentTimeMillis();

  /**
   * Maps a lookup name, passed to ImageLoader.getParamValue, to the query parameter name written
   * into the URL.
   */
  private Map<String, String> params; // 附带的参数,以参数名为键
  private boolean isUrlBuilt = false;

  public String getUrl() {
    if (isUrlBuilt) {
      return url;
    }
    // The flag is set before the params check, so the URL is built at most once and params changed
    // later are ignored.
    isUrlBuilt = true;
    if (params == null || params.isEmpty()) {
      return url;
    }

    StringBuffer sb = new StringBuffer(url);
    for (Map.Entry<String, String> entry : params.entrySet()) {
      String paramName = entry.getKey();
      String paramValue = entry.getValue();
      String encodedParamValue = ImageLoader.getInstance().getParamValue(paramName);
      // Names whose lookup yields null or an empty value add nothing to the URL.
      if (TextUtils.isEmpty(encodedParamValue)) {
        continue;
      }

      try {
        // Values are UTF-8 form-encoded; for example an entry imei->d whose lookup value is "a b"
        // appends "&d=a+b". If encoding throws, the error is logged and the raw value is appended.
        encodedParamValue = URLEncoder.encode(encodedParamValue, "UTF-8");
      } catch (Exception e) {
        LogUtils.error(this, paramName);
      }
      if (!TextUtils.isEmpty(encodedParamValue)) {
        sb.append("&").append(paramValue).append("=").append(encodedParamValue);
      }
    }
    url = sb.toString();
    return url;
  }
}
