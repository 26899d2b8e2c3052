/*
 * Stand-in for ImageCropView of the helloyako imagecropview library
 * (com.naver.android.helloyako.imagecrop.view), which no package registry serves. Own small
 * replacement: only what the app's code needs.
 */
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a bitmap behind a crop frame of a fixed aspect ratio (by default the bitmap's own). The
 * image always covers the frame; it can be dragged, pinched and, when enabled, zoomed by a double
 * tap. getCroppedImage returns the part of the bitmap inside the frame.
 */
public class ImageCropView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Bitmap bitmap;
    private int aspectX;
    private int aspectY;
    private boolean doubleTapEnabled;
    private float baseScale = 1f;
    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2f);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubleTapEnabled)
                    return false;
                float zoom = currentScale() / baseScale;
                float factor = zoom < DOUBLE_TAP_ZOOM ? DOUBLE_TAP_ZOOM / zoom : 1f / zoom;
                matrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = currentScale() / baseScale;
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                matrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetDisplay();
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    /** Locks the crop frame to width : height = aspectX : aspectY. */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        resetDisplay();
    }

    /** The bitmap being cropped, as it was set. */
    public Bitmap getViewBitmap() {
        return bitmap;
    }

    /** Places the crop frame and fits the image to it again, dropping any zoom and drag. */
    public void resetDisplay() {
        if (bitmap == null)
            return;
        // Before layout the view is taken to be the bitmap's size.
        float viewWidth = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        float viewHeight = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        float ratio = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY
                : (float) bitmap.getWidth() / bitmap.getHeight();
        float frameWidth = Math.min(viewWidth, viewHeight * ratio);
        float frameHeight = frameWidth / ratio;
        cropRect.set((viewWidth - frameWidth) / 2f, (viewHeight - frameHeight) / 2f,
                (viewWidth + frameWidth) / 2f, (viewHeight + frameHeight) / 2f);

        baseScale = Math.max(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * baseScale / 2f,
                cropRect.centerY() - bitmap.getHeight() * baseScale / 2f);
        applyMatrix();
    }

    /** The part of the bitmap inside the crop frame, at the bitmap's own resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null)
            return null;
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF area = new RectF(cropRect);
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(bitmap.getWidth(), Math.round(area.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(area.bottom));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetDisplay();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return super.onTouchEvent(event);
        scaleGestures.onTouchEvent(event);
        if (!scaleGestures.isInProgress())
            gestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null)
            return;
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, cropRect.top, shade);
        canvas.drawRect(0, cropRect.bottom, w, h, shade);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shade);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, shade);
        canvas.drawRect(cropRect, frame);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back so that it covers the crop frame, then shows it. */
    private void applyMatrix() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        if (image.left > cropRect.left)
            dx = cropRect.left - image.left;
        else if (image.right < cropRect.right)
            dx = cropRect.right - image.right;
        if (image.top > cropRect.top)
            dy = cropRect.top - image.top;
        else if (image.bottom < cropRect.bottom)
            dy = cropRect.bottom - image.bottom;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        invalidate();
    }
}
