/*
 * Draws two animated white fill waves, one opaque and one translucent, and redraws itself every 20
 * ms; each frame shifts the phase and rebuilds both paths from sampled cosine and sine values.
 * Every sampled height of the first wave is reported to an optional listener.
 */
package com.lordarex.hbnews.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
  // This is how high it is
  private static int rangeY = 8;

  public static void setRangeY(int range) {
    WaveView.rangeY = range;
  }

  private float phase;
  private Paint firstPaint, secondPaint;
  private Path firstPath = new Path();
  private Path secondPath = new Path();
  private DrawFilter drawFilter;

  private OnWaveAnimationListener animationListener;

  public WaveView(Context context, AttributeSet attrs) {
    super(context, attrs);

    firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    firstPaint.setAntiAlias(true);
    firstPaint.setStyle(Paint.Style.FILL);
    firstPaint.setColor(Color.WHITE);

    secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    secondPaint.setAntiAlias(true);
    secondPaint.setStyle(Paint.Style.FILL);
    secondPaint.setColor(Color.WHITE);
    secondPaint.setAlpha(80);

    drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
        | Paint.FILTER_BITMAP_FLAG);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.setDrawFilter(drawFilter);
    firstPath.reset();
    secondPath.reset();
    // Lowering the phase by 0.1 radians each frame moves both waves to the right.
    phase -= 0.1f;
    // One full cycle spans the view's width; a 400 px view gives about 0.0157 rad per pixel.
    double radians = (2 * Math.PI) / getWidth();
    float y = 0;
    // Beginning from left bottom
    firstPath.moveTo(0, getHeight());
    secondPath.moveTo(0, getHeight());
    for (float x = 0; x <= getWidth(); x += 20) {
      // The +8 offset keeps the first wave between 8-rangeY and 8+rangeY; with the default of 8
      // that is 0 to 16 px from the top, while the second wave spans -8 to 8.
      y = (float) (rangeY * Math.cos(x * radians + phase) + 8);
      float y2 = (float) (rangeY * Math.sin(x * radians + phase));

      firstPath.lineTo(x, y);
      secondPath.lineTo(x, y2);
      if (this.animationListener != null) {
        // Called once per sample, so a 400 px view fires it 21 times per frame (x = 0, 20, ...,
        // 400).
        this.animationListener.onWaveChanged(y);
      }
    }
    // Ending in the right bottom
    firstPath.lineTo(getWidth(), getHeight());
    secondPath.lineTo(getWidth(), getHeight());

    canvas.drawPath(firstPath, firstPaint);
    canvas.drawPath(secondPath, secondPaint);

    postInvalidateDelayed(20);
  }

  public void setOnWaveAnimationListener(OnWaveAnimationListener listener) {
    this.animationListener = listener;
  }

  public interface OnWaveAnimationListener {
    void onWaveChanged(float lastY);
  }
}
