/*
 * Tutorial page with a background and four SVG overlays kept in bottles. setInAnimation fades and
 * shifts the overlays with the background and moves them down by depth-scaled amounts whichever
 * way the page scrolls. The text moves the opposite way.
 */
package com.galtavo.app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavo.app.R;

public class OceanFragment extends AnimatedFragment {


    ImageView bottles[];
    ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_sea, container, false);
        ((ImageView) rootView.findViewById(2131558706))
                .setImageBitmap(decodeFile(R.drawable.land_and_sea));
        // Array order sets depth: later entries move further vertically in setInAnimation.
        bottles = new ImageView[4];
        bottles[0] = createSVGImageView2(rootView, R.drawable.ic_message_1);
        bottles[1] = createSVGImageView2(rootView, R.drawable.ic_message_2);
        bottles[2] = createSVGImageView2(rootView, R.drawable.ic_message_3);
        bottles[3] = createSVGImageView2(rootView, R.drawable.ic_message_4);
        return rootView;
    }

    @Override
    public void setInAnimation(View root, float step) {
        // There is no rootView guard here. Before onCreateView, bottles is null, and that
        // NullPointerException is caught with the rest.
        try {
            View background = root.findViewById(2131558706);
            TextView wordsView = (TextView) root.findViewById(2131558707);
            if (step > -1 && step < 1)
            {
                float width = background.getWidth();
                float height = background.getHeight();
                background.setTranslationX(-(width * step * 0.7f));
                for (ImageView bottle : bottles) {
                    // Alpha here reaches 0 only at a full page offset, half as fast as on the
                    // other pages.
                    bottle.setAlpha(1f - Math.abs(step));
                    bottle.setTranslationX(-(width * step * 0.7f));
                }
                // Both branches give height * |step| * factor, so the overlays sink on either
                // side. For example, height 1000 and step -0.4 give 40, 60, 100 and 120.
                if (step < 0)
                {
                    bottles[0].setTranslationY(-(height * step * 0.1f)); // near
                    bottles[1].setTranslationY(-(height * step * 0.15f)); // near
                    bottles[2].setTranslationY(-(height * step * 0.25f)); // two mid deep
                    bottles[3].setTranslationY(-(height * step * 0.30f)); // two deep
                }
                else
                {
                    bottles[0].setTranslationY(height * step * 0.1f); // near
                    bottles[1].setTranslationY(height * step * 0.15f); // near
                    bottles[2].setTranslationY(height * step * 0.25f); // two mid deep
                    bottles[3].setTranslationY(height * step * 0.30f); // two deep
                }
                wordsView.setTranslationX(width * step * 0.8f);
            }
        } catch (Exception e) {

        }
    }

}
