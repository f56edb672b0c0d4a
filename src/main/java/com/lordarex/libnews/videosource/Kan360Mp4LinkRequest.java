/*
 * Binds JsonDataRequest to Kan360mp4Params requests whose parsed data is a Kan360PlayLink;
 * subclasses complete the abstract task.
 */
package com.lordarex.libnews.videosource;

import com.lordarex.libnews.request.video.Kan360mp4Params;
import com.lordarex.libnews.response.video.Kan360PlayLink;

public abstract class Kan360Mp4LinkRequest extends JsonDataRequest<Kan360mp4Params,Kan360PlayLink> {

  public Kan360Mp4LinkRequest() {
    super(Kan360mp4Params.class,Kan360PlayLink.class);
  }

}
