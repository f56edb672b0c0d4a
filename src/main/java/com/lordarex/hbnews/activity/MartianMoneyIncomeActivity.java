package com.lordarex.hbnews.activity;

import android.os.Bundle;

/**
 * The income screen opened on its money list.
 */
public class MartianMoneyIncomeActivity extends MartianIncomeActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (!getIntent().hasExtra("INTENT_ISCOINSLIST")) {
      getIntent().putExtras(buildIncomeInput(false));
    }
    super.onCreate(savedInstanceState);
  }
}
