/*
 * Holds string keys for messages passed between screens and small integer codes for types and
 * modes. Each key's value is its field name with MESSAGE_ in front, so every key in this class is
 * distinct.
 */
package com.lordarex.hbnews.application;

public class MessageConstants {

  public static String VIDEO_TAB_SELECTED = "MESSAGE_VIDEO_TAB_SELECTED";
  public static String VIDEO_CHANNEL_TAB_SELECTED = "MESSAGE_VIDEO_CHANNEL_TAB_SELECTED";
  public static String MISSION_TYPE = "MESSAGE_MISSION_TYPE";
  public static String LIST_TO_TOP = "MESSAGE_LIST_TO_TOP";
  public static String UPDATE_FRAGMENT_STATUS = "MESSAGE_UPDATE_FRAGMENT_STATUS";
  public static String HOMEPAGE_UPDATE_BONUS_POLL = "MESSAGE_HOMEPAGE_UPDATE_BONUS_POLL";
  public static String FRAGMENT_UPDATE_BONUS_POLL = "MESSAGE_FRAGMENT_UPDATE_BONUS_POLL";
  public static String FRAGMENT_HOMEPAGE = "MESSAGE_FRAGMENT_HOMEPAGE";
  public static String REMOVE_HEADER_ITEM = "MESSAGE_REMOVE_HEADER_ITEM";
  public static String UPDATE_INIT_MISSION = "MESSAGE_UPDATE_INIT_MISSION";

  public static String SYNC_ACTIVITIES = "MESSAGE_SYNC_ACTIVITIES";
  public static String FLOAT_ADS_SYNC = "MESSAGE_FLOAT_ADS_SYNC";
  public static String CHECKIN_INFO_SYNC = "MESSAGE_CHECKIN_INFO_SYNC";
  public static String NEWS_VIDEO_VIP_SYNC = "MESSAGE_NEWS_VIDEO_VIP_SYNC";
  public static String SWITCH_TO_REWARD_TAB = "MESSAGE_SWITCH_TO_REWARD_TAB";

  /**
   * TYPE_UNKNOWN is -1, so it cannot equal any of TYPE_NONE through TYPE_TWO, which run from 0 to
   * 2.
   */
  public static int TYPE_UNKNOWN = -1;
  public static int TYPE_NONE = 0;
  public static int TYPE_ONE = 1;
  public static int TYPE_TWO = 2;
  /**
   * MODE_NONE and TYPE_NONE share the value 0, so a code shows whether it is a type or a mode only
   * by the field it is compared against.
   */
  public static int MODE_NONE = 0;

  public static int MODE_TWO = 2;


}
