/*
 * Holds one WXOptions instance for an Android context, restores it from a JSON string kept in an
 * app-internal file, and writes new JSON back to that file. The constructor starts with default
 * options and immediately launches a GetOptionsTask. loadMiOptions replaces the held options with
 * the parsed file contents, or resets them to defaults when the text is empty or reading throws
 * IOException. A boolean shared preference records whether the always-enabled task flag has been
 * switched on.
 */
package com.lordarex.hbnews.application;

import android.content.Context;
import android.text.TextUtils;

import com.lordarex.hbnews.data.UrlList;
import com.lordarex.hbnews.data.WXOptions;
import com.lordarex.hbnews.task.GetOptionsTask;
import com.lordarex.libcomm.utils.GsonUtils;
import com.lordarex.libmars.utils.FileUtil;
import com.lordarex.libmars.utils.PreferenceUtil;

import java.io.IOException;

public class RPRedpaperManager
{

  private static final String WXOPTIONS_JSON_FILE = "wxoptions_json_file";
  private static final String PREF_ALWAYS_ENABLE_TASK = "PREF_ALWAYS_ENABLE_TASK";
  
  private WXOptions options = null;
  private Context context;
  private boolean urlListLoaded = false;
  private UrlList loadUrlList;
  
  public RPRedpaperManager(Context context) 
  {
    this.context = context;
    options = new WXOptions();
    asyncUpdateOptions();
  }
  
  public void asyncUpdateOptions()
  {
    new GetOptionsTask().start();
  }
  
  public WXOptions loadMiOptions()
  {
    try
    {
      String str = FileUtil.readInternalFileAsString(context, WXOPTIONS_JSON_FILE);
      if (!TextUtils.isEmpty(str))
      {
        options = GsonUtils.newCNDateGson().fromJson(str, WXOptions.class);
        return options;
      }
    } 
    catch (IOException e) 
    {
    }
    // Reached when the file text is empty or the read threw IOException, so the held options are
    // reset to a fresh default instance rather than kept.
    options = new WXOptions();
    return options;
  }
  
  public void saveWXOptions(String json)
  {
    try 
    {
      // Stores the raw JSON exactly as given, without parsing it, so the held options change only
      // on the next loadMiOptions or setWXOptions.
      FileUtil.writeToInteral(context, WXOPTIONS_JSON_FILE, json);
    }
    catch (IOException e) 
    {
      e.printStackTrace();
    }
  }
  
  public void setWXOptions(WXOptions options)
  {
    this.options = options;
  }
  
  public WXOptions getOptions()
  {
    return options;
  }
  
  public boolean isAlwaysTaskEanbled() 
  {
    // Reads false until setAlwaysTaskEnabled has run, and nothing here turns the flag back off.
    return PreferenceUtil.getBooleanPreference(context, PREF_ALWAYS_ENABLE_TASK, false);
  }
  
  public void setAlwaysTaskEnabled()
  {
    PreferenceUtil.setPreference(context, PREF_ALWAYS_ENABLE_TASK, true);
  }
}
