package com.lordarex.libnews.base;

import com.lordarex.libmars.base.ImageLoader;
import com.lordarex.libnews.R;
import com.lordarex.libnews.response.RPVideoChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines helper methods for loading video channels from the string array resources.
 */
public class VideoChannelTableManager {

  /**
   * Load local video channel info, each consisting of a channel id, name, url and ajax url.
   */
  public static List<RPVideoChannel> loadVideoChannelsStatic() {
    // Get the static raw channel name table
    List<String> rawNewsChannelNameTable = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.video_channel_name_static));
    // Ids are matched to names by index.
    List<String> rawNewsChannelIdTable = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.video_channel_id_static));
    List<String> videoChannelUrls = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.video_channel_url_static));
    List<String> videoChannelAjaxurls = Arrays.asList(
        ImageLoader.getInstance().getResources().getStringArray(R.array.video_channel_ajaxUrl_static));

    List<RPVideoChannel> rpVideoChannelList = new ArrayList<>();

    // Convert the raw resource tables to channel objects
    for (int i = 0; i < rawNewsChannelNameTable.size(); ++i) {
      rpVideoChannelList.add(new RPVideoChannel(Integer.valueOf(rawNewsChannelIdTable.get(i)),
          rawNewsChannelNameTable.get(i), videoChannelUrls.get(i), videoChannelAjaxurls.get(i)));
    }
    return rpVideoChannelList;
  }

  /**
   * Builds Xigua video channels from four parallel resource arrays matched by index; the name
   * array sets the count, so every other array needs at least that many entries.
   */
  public static List<RPVideoChannel> loadXiguaVideoChannelsStatic() {
    // Get the static raw channel id table
    List<String> rawNewsChannelIdTable = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.xigua_channel_id_static));
    List<String> rawNewsChannelNameTable = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.xigua_channel_name_static));
    List<String> videoChannelUrls = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.xigua_channel_url_static));
    List<String> videoChannelAjaxurls = Arrays.asList(
        ImageLoader.getInstance().getResources().getStringArray(R.array.xigua_channel_ajaxUrl_static));

    List<RPVideoChannel> rpVideoChannelList = new ArrayList<>();

    // Convert the raw resource tables to channel objects
    for (int i = 0; i < rawNewsChannelNameTable.size(); ++i) {
      rpVideoChannelList.add(new RPVideoChannel(Integer.valueOf(rawNewsChannelIdTable.get(i)),
          rawNewsChannelNameTable.get(i), videoChannelUrls.get(i), videoChannelAjaxurls.get(i)));
    }
    return rpVideoChannelList;
  }

  /**
   * Builds Dongfang video channels from four parallel arrays matched by index, with the name array
   * setting the count.
   */
  public static List<RPVideoChannel> loadDongfangVideoChannelsStatic() {
    // Get the static raw channel id table
    List<String> rawNewsChannelIdTable = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.dongfang_channel_id_static));
    List<String> rawNewsChannelNameTable = Arrays.asList(
        ImageLoader.getInstance().getResources().getStringArray(R.array.dongfang_channel_name_static));
    List<String> videoChannelUrls = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.dongfang_channel_url_static));
    List<String> videoChannelAjaxurls = Arrays.asList(
        ImageLoader.getInstance().getResources().getStringArray(R.array.dongfang_channel_ajaxUrl_static));

    List<RPVideoChannel> rpVideoChannelList = new ArrayList<>();

    // Convert the raw resource tables to channel objects
    for (int i = 0; i < rawNewsChannelNameTable.size(); ++i) {
      rpVideoChannelList.add(new RPVideoChannel(Integer.valueOf(rawNewsChannelIdTable.get(i)),
          rawNewsChannelNameTable.get(i), videoChannelUrls.get(i), videoChannelAjaxurls.get(i)));
    }
    return rpVideoChannelList;
  }
}
