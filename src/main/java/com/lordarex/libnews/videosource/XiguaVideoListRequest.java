/*
 * Requests a Xigua video list parsed with Gson. It first fetches the mobile home page with cookies
 * when HttpUtils does not report that page blocked. Lists with no data are not passed on to the
 * base handling.
 */
package com.lordarex.libnews.videosource;

import com.lordarex.libcomm.http.HttpUtils;
import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.result.GsonObjectParser;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libcomm.task.HttpTask;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libnews.request.video.XiguaParams;
import com.lordarex.libnews.response.video.XiguaVideoList;

public abstract class XiguaVideoListRequest extends HttpTask<XiguaParams, XiguaVideoList,
        GsonObjectParser<XiguaVideoList>> {

  public XiguaVideoListRequest() {
    super(XiguaParams.class, ImageLoader.getInstance(), new GsonObjectParser<XiguaVideoList>(XiguaVideoList.class));
  }

  @Override
  public boolean onPreDataRecieved(XiguaVideoList data) {
    return handleVideoList(data);
  }

  public boolean handleVideoList(final XiguaVideoList data) {
    // A null list or null data returns false without calling the parent's onPreDataRecieved.
    if (data != null && data.getData() != null) {
      return super.onPreDataRecieved(data);
    }
    return false;
  }

  @Override
  protected Result doInBackground(HttpRequest request) {
    final String homePage = "https://m.ixigua.com/?channel=video_new#channel=video_new";
    if (!HttpUtils.isBlocked(homePage)) {
      // The response is not checked, so only side effects of getWithCookies matter.
      HttpUtils.getWithCookies(homePage, true);
    }
    return super.doInBackground(request);
  }
}
