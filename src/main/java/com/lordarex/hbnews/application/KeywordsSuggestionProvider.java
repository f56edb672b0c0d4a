/*
 * Supplies recent-search suggestions by registering AUTHORITY in query-only mode; the authority
 * must match the provider's manifest declaration.
 */
package com.lordarex.hbnews.application;

import android.content.SearchRecentSuggestionsProvider;

public class KeywordsSuggestionProvider extends SearchRecentSuggestionsProvider {

  public static final String AUTHORITY = "com.lordarex.hbnews.application.KeywordsSuggestionProvider";
  public static final int MODE = DATABASE_MODE_QUERIES;

  public KeywordsSuggestionProvider() {
    setupSuggestions(AUTHORITY, MODE);
  }
}
