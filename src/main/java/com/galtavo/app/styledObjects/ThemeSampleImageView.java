/*
 * An ImageView that ignores the height it is offered and sizes itself to 1.77 times its given
 * width.
 */
package com.galtavo.app.styledObjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ThemeSampleImageView extends ImageView {
    public ThemeSampleImageView(Context context) {
        super(context);
    }

    public ThemeSampleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeSampleImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rounded to the nearest pixel; for example, a width of 400 px gives 400 × 1.77 = 708 px.
        int height = (int) Math.round(((double) width) * 1.77d);
        super.onMeasure(width, height);
        // Set after the parent measures, so these sizes replace whatever the parent computed.
        setMeasuredDimension(width, height);
    }
}
