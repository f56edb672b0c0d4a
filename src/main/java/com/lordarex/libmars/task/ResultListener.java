package com.lordarex.libmars.task;

/**
 * 异步任务的结果回调。
 */
public interface ResultListener<Result> {

  /**
   * 异步任务的结果。
   */
  public void onResult(Result result);
  
}
