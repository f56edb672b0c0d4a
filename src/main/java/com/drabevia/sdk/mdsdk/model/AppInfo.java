package com.drabevia.sdk.mdsdk.model;

/**
 * One app of a campaign list.
 */
public class AppInfo {
    /**
     * No setter checks its value. A field never set stays null, or 0 for id.
     */
    private int id;
    private String name;
    private String packageName;
    private String brief;
    private String img;
    private String download;
    private String imgSize;
    private String total;
    private String detail;
    private String detailUi;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailUi(String detailUi) {
        this.detailUi = detailUi;
    }
}
