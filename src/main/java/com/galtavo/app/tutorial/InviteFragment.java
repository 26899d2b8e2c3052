/*
 * Tutorial page with a background image and two buttons. The first records the tutorial as done
 * through SharedPreferencesHelper, opens MainActivity and finishes the hosting activity a second
 * later. The second opens TermsAndConditionsActivity. While the pager scrolls, setInAnimation only
 * slides the background.
 */
package com.galtavo.app.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.galtavo.app.R;
import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.activities.TermsAndConditionsActivity;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;

public class InviteFragment extends AnimatedFragment {
    ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_fn, container, false);
        ((ImageView) rootView.findViewById(2131558701))
                .setImageBitmap(decodeFile(R.drawable.paper_pad));
        Button okButton = (Button) rootView.findViewById(R.id.mainActivity);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new SharedPreferencesHelper().setTutorialStatus(true);
                Intent intent = new Intent(App.getContext(), MainActivity.class)
                        ;
                startActivity(intent);
                // The host is finished 1000 ms later rather than at once; in TutorialActivity that
                // finish also plays the overridden exit transition.
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        getActivity().finish();
                    }
                };
                handler.postDelayed(r, 1000);

            }
        });
        Button termsAndConditionsButton = (Button) rootView.findViewById(R.id.termsAndConditionsActivity);
        termsAndConditionsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getContext(), TermsAndConditionsActivity.class)
                        ;
                startActivity(intent);

            }
        });
        return rootView;
    }


    @Override
    public void setInAnimation(View root, float step) {
        // There is no rootView guard here. On a page without this id, background is null and the
        // resulting exception is caught below.
        try {
            View background = root.findViewById(2131558701);
            if (step > -1 && step < 1)
            {
                float width = background.getWidth();
                // The page itself sits at width * step, so this offset leaves the background
                // travelling only 30% of the page's distance. For example, width 800 and step 0.25
                // give -140.
                background.setTranslationX(-width * step * 0.7f);
            }
        } catch (Exception e) {

        }

    }


}
