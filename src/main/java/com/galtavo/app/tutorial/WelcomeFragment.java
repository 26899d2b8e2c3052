/*
 * Tutorial page with a background image and two lines of text, and no SVG overlays. setInAnimation
 * slides the background and each line at its own rate as the page scrolls.
 */
package com.galtavo.app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavo.app.R;

public class WelcomeFragment extends AnimatedFragment {


    /**
     * Public, unlike the other pages' rootView; setInAnimation uses it only to tell whether
     * onCreateView has run.
     */
    public ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_hi, container, false);
        ((ImageView) rootView.findViewById(2131558710))
                .setImageBitmap(decodeFile(R.drawable.upper_airplane)

                );

        return rootView;
    }

    @Override
    public void setInAnimation(View root, float zDepth) {
        if (rootView != null)
            try {
                View background = root.findViewById(2131558710);
                TextView firstLine = (TextView) root.findViewById(R.id.word_1);
                TextView secondLine = (TextView) root.findViewById(R.id.word_2);
                if (zDepth > -1 && zDepth < 1)
                {
                    // Uses the page's width rather than the background's. With width 1000 and
                    // zDepth 0.5, the background moves -350, the first line -150 and the second
                    // +100.
                    float width = root.getWidth();
                    background.setTranslationX(-width * zDepth * 0.7f);
                    firstLine.setTranslationX(-width * zDepth * 0.3f);
                    secondLine.setTranslationX(width * zDepth * 0.2f);
                }
            } catch (Exception e) {

            }
    }
}
