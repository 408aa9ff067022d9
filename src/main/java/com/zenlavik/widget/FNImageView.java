/*
 * A zoomable, pannable image view: one finger drags the image, two fingers pinch-scale it about
 * their midpoint, and each change goes through `matrix` and then `setImageMatrix`. `onMeasure`
 * records the view and drawable sizes and derives `minScale`, the scale at which the whole image
 * fits. During a gesture `savedMatrix` holds the matrix from the gesture's start, and each move is
 * rebuilt from it. When a finger lifts, `checkScale` clamps the scale and `centerImage` snaps the
 * edges, then publishes the on-screen bounds in the public fields.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class FNImageView extends ImageView {

    /**
     * The first six are the image's displayed bounds after the last `centerImage`; `img_*` are the
     * drawable's intrinsic size and `view_*` the measured view size.
     */
    public float top, bottom, right, left, width, height, img_width, img_height, view_width, view_height;
    private int lastWidth, lastHeight;
    private Matrix matrix = new Matrix(), savedMatrix = new Matrix();
    /**
     * `oldDist` is the finger spacing when a pinch starts, the divisor for the pinch scale.
     */
    private float minScale = 1, oldDist = 1;
    /**
     * 0 means idle, 1 means a one-finger drag and 2 means a pinch.
     */
    private int touchMode = 0;
    private PointF lastPoint = new PointF(),midPoint = new PointF();


    public FNImageView(Context context) {
        super(context);
    }

    public FNImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Distance between pointers 0 and 1, so at least two pointers must be down; for example (0,0)
     * and (3,4) give 5.
     */
    private float spacing(MotionEvent event) {

        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    private void checkScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // `values[0]` is the matrix's x scale. Below `minScale` the image is reset to fit and
        // centred by half the spare space: a 1000x800 view with a 500x500 image gives `minScale`
        // 1.6, so the image is 800x800 and dx is 100. Above 15 the pinch is undone.
        if (touchMode == 2) {
            if (values[0] < minScale) {
                matrix.setScale(minScale, minScale);
                matrix.postTranslate(view_width > img_width * minScale ? (view_width - img_width * minScale) / 2 : 0, view_height > img_height * minScale ? (view_height - img_height * minScale) / 2 : 0);
                setImageMatrix(matrix);
                return;
            } else if (values[0] > 15) {
                matrix.set(savedMatrix);
                setImageMatrix(matrix);
            }
        }
        centerImage();
    }

    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Maps the image rectangle through the matrix to get its displayed bounds. An axis smaller
     * than the view is centred; otherwise any gap at an edge is closed. For example, in a
     * 1000-wide view a rectangle spanning 100..1300 gets dx -100.
     */
    private void centerImage() {

        float dx = 0, dy = 0;

        Matrix m = new Matrix();
        m.set(matrix);
        RectF rect = new RectF(0, 0, img_width, img_height);
        m.mapRect(rect);

        if (rect.width() < view_width)
            dx = view_width / 2 - (rect.left + rect.width() / 2);
        else {
            dx = rect.left > 0 ? -rect.left : rect.right < view_width ? view_width - rect.right : 0;
        }
        if (rect.height() < view_height)
            dy = view_height / 2 - (rect.top + rect.height() / 2);
        else {
            dy = rect.top > 0 ? -rect.top : rect.bottom < view_height ? view_height - rect.bottom : 0;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        width = rect.width();
        height = rect.height();
        top = dy + rect.top;
        bottom = dy + rect.bottom;
        left = dx + rect.left;
        right = dx + rect.right;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only a size change resets the view, so a relayout at the same size keeps the user's
        // zoom.
        if (lastWidth != width || lastHeight != height) {

            lastWidth = width;
            lastHeight = height;
            view_width = width;
            view_height = height;

            Drawable d = getDrawable();
            if (d != null) {
                img_width = d.getIntrinsicWidth();
                img_height = d.getIntrinsicHeight();
                // Fit-inside scale: a 1080x1920 view with a 540x480 image gives min(2, 4) = 2.
                // With no drawable, the previous sizes and scale stay.
                minScale = Math.min(view_width / img_width, view_height / img_height);
            }
            resetView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                touchMode = 1;
                lastPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch starts only if the fingers are more than 10 px apart; otherwise the
                // mode is unchanged.
                oldDist = spacing(event);
                if (spacing(event) > 10) {
                    savedMatrix.set(matrix);
                    midPoint(midPoint, event);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // Translation is measured from the gesture's start point and applied to the
                    // snapshot, not added step by step.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                    centerImage();
                } else if (touchMode == 2) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Spacing that grows from 200 to 300 gives a scale of 1.5 on the snapshot.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                checkScale();
                touchMode = 0;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void resetView() {
        matrix.set(getImageMatrix());
        // `setScale` replaces the whole matrix, leaving only the scale; `centerImage` then
        // positions the image.
        matrix.setScale(minScale, minScale);
        setImageMatrix(matrix);
        centerImage();
    }
}
