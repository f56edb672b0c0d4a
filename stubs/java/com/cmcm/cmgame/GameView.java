// Stand-in for the CM game-centre SDK's game list view (com.cmcm.cmgame), which no registry
// serves. The stand-in has no games: the view shows an empty-list note.
// The obfuscated GameView.a(Activity) is inflate(Activity).
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GameView extends FrameLayout {

  public GameView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void inflate(Activity activity) {
    removeAllViews();
    TextView empty = new TextView(activity);
    empty.setText("暂无游戏");
    empty.setGravity(Gravity.CENTER);
    addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }
}
