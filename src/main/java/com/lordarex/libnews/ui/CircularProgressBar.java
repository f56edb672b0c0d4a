package com.lordarex.libnews.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with a progress from 0 to 100 (the reading ring of the article page).
 */
public class CircularProgressBar extends View {

  private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF bounds = new RectF();
  private float progress;

  public CircularProgressBar(Context context) {
    this(context, null);
  }

  public CircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Both paints share the stroke width (3 dp in pixels), so the red arc lies exactly over the
    // grey track.
    float stroke = 3 * getResources().getDisplayMetrics().density;
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(stroke);
    trackPaint.setColor(Color.LTGRAY);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(stroke);
    progressPaint.setColor(Color.RED);
  }

  public float getProgress() {
    return progress;
  }

  public void setProgress(float progress) {
    // Kept within 0..100 so the sweep stays within one turn: 150 becomes 100, -5 becomes 0.
    this.progress = Math.max(0, Math.min(100, progress));
    invalidate();
  }

  public void setProgress(int progress) {
    setProgress((float) progress);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A stroke is centred on the oval's edge; insetting by half its width keeps the ring inside
    // the view.
    float inset = trackPaint.getStrokeWidth() / 2;
    bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
    canvas.drawArc(bounds, 0, 360, false, trackPaint);
    // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 90 degrees, a
    // quarter ring.
    canvas.drawArc(bounds, -90, 360 * progress / 100, false, progressPaint);
  }
}
