/*
 * Holds one record of string, integer and double values, and each value can be reached both as a
 * public field and through a getter and setter. Only getStatus gives a default, 1, when its field
 * is null. Every other getter returns the stored value as it is, and that value may be null.
 */
package com.lordarex.appwall.response;

public class MiDongMina {
    /**
     * The fields are public, so code may assign them directly and skip the setters; getStatus
     * still applies its default to a null written this way.
     */
    public String id;
    public Integer status;
    public String code;
    public String name;
    public String description;
    public String guide;
    public String logo;
    /**
     * task_prop, day_limit, rewarded_count and type are boxed Integers, and their getters return
     * them as they are, null included.
     */
    public Integer task_prop;
    public Integer day_limit;
    public String mycode;
    /**
     * uprice and price are boxed Doubles with no default, so unboxing a null from getUprice or
     * getPrice into a double throws NullPointerException.
     */
    public Double uprice;
    public Double price;
    public String exdw;
    /**
     * app_id and appId are two separate fields; getApp_id and getAppId each read only their own
     * field, so setting one leaves the other unchanged.
     */
    public String app_id;
    public String miniProgramId;
    public String appId;
    public String jumpurl;
    public Integer rewarded_count;
    public Integer type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getStatus() {
        // A null status reads as 1, not 0 as in the Martian response classes; for example, a
        // record whose status was never set reports 1.
        return status == null ? 1 : status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getTask_prop() {
        return task_prop;
    }

    public void setTask_prop(Integer task_prop) {
        this.task_prop = task_prop;
    }

    public Integer getDay_limit() {
        return day_limit;
    }

    public void setDay_limit(Integer day_limit) {
        this.day_limit = day_limit;
    }

    public Double getUprice() {
        return uprice;
    }

    public void setUprice(Double uprice) {
        this.uprice = uprice;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getExdw() {
        return exdw;
    }

    public void setExdw(String exdw) {
        this.exdw = exdw;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public Integer getRewarded_count() {
        return rewarded_count;
    }

    public void setRewarded_count(Integer rewarded_count) {
        this.rewarded_count = rewarded_count;
    }

    public String getMycode() {
        return mycode;
    }

    public void setMycode(String mycode) {
        this.mycode = mycode;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
