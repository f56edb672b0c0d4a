/*
 * GET params for wx_register.do. They extend MartianRPAccountHttpGetParams and so use its
 * MartianAccountUrlProvider. They carry wx_code, phone, deadline and vip_start_time as query
 * fields.
 */
package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianWXRegisterParams extends MartianRPAccountHttpGetParams {

  @QueryParam
  private String wx_code;
  @QueryParam
  private String phone;
  /**
   * Both time values are boxed Longs, left null until their setters run.
   */
  @QueryParam
  private Long deadline;
  // 权益开始时间
  @QueryParam
  private Long vip_start_time;

  public String getWx_code() {
    return wx_code;
  }

  public void setWx_code(String wx_code) {
    this.wx_code = wx_code;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public Long getDeadline() {
    return deadline;
  }

  public void setDeadline(Long deadline) {
    this.deadline = deadline;
  }

  /**
   * The camelCase accessors map onto the underscore-named field vip_start_time.
   */
  public Long getVipStartTime() {
    return vip_start_time;
  }

  public void setVipStartTime(Long vipStartTime) {
    this.vip_start_time = vipStartTime;
  }

  @Override
  public String getRequestMethod() {
    return "wx_register.do";
  }

}
