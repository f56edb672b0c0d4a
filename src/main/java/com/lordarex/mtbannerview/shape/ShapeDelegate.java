/*
 * Holds the shape state that a view delegates to. init reads the corner radii, circle flag, stroke
 * and clip attributes, then creates the path, bounds, region and paint. onSizeChanged records the
 * view size and rebuilds the outline through updatePath. draw uses that outline to cut the already
 * drawn canvas to the shape and to paint a stroke inside its edge. updateStrokeColor maps the
 * view's current state flags to a color from the stroke color list; init must run first, since the
 * other methods use the objects it creates.
 */
package com.lordarex.mtbannerview.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.lordarex.mtbannerview.R;

import java.util.ArrayList;

/**
 * 形状代理
 */
public class ShapeDelegate {
    /**
     * 圆角半径.
     */
    public float[] radii = new float[8];

    /**
     * Shared by the three passes in draw, which reset its transfer mode, color and style each
     * time; the stroke width set in the first pass carries into the second.
     */
    public Paint paint;

    /**
     * 路径.
     */
    public Path path;
    /**
     * 保存绘制区域.
     */
    public RectF bounds;

    public OnCheckedChangeListener view;

    public boolean dirty;

    public Region region;

    /**
     * When true, updatePath adds a circle instead of the rounded rectangle, and radii are not
     * used.
     */
    public boolean roundAsCircle = false;

    public boolean clipBackground;
    /**
     * In pixels; zero, the default, skips both stroke passes in draw.
     */
    public int strokeWidth;
    public int strokeColor;

    /**
     * Null when no stroke_color attribute was given, in which case updateStrokeColor changes
     * nothing.
     */
    public ColorStateList strokeColors;

    /**
     * Fallback handed to getColorForState when no entry of strokeColors matches the current
     * states.
     */
    public int defaultStrokeColor;

    /**
     * Reads the shape attributes and creates the drawing objects. It must run before
     * onSizeChanged, updatePath or draw, which use bounds, path, region and paint without null
     * checks.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTAttrs);
        roundAsCircle = a.getBoolean(R.styleable.MTAttrs_round_as_circle, false);
        strokeColors = a.getColorStateList(R.styleable.MTAttrs_stroke_color);
        if (strokeColors != null) {
            strokeColor = strokeColors.getDefaultColor();
            defaultStrokeColor=strokeColors.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            defaultStrokeColor=Color.WHITE;
        }


        strokeWidth = a.getDimensionPixelSize(R.styleable.MTAttrs_stroke_width, 0);

        clipBackground = a.getBoolean(R.styleable.MTAttrs_clip_background, false);

        int radius = a.getDimensionPixelSize(R.styleable.MTAttrs_round_corner, 0);
        // Each corner attribute falls back to round_corner: round_corner 8 with
        // round_corner_top_left 0 gives a square top-left corner and 8 px on the other three.
        int topLeftRadius = a.getDimensionPixelSize(R.styleable.MTAttrs_round_corner_top_left, radius);
        int topRightRadius = a.getDimensionPixelSize(R.styleable.MTAttrs_round_corner_top_right, radius);
        int bottomLeftRadius = a.getDimensionPixelSize(R.styleable.MTAttrs_round_corner_bottom_left, radius);
        int bottomRightRadius = a.getDimensionPixelSize(R.styleable.MTAttrs_round_corner_bottom_right, radius);
        a.recycle();


        // Path.addRoundRect reads radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so each corner fills two slots with the same value to get circular arcs.
        radii[0] = topLeftRadius;
        radii[1] = topLeftRadius;
        radii[2] = topRightRadius;
        radii[3] = topRightRadius;
        radii[4] = bottomRightRadius;
        radii[5] = bottomRightRadius;
        radii[6] = bottomLeftRadius;
        radii[7] = bottomLeftRadius;


        bounds = new RectF();
        path = new Path();
        region= new Region();
        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
    }

    /**
     * Sets bounds with its origin at zero and rebuilds the outline, so the shape follows every
     * size change.
     */
    public void onSizeChanged(View view, int w, int h) {
        bounds.set(0, 0, w, h);
        updatePath(view);
    }

    public void updatePath(View view) {
        // bounds holds the full view size, while the outline itself is inset by the view's
        // padding.
        int width = (int) bounds.width();
        int height = (int) bounds.height();

        RectF boundsF = new RectF();

        boundsF.left = view.getPaddingLeft();
        boundsF.top = view.getPaddingTop();

        boundsF.right = width - view.getPaddingRight();
        boundsF.bottom = height - view.getPaddingBottom();
        path.reset();
        if (roundAsCircle) {
            // The radius is half the shorter padded side, but the center is the middle of the
            // whole view. For 200x100 with no padding this gives radius 50 at (100, 50); uneven
            // padding moves the padded area but not the center.
            float r = boundsF.width() >= boundsF.height() ? boundsF.height() / 2 : boundsF.width() / 2;
            PointF center = new PointF(width / 2, height / 2);
            path.addCircle(center.x, center.y, r, Path.Direction.CW);
        } else {
            path.addRoundRect(boundsF, radii, Path.Direction.CW);
        }
        path.moveTo(0, 0);
        path.moveTo(width, height);

        // region becomes the area of the outline limited to the padded rectangle, and it is
        // recomputed alongside path on every rebuild.
        Region clip= new Region((int)boundsF.left,(int)boundsF.top,(int)boundsF.right,(int)boundsF.bottom);
        region.setPath(path,clip);

    }

    /**
     * Works on what the canvas already holds, so the view's content must be drawn first.
     */
    public void draw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The stroke is twice strokeWidth because it straddles the outline and the last pass
            // keeps only its inner half: strokeWidth 4 yields a 4 px inner border. This pass
            // erases the content under that band so the stroke color is not blended with it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(0xffffffff);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        // Keeps existing pixels only where the filled outline covers them, which removes
        // everything outside the shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }


    /**
     * Collects the view's current state flags into a state set. Only for a stateful color list
     * does it resolve the matching color and pass it to ShapeView.setStrokeColor. Views that do
     * not implement ShapeView are ignored.
     */
    public void updateStrokeColor(View view) {

        if (view instanceof ShapeView) {
            ArrayList<Integer> states = new ArrayList<>();
            if (view instanceof Checkable) {
                states.add(android.R.attr.state_checkable);
                if (((Checkable) view).isChecked()) {
                    states.add(android.R.attr.state_checked);
                }
            }
            if (view.isEnabled()) {
                states.add(android.R.attr.state_enabled);
            }
            if (view.isFocused()) {
                states.add(android.R.attr.state_focused);
            }
            if (view.isPressed()) {
                states.add(android.R.attr.state_pressed);
            }

            if (view.isHovered()) {
                states.add(android.R.attr.state_hovered);
            }

            if (view.isSelected()) {
                states.add(android.R.attr.state_selected);
            }

            if (view.isActivated()) {
                states.add(android.R.attr.state_activated);
            }

            if (view.hasWindowFocus()) {
                states.add(android.R.attr.state_window_focused);
            }

            if (strokeColors != null && strokeColors.isStateful()) {
                // Copies the boxed list into the int array that getColorForState expects.
                int[] intStates = new int[states.size()];
                for (int i = 0; i < states.size(); i++) {
                    intStates[i] = states.get(i);
                }
                int newColor = strokeColors.getColorForState(intStates,defaultStrokeColor);
               ((ShapeView) view).setStrokeColor(newColor);
            }
        }

    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }


}
