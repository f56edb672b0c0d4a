/*
 * GET params for invite_wx_register.do. They extend MartianRPHttpGetParams rather than building a
 * URL provider here, and carry wx_code, deadline, vip_start_time and the inviter id as query
 * fields.
 */
package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.rpauth.request.MartianRPHttpGetParams;

public class MartianWXInviteRegisterParams extends MartianRPHttpGetParams {

  @QueryParam
  private String wx_code;

  /**
   * deadline, vip_start_time and inviter are all boxed Longs that stay null until set.
   */
  @QueryParam
  private Long deadline;

  // 权益开始时间
  @QueryParam
  private Long vip_start_time;

  // 邀请人Id
  @QueryParam
  private Long inviter;

  public String getWx_code() {
    return wx_code;
  }

  public void setWx_code(String wx_code) {
    this.wx_code = wx_code;
  }

  public Long getDeadline() {
    return deadline;
  }

  public void setDeadline(Long deadline) {
    this.deadline = deadline;
  }

  /**
   * The camelCase accessor pair reads and writes the underscore-named field vip_start_time.
   */
  public Long getVipStartTime() {
    return vip_start_time;
  }

  public void setVipStartTime(Long vipStartTime) {
    this.vip_start_time = vipStartTime;
  }

  /**
   * The inviter comes back boxed and unchanged, so a caller unboxing it must handle null.
   */
  public Long getInviter() {
    return inviter;
  }

  public void setInviter(Long inviter) {
    this.inviter = inviter;
  }

  @Override
  public String getRequestMethod() {
    return "invite_wx_register.do";
  }

}
