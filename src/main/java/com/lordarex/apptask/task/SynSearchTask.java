package com.lordarex.apptask.task;

import com.lordarex.apptask.data.LYSearchResult;
import com.lordarex.apptask.data.SynSearchResult;

import java.util.Hashtable;

/**
 * SearchWordsTask for the synonym-search server, which also takes the user id.
 */
public abstract class SynSearchTask extends SearchWordsTask {

  private String userId;

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  protected Hashtable<String, String> getQuery() {
    // Keeps appId and token and adds userId only when set, since Hashtable refuses nulls.
    Hashtable<String, String> query = super.getQuery();
    if (userId != null) {
      query.put("userId", userId);
    }
    return query;
  }

  @Override
  protected Class<? extends LYSearchResult> getResultClass() {
    // The same GET reply, decoded as SynSearchResult.
    return SynSearchResult.class;
  }
}
