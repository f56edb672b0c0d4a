package com.lordarex.appwall.task.mina;

import com.lordarex.appwall.task.auth.MinaListTask;
import com.lordarex.libmars.activity.MartianActivity;

/**
 * The WeChat-follow screen's name for MinaListTask.
 */
public abstract class MiDongMinaListTask extends MinaListTask {

  /**
   * Adds nothing; MinaListTask's null-reply check applies.
   */
  public MiDongMinaListTask(MartianActivity activity) {
    super(activity);
  }
}
