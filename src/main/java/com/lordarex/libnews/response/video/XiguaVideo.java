/*
 * Video entry from the Xigua list response. to360Video maps its title, duration, media name, large
 * image, url and hot time onto a Kan360Video.
 */
package com.lordarex.libnews.response.video;

public class XiguaVideo {

    /**
     * Boxed types let values absent from the JSON stay null here.
     */
    private Long behot_time;
    private String media_name;
    private String title;
    private String tag;
    private String url;
    private Integer video_duration;
    private String large_image_url;
    private Long publish_time;

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(Integer video_duration) {
        this.video_duration = video_duration;
    }

    public Long getBehot_time() {
        return behot_time;
    }

    public void setBehot_time(Long behot_time) {
        this.behot_time = behot_time;
    }

    public Long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(Long publish_time) {
        this.publish_time = publish_time;
    }

    public String getLarge_image_url() {
        return large_image_url;
    }

    public void setLarge_image_url(String large_image_url) {
        this.large_image_url = large_image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * tag and publish_time are not carried over, and no id or date is set.
     */
    public Kan360Video to360Video() {
        Kan360Video result = new Kan360Video();
        result.setT(title);
        // The duration is copied without scaling, unlike the DongFang conversion, which divides by
        // 1000.
        result.setDuration(video_duration);
        result.setF(media_name);
        result.setI(large_image_url);
        result.setVideoUrl(url);
        result.setBehot_time(behot_time);
        return result;
    }

}
