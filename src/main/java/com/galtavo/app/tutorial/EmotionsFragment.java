/*
 * Tutorial page showing a downsampled background and three SVG figures. In setInAnimation it moves
 * each one at its own rate and fades the figures as the page scrolls, giving a parallax effect.
 */
package com.galtavo.app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavo.app.R;

public class EmotionsFragment extends AnimatedFragment {

    ImageView emotion_1;
    ImageView emotion_2;
    ImageView emotion_3;
    ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView stays null until this runs, and setInAnimation does nothing before then.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_emo, container, false);
        ((ImageView) rootView.findViewById(2131558699))
                .setImageBitmap(decodeFile(R.drawable.smiley_pad));
        emotion_1 = createSVGImageView2(rootView, R.drawable.emo_1);
        emotion_2 = createSVGImageView2(rootView, R.drawable.emo_2);
        emotion_3 = createSVGImageView2(rootView, R.drawable.emo_3);
        return rootView;
    }

    @Override
    public void setInAnimation(View root, float step) {
        if (rootView != null)
            try {
                // The transformer calls this for every fragment with every page, so lookups that
                // find nothing on another page throw here and are swallowed by the catch.
                View background = root.findViewById(2131558699);
                TextView wordsView = (TextView) root.findViewById(2131558700);
                // Offsets outside (-1, 1) mean the page is fully off screen, so nothing is moved.
                if (step > -1 && step < 1)
                {
                    float width = background.getWidth();
                    background.setTranslationX(-width * step * 0.7f);
                    // Alpha reaches 0 at a half-page offset. With width 1000 and step 0.5, the
                    // background shifts -350, this figure -250 and the text +400.
                    emotion_1.setAlpha(1f - Math.abs(step) * 2);
                    emotion_1.setTranslationX(- (width * step * 0.5f));
                    emotion_2.setAlpha(1f - Math.abs(step) * 2);
                    emotion_2.setTranslationX(-(width * step * 0.3f));
                    emotion_3.setAlpha(1f - Math.abs(step) * 2);
                    emotion_3.setTranslationX(-(width * step * 0.8f));
                    wordsView.setTranslationX(width * step * 0.8f);
                }
            } catch (Exception e) {

            }
    }


}
