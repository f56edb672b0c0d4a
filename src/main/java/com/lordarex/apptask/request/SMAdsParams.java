/*
 * Builds a POST request whose single form field, data, holds an SMPostData object as JSON; the
 * anonymous provider fixes the base URL and getRequestMethod fixes the path.
 */
package com.lordarex.apptask.request;

import com.lordarex.apptask.data.SMPostData;
import com.lordarex.libcomm.http.requests.HttpPostParams;
import com.lordarex.libcomm.http.requests.RequestProvider;
import com.lordarex.libcomm.http.requests.annotations.FormParam;
import com.lordarex.libcomm.utils.JsonCodec;

public class SMAdsParams extends HttpPostParams {

  public SMAdsParams() {
    super(new RequestProvider() {
      @Override
      public String getBaseUrl() {
        return "http://api.snmi.cn/";
      }
    });
  }

  @FormParam
  private String data;

  /**
   * Call this before the request is sent, since data stays null until then.
   */
  public void setData(SMPostData smPostData) {
    data = JsonCodec.getInstance().toJson(smPostData);
  }

  @Override
  public String getRequestMethod() {
    return "v10/getad";
  }
}
