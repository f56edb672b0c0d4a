/*
 * Loads a Kan360 video list. For page 0 it first tries the list embedded in the channel page's
 * HTML, and falls back to the normal parameterised request otherwise. The embedded text goes
 * through the same parser as a regular response.
 */
package com.lordarex.libnews.videosource;

import android.text.TextUtils;
import android.util.Log;

import com.lordarex.libcomm.http.HttpUtils;
import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.http.response.HttpResponse2;
import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libnews.request.video.Kan360Params;
import com.lordarex.libnews.response.video.Kan360VideoList;

public abstract class Kan360VideoListRequest extends JsonDataRequest<Kan360Params, Kan360VideoList> {

  public Kan360VideoListRequest() {
    super(Kan360Params.class, Kan360VideoList.class);
  }

  //先请求
  @Override
  protected Result doInBackground(HttpRequest request) {
    Kan360Params params = getParams();
    if (params.getPage() == 0) {
      HttpResponse2 httpResp = HttpUtils.getWithCookies(getParams().getVideoChannel().getChannelUrl(), true);
      if (httpResp.isSuccess()) {
        String message = httpResp.getMessage();
        if (!TextUtils.isEmpty(message)) {
          int startIndex = message.indexOf("var G_data_server = ");
          if (startIndex != -1) {
            // Skips the 20 characters of the marker itself, so the substring starts at the
            // assigned value and ends before the closing script tag.
            startIndex += 20;
            int endIndex = message.indexOf("</script>", startIndex);
            if (endIndex != -1) {
              message = message.substring(startIndex, endIndex);
              Log.e("G_data_server", message);
              // Replacing the response message lets the parser read only the embedded value.
              httpResp.setMessage(message);
              Result result = getParser().parse(httpResp);
              if (result instanceof DataResult) {
                Kan360VideoList kan360VideoList = (Kan360VideoList) ((DataResult) result).getData();
                // A missing or empty res list counts as a miss.
                if (kan360VideoList != null && kan360VideoList.getRes() != null && !kan360VideoList.getRes().isEmpty()) {
                  return result;
                }
              }
            }
          }
        }
      }
    }
    // Reached for pages other than 0, and whenever fetching, extracting or parsing the embedded
    // data fails.
    return super.doInBackground(request);
  }

}
