package com.lordarex.apptask.data;

/**
 * Query of the games recommendation: the book being read and its category.
 */
public class GamesRecommendParams {

  /**
   * Nothing here sets these fields; both are null on a new object.
   */
  private String bookName;
  private String category;

  public String getBookName() {
    return bookName;
  }

  public String getCategory() {
    return category;
  }
}
