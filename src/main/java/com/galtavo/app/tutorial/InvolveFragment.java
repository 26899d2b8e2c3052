/*
 * Tutorial page with a background and two SVG overlays kept in paperAirplanes. setInAnimation
 * shifts the background, moves and fades the overlays diagonally, and moves the text faster than
 * the page.
 */
package com.galtavo.app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavo.app.R;

public class InvolveFragment extends AnimatedFragment {


    ViewGroup rootView;
    /**
     * Paper Airplane
     */
    ImageView paperAirplanes[];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_in, container, false);
        ((ImageView) rootView.findViewById(2131558704))
                .setImageBitmap(decodeFile(R.drawable.drawin_pad_4));
        paperAirplanes = new ImageView[2];
        // createSVGImageView2 adds each overlay to rootView after the inflated children, so it
        // draws on top of them.
        paperAirplanes[0] = createSVGImageView2(rootView, 2130837667);
        paperAirplanes[1] = createSVGImageView2(rootView, 2130837668);
        return rootView;
    }


    @Override
    public void setInAnimation(View root, float step) {
        if (rootView != null)
            try {
                View background = root.findViewById(2131558704);
                TextView wordsView = (TextView) root.findViewById(2131558705);
                if (step > -1 && step < 1) {
                    float width = background.getWidth();
                    float height = background.getHeight();
                    background.setTranslationX(-(width * step * 0.7f));
                    // Each overlay moves by 70% of the width and 30% of the height against the
                    // offset. For example, 1000x600 at step -0.5 gives +350 in X and +90 in Y.
                    for (ImageView pane : paperAirplanes) {
                        pane.setAlpha(1f - Math.abs(step) * 2);
                        pane.setTranslationX(-(width * step * 0.7f));
                        pane.setTranslationY(-(height * step * 0.3f));
                    }
                    wordsView.setTranslationX(width * step * 0.8f);
                }
            } catch (Exception e) {

            }
    }
}
