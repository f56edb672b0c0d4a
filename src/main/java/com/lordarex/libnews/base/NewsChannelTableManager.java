package com.lordarex.libnews.base;

import com.lordarex.libmars.base.ImageLoader;
import com.lordarex.libnews.R;
import com.lordarex.libnews.response.RPChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines helper methods for loading news channels from the string array resources.
 */
public class NewsChannelTableManager {
  /**
   * Load local channel info, each consisting of a channel name and a channel id.
   */
  public static List<RPChannel> loadNewsChannelsMine() {
    // Get the static raw channel name table
    List<String> rawNewsChannelNameTable =
        Arrays.asList(ImageLoader.getInstance().getResources().getStringArray(R.array.news_channel_name));
    // The id array must have at least as many entries as the name array; the i-th id pairs with
    // the i-th name.
    List<String> rawNewsChannelIdTable =
        Arrays.asList(ImageLoader.getInstance().getResources().getStringArray(R.array.news_channel_id));
    List<RPChannel> RPChannelList = new ArrayList<>();
    // Convert the raw resource tables to channel objects
    for (int i = 0; i < rawNewsChannelNameTable.size(); ++i) {
      // The name table drives the loop length; a shorter id table throws
      // IndexOutOfBoundsException.
      RPChannelList
          .add(new RPChannel(rawNewsChannelIdTable.get(i), rawNewsChannelNameTable.get(i)));
    }
    return RPChannelList;
  }

  /**
   * Load local channel info, each consisting of a channel name and a channel id.
   */
  public static List<RPChannel> loadNewsChannelsStatic() {
    // Get the static raw channel name table
    List<String> rawNewsChannelNameTable = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.news_channel_name_static));
    // Same pairing rule as above: ids and names are matched by index.
    List<String> rawNewsChannelIdTable = Arrays
        .asList(ImageLoader.getInstance().getResources().getStringArray(R.array.news_channel_id_static));
    List<RPChannel> RPChannelList = new ArrayList<>();
    // Convert the raw resource tables to channel objects
    for (int i = 0; i < rawNewsChannelNameTable.size(); ++i) {
      // Channel order follows the resource array order.
      RPChannelList
          .add(new RPChannel(rawNewsChannelIdTable.get(i), rawNewsChannelNameTable.get(i)));
    }
    return RPChannelList;
  }
}
