package com.lordarex.rpcard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that takes the height of all its rows, for lists placed inside a scroll view.
 */
public class MartianListView extends ListView {

  public MartianListView(Context context) {
    super(context);
  }

  public MartianListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MartianListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
