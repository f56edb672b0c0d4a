/*
 * Video entry from the DongFang feed. to360Video converts it into the Kan360Video model that
 * XiguaVideo also converts into, so both sources can be handled as one type.
 */
package com.lordarex.libnews.response.video;

import java.util.List;

public class DongFangVideo {

	private List<DongFangImg> lbimg; 
	private String topic;
	private String url02;
	private String video_link;
	private int videoalltime;
	private int urlpv;
	private String source;
	private String date;

	public List<DongFangImg> getLbimg() {
		return lbimg;
	}


	public void setLbimg(List<DongFangImg> lbimg) {
		this.lbimg = lbimg;
	}


	public String getTopic() {
		return topic;
	}


	public void setTopic(String topic) {
		this.topic = topic;
	}


	public String getUrl02() {
		return url02;
	}


	public void setUrl02(String url02) {
		this.url02 = url02;
	}


	public String getVideo_link() {
		return video_link;
	}


	public void setVideo_link(String video_link) {
		this.video_link = video_link;
	}


	public Integer getVideoalltime() {
		return videoalltime;
	}


	public void setVideoalltime(Integer videoalltime) {
		this.videoalltime = videoalltime;
	}


	public Integer getUrlpv() {
		return urlpv;
	}


	public void setUrlpv(Integer urlpv) {
		this.urlpv = urlpv;
	}


	public String getSource() {
		return source;
	}


	public void setSource(String source) {
		this.source = source;
	}


	public String getDate() {
		return date;
	}


	public void setDate(String date) {
		this.date = date;
	}


	public Kan360Video to360Video() {
        Kan360Video result = new Kan360Video();
	    result.setT(topic);
	    // videoalltime is divided by 1000 using integer division, so 95400 becomes 95.
	    result.setDuration(videoalltime / 1000);
	    result.setF(source);
	    // The id is the url up to its last dot; for example, "a/b/123.html" gives "a/b/123".
	    if (url != null && !url.isEmpty()) {
	        result.setId(url.substring(0, url.lastIndexOf(".")));
        }
	    // Only the first image in the list becomes the poster.
	    if (lbimg != null && !lbimg.isEmpty()) {
	        result.setI(lbimg.get(0).getSrc());
        }
	    // The play count is scaled by 10, so a urlpv of 37 becomes 370.
	    result.setPlaycnt(urlpv * 10);
	    result.setVideoUrl(url02);
	    result.setVideoFileUrl(video_link);
        result.setDate(date);
	    return result;
    }


    /**
     * This class has no accessor for it; only to360Video reads it.
     */
    private String url;
}
