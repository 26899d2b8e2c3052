/*
 * Base for the tutorial pages. Subclasses build their views in onCreateView, using decodeFile for
 * a downsampled background bitmap and createSVGImageView2 for full-size white SVG overlays. They
 * override setInAnimation, which the pager's transformer calls with a page and its scroll offset.
 * The default setInAnimation does nothing.
 */
package com.galtavo.app.tutorial;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public abstract class AnimatedFragment extends Fragment {


    /**
     * Renders the SVG into a 1536-pixel square mask, sizes the view to fill its parent with center
     * crop, tints it white and adds it to the container. The returned view is kept by the caller
     * for animation.
     */
    public ImageView createSVGImageView2(ViewGroup container, int svg_src) {
        ImageView aniView = new ImageView(getActivity());
        aniView.setImageDrawable(svgToBitmapDrawable(getResources(), svg_src, 1536));
        ViewGroup.LayoutParams la = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        aniView.setLayoutParams(la);
        aniView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        aniView.setColorFilter(Color.WHITE);
        container.addView(aniView);
        return aniView;
    }

    protected Bitmap decodeFile(int res) {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the dimensions are read, with no pixel memory allocated, so the scale can be chosen
        // before the real decode.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), res, o);

        //The new size we want to scale to
        final int REQUIRED_SIZE = 500;

        //Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            // Halves while both halves stay at least 500. For example, 2000x1500 halves once to
            // 1000x750 (scale 2), then stops because 375 is below 500.
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeResource(getResources(), res, o2);
    }


    /**
     * Returns null when the SVG fails to parse. ALPHA_8 keeps only coverage, so the visible color
     * comes from the view's tint.
     */
    public Bitmap svgToBitmap(Resources res, int resId, int size) {
        Bitmap bmp = null;
        SVG svg = null;
        try {
            svg = SVG.getFromResource(res, resId);
            bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);
            svg.renderToCanvas(new Canvas(bmp));
        } catch (SVGParseException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public BitmapDrawable svgToBitmapDrawable(Resources res, int resId, int size) {
        Bitmap bmp = svgToBitmap(res, resId, size);
        return (bmp == null) ? null : new BitmapDrawable(res, bmp);
    }

    public void setInAnimation(View transform, float argv) {
    }
}
