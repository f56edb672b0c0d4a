package com.lordarex.apptask.task;

import com.lordarex.apptask.data.LYSearchResult;
import com.lordarex.libcomm.error.ApiError;
import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libcomm.task.RequestTask;
import com.lordarex.libcomm.utils.HttpUtils;
import com.lordarex.libcomm.utils.JsonCodec;

import java.util.Hashtable;

/**
 * Fetches the search words for the search-bonus page: GET url?appId=&token= answered with a bare
 * LYSearchResult.
 */
public abstract class SearchWordsTask extends RequestTask<String, Object> {

  private String appId;
  private String token;

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setToken(String token) {
    this.token = token;
  }

  /**
   * The URL is the single element of the task's parameter array.
   */
  public void executeParallel(String url) {
    executeParallel(new Object[] {url});
  }

  /**
   * The null checks are needed because Hashtable throws on a null value; unset parameters are
   * simply left out.
   */
  protected Hashtable<String, String> getQuery() {
    Hashtable<String, String> query = new Hashtable<String, String>();
    if (appId != null) {
      query.put("appId", appId);
    }
    if (token != null) {
      query.put("token", token);
    }
    return query;
  }

  /**
   * Subclasses return a subtype so the same reply is decoded into their own result class.
   */
  protected Class<? extends LYSearchResult> getResultClass() {
    return LYSearchResult.class;
  }

  @Override
  protected Result doInBackground(String url) {
    try {
      String body = HttpUtils.request(url, getQuery());
      // Never throws: any request or parse failure becomes an ErrorResult with code -1 and the
      // exception text.
      return new DataResult<Object>(JsonCodec.getInstance().fromJson(body, getResultClass()));
    } catch (Exception e) {
      return new ErrorResult(-1, e.toString());
    }
  }

  @Override
  public void onResultError(ErrorResult error) {
    // Turned into ApiError so subclasses handle a single error type.
    onResultError(new ApiError(error.getCode(), error.getMessage()));
  }

  public abstract void onResultError(ApiError error);
}
