/*
 * Tutorial page with a background and two SVG overlays kept in birds. setInAnimation shifts the
 * background and text like the other pages, fades the overlays, and moves them on a different path
 * for each scroll direction.
 */
package com.galtavo.app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavo.app.R;

public class UpdatedFragment extends AnimatedFragment {


    ViewGroup rootView;

    /**
     * Bird
     */
    ImageView birds[];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_for, container, false);
        ((ImageView) rootView.findViewById(2131558708))
                .setImageBitmap(decodeFile(R.drawable.land_pad));
        birds = new ImageView[2];
        birds[0] = createSVGImageView2(rootView, R.drawable.ic_bird_1);
        birds[1] = createSVGImageView2(rootView, R.drawable.ic_bird_2);
        return rootView;
    }


    @Override
    public void setInAnimation(View root, float step) {
        if (rootView != null)
            try {
                View background = root.findViewById(2131558708);
                TextView wordsView = (TextView) root.findViewById(2131558709);
                if (step > -1 && step < 1)
                {
                    float width = background.getWidth();
                    float height = background.getHeight();
                    background.setTranslationX(-(width * step * 0.7f));
                    // Both overlays fade to 0 at |step| 0.5.
                    birds[0].setAlpha(1f - Math.abs(step) * 2);
                    birds[1].setAlpha(1f - Math.abs(step) * 2);
                    // For positive step only X changes, matching the background. For negative step
                    // each overlay gets its own horizontal factor and moves up, since height *
                    // step is negative; for example, height 1000 and step -0.2 give -60.
                    if (step > 0)
                    {
                        birds[0].setTranslationX(-(width * step * 0.7f));
                        birds[1].setTranslationX(-(width * step * 0.7f));
                    }
                    else {
                        birds[0].setTranslationX((-(width * step * 0.5f)));
                        birds[0].setTranslationY(height * step * 0.3f);
                        // A factor above 1 outweighs the page's own offset of width * step, so
                        // birds[1] ends up moving against the scroll.
                        birds[1].setTranslationX((-(width * step * 1.2f)));
                        birds[1].setTranslationY(height * step * 0.3f);
                    }
                    wordsView.setTranslationX(width * step * 0.8f);
                }
            } catch (Exception e) {

            }
    }

}
