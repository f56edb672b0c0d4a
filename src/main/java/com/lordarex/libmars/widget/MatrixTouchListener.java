/*
 * Lets one finger drag an ImageView's image and two fingers pinch-zoom it by editing its image
 * matrix. ACTION_DOWN copies the view's current matrix and enters DRAG, and a second pointer
 * enters ZOOM. Each MOVE rebuilds the matrix from savedMatrix plus the offset or scale since the
 * gesture began, and every event writes the matrix back to the view.
 */
package com.lordarex.libmars.widget;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MatrixTouchListener implements View.OnTouchListener
{

    Matrix matrix = new Matrix();

    Matrix savedMatrix = new Matrix();

    static final int NONE = 0;

    static final int DRAG = 1;

    static final int ZOOM = 2;

    int mode = NONE;

    PointF startPoint = new PointF();

    PointF midPoint = new PointF();

    float oldDist = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (!(v instanceof ImageView))
            return false;

        ImageView view = (ImageView) v;
        // Masking drops the pointer index bits so that secondary pointer down and up events match
        // the cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
            matrix.set(view.getImageMatrix());
            savedMatrix.set(matrix);

            startPoint.set(event.getX(), event.getY());
            mode = DRAG;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            oldDist = spacing(event);
            // A pinch that starts with the fingers under 10 pixels apart is ignored, which keeps
            // newDist / oldDist from dividing by a near-zero start distance.
            if (oldDist > 10f)
            {
                savedMatrix.set(matrix);

                calculateMidPoint(midPoint, event);
                mode = ZOOM;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            mode = NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == DRAG)
            {
                matrix.set(savedMatrix);
                matrix.postTranslate(event.getX() - startPoint.x, event.getY()
                        - startPoint.y);
            }
            else if (mode == ZOOM)
            {
                float newDist = spacing(event);
                if (newDist > 10f)
                {
                    matrix.set(savedMatrix);

                    // The scale is relative to the spread at pointer-down: fingers 100 apart that
                    // move to 150 give 1.5, applied about the midpoint fixed at that time.
                    float scale = newDist / oldDist;
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }

            }
            break;
        }

        view.setImageMatrix(matrix);

        return true;
    }

    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void calculateMidPoint(PointF point, MotionEvent event)
    {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }
}
