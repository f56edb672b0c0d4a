package com.lordarex.mtbannerview.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout cut to the shape of its MTAttrs (round corners or a circle, with a stroke),
 * drawn through ShapeDelegate.
 */
public class ShapeFrameLayout extends FrameLayout implements ShapeView {

  private final ShapeDelegate delegate = new ShapeDelegate();

  public ShapeFrameLayout(Context context) {
    this(context, null);
  }

  public ShapeFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    delegate.init(context, attrs);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    delegate.onSizeChanged(this, w, h);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Children are drawn into an offscreen layer of delegate.bounds. This lets delegate.draw shape
    // them before restore composites the layer.
    canvas.saveLayer(delegate.bounds, null);
    super.dispatchDraw(canvas);
    delegate.draw(canvas);
    canvas.restore();
  }

  @Override
  public void draw(Canvas canvas) {
    // The background is cut to the path only when clipBackground is set; otherwise it fills the
    // whole rectangle.
    if (delegate.clipBackground) {
      canvas.save();
      canvas.clipPath(delegate.path);
      super.draw(canvas);
      canvas.restore();
    } else {
      super.draw(canvas);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Lets the stroke color follow the view's state, such as pressed.
    delegate.updateStrokeColor(this);
  }

  /**
   * radii holds an x and a y radius per corner, in the order top-left, top-right, bottom-right,
   * bottom-left. Index 2 sets entries 2 and 3, the top-right pair.
   */
  private void setCorner(int index, int radius) {
    delegate.radii[index] = radius;
    delegate.radii[index + 1] = radius;
    changed();
  }

  private void changed() {
    // Geometry changes need the path rebuilt; color changes only need invalidate.
    delegate.updatePath(this);
    invalidate();
  }

  @Override
  public float getTopLeftRadius() {
    return delegate.radii[0];
  }

  @Override
  public float getTopRightRadius() {
    return delegate.radii[2];
  }

  @Override
  public float getBottomRightRadius() {
    return delegate.radii[4];
  }

  @Override
  public float getBottomLeftRadius() {
    return delegate.radii[6];
  }

  @Override
  public void setTopLeftRadius(int topLeftRadius) {
    setCorner(0, topLeftRadius);
  }

  @Override
  public void setTopRightRadius(int topRightRadius) {
    setCorner(2, topRightRadius);
  }

  @Override
  public void setBottomRightRadius(int bottomRightRadius) {
    setCorner(4, bottomRightRadius);
  }

  @Override
  public void setBottomLeftRadius(int bottomLeftRadius) {
    setCorner(6, bottomLeftRadius);
  }

  @Override
  public void setRadius(int radius) {
    // Sets all eight entries, both radii of every corner.
    for (int i = 0; i < delegate.radii.length; i++) {
      delegate.radii[i] = radius;
    }
    changed();
  }

  @Override
  public boolean isClipBackground() {
    return delegate.clipBackground;
  }

  @Override
  public void setClipBackground(boolean clipBackground) {
    delegate.clipBackground = clipBackground;
    invalidate();
  }

  @Override
  public int getStrokeColor() {
    return delegate.strokeColor;
  }

  @Override
  public void setStrokeColor(int strokeColor) {
    delegate.strokeColor = strokeColor;
    // Color alone leaves the path as it is, so no rebuild.
    invalidate();
  }

  @Override
  public int getStrokeWidth() {
    return delegate.strokeWidth;
  }

  @Override
  public void setStrokeWidth(int strokeWidth) {
    delegate.strokeWidth = strokeWidth;
    // Stroke width changes the shape's outline, so the path is rebuilt.
    changed();
  }

  @Override
  public boolean isRoundAsCircle() {
    return delegate.roundAsCircle;
  }

  @Override
  public void setRoundAsCircle(boolean roundAsCircle) {
    delegate.roundAsCircle = roundAsCircle;
    changed();
  }
}
