/*
 * Keeps a WXOptions object in memory, backed by a JSON file that FileUtils reads and writes. The
 * constructor loads it from the file. fetchOptions requests fresh options in the background and,
 * on success, saves the JSON and replaces the in-memory copy. getOptions and getConfig both return
 * the same field.
 */
package com.lordarex.hbnews.application;

import android.content.Context;

import com.elrolor.libsupport.FileUtils;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.hbnews.data.WXOptions;
import com.lordarex.hbnews.task.WxOptionsHandler;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libcomm.result.ErrorResult;

import java.io.IOException;

public class WxOptionsManager {

  private static final String WX_OPTIONS_FILE_NAME = "wxoptions_json_file";

  private Context context;
  private WXOptions options;

  public WxOptionsManager(Context context) {
    this.context = context;
    this.options = loadOptions();
  }

  public void fetchOptions() {
    // Loading state and errors are ignored, so after a failed request the previously loaded
    // options stay in place.
    new WxOptionsHandler(){

      @Override
      public void onDataReceived(Object object) {
        persistOptions((WXOptions) object);
      }

      @Override
      protected void showLoading(boolean flag) {

      }

      @Override
      public void onResultError(ErrorResult result) {

      }

      public void persistOptions(WXOptions result) {
        // A null result leaves both the file and the in-memory options unchanged.
        if (result == null) {
          return;
        }
        String json = JsonCodec.getInstance().toJson(result);
        // An empty serialization skips the file write but still replaces the in-memory options.
        if (!StringUtils.isEmpty(json)) {
          saveOptionsJson(json);
        }
        setOptions(result);
      }
    }.executeParallel();
  }

  /**
   * An empty file or an IOException yields a new default WXOptions; otherwise the parsed value is
   * stored in the field and returned as the parser gives it.
   */
  public WXOptions loadOptions() {
    WXOptions result = null;
    try {
      String json = FileUtils.readFile(context,
          WX_OPTIONS_FILE_NAME);
      if (!StringUtils.isEmpty(json)) {
        result = JsonCodec.getInstance().fromJson(json, WXOptions.class);
        return this.options = result;
      }
    } catch (IOException e) {
    }
    return this.options = new WXOptions();
  }

  public void saveOptionsJson(String json) {
    try {
      // A write failure is only logged, so the file can lag behind the in-memory options until a
      // later save succeeds.
      FileUtils.writeFile(context, WX_OPTIONS_FILE_NAME, json);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void setOptions(WXOptions options) {
    this.options = options;
  }

  public WXOptions getOptions() {
    return options;
  }

  /** The name most screens use for getOptions. */
  public WXOptions getConfig() {
    return options;
  }

}
