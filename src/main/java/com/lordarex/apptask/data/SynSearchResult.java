package com.lordarex.apptask.data;

/**
 * The synonym-search server's answer; same shape as LYSearchResult.
 */
public class SynSearchResult extends LYSearchResult {
}
