/*
 * Shows a question screen from a layout, with its action bar enabled and set up, and does nothing
 * else.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.MartianActivity;

public class MartianQuestionActivity extends MartianActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_question);
    enableActionBar(true);

    initActionBar();
  }

}
