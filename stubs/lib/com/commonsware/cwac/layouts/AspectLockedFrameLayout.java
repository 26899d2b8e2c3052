/*
 * Stand-in for AspectLockedFrameLayout of the cwac-layouts library (com.commonsware.cwac.layouts),
 * which no package registry serves. Own small replacement: only what the app's code needs.
 */
package com.commonsware.cwac.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content keeps width / height = the aspect ratio (0, the default, means no
 * lock). It takes the width it is offered and sets its height from it; when that height does not
 * fit, it takes the offered height and narrows the width instead.
 */
public class AspectLockedFrameLayout extends FrameLayout {
    private double aspectRatio = 0.0;

    public AspectLockedFrameLayout(Context context) {
        super(context);
    }

    public AspectLockedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (aspectRatio <= 0.0 || widthMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding);
        int height = (int) Math.round(width / aspectRatio);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        if (heightMode != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            height = Math.max(0, maxHeight);
            width = (int) Math.round(height * aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width + horizontalPadding, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height + verticalPadding, MeasureSpec.EXACTLY));
    }
}
