package com.lordarex.libnews.videosource;

import com.lordarex.libcomm.result.GsonObjectParser;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libcomm.task.HttpTask;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libnews.request.video.DongFangParams;
import com.lordarex.libnews.response.video.DongFangVideoList;

public abstract class DongFangVideoListRequest extends HttpTask<DongFangParams, DongFangVideoList,
        GsonObjectParser<DongFangVideoList>> {

  public DongFangVideoListRequest() {
    super(DongFangParams.class, ImageLoader.getInstance(),
        new GsonObjectParser<DongFangVideoList>(DongFangVideoList.class) {
          @Override
          protected Result parseBody(String body) {
            // Strip the wrapper around the JSON object before parsing
            if (body != null && body.indexOf('{') >= 0) {
              // Keeps text from the first '{' up to but not including the last character, which is
              // assumed to close the wrapper; a body with no '{' is parsed as it is and fails.
              body = body.substring(body.indexOf('{'), body.length() - 1);
            }
            return super.parseBody(body);
          }
        });
  }

  @Override
  public boolean onPreDataRecieved(DongFangVideoList data) {
    return handleVideoList(data);
  }

  /**
   * Only a non-null list with non-null data reaches the parent handler; otherwise the result is
   * reported as not handled.
   */
  public boolean handleVideoList(final DongFangVideoList data) {
    if (data != null && data.getData() != null) {
      return super.onPreDataRecieved(data);
    }
    return false;
  }
}
