/*
 * Holds one suggested user's display fields and builds a row view showing the name, like count and
 * about text.
 */
package com.galtavo.app.suggestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavo.app.R;

public class Suggestion {
	 public String displayName;
	 public int likeNumber;
	 public String aboutMe;
	 public String firstName;
	 public String lastName;

	 private int archive = 0; //0 is in suggestion list 1 is in archive
	 private Context context;
	 
	 
	 /**
	  * Inflates a new row without attaching it to root and fills the three text views; likeNumber
	  * is turned into text so setText does not treat it as a resource id.
	  */
	 public View getLayout(LayoutInflater inflater, ViewGroup root) {
		 View lout = null;
		 if (this.archive == 0)
		 	lout = inflater.inflate(R.layout.suggestion,
	 				root, false);
		 else
		     lout = inflater.inflate(R.layout.suggestion, root, false);
		TextView nameText;
		TextView likeNumberText;
		TextView aboutMeText;
	
		nameText = (TextView)lout.findViewById(R.id.suggestion_name);
		likeNumberText = (TextView)lout.findViewById(R.id.suggestion_like);
		aboutMeText = (TextView)lout.findViewById(R.id.suggestion_about);
		
		nameText.setText(displayName);
		likeNumberText.setText(String.valueOf(likeNumber));
		aboutMeText.setText(aboutMe);
		
		context = inflater.getContext();



		return lout;
	}
	 
	 /**
	  * Flips the flag on each call, so calling it twice restores the original state.
	  */
	 public void archive() {
		 if (this.archive == 1)
			 this.archive = 0;
		 else
			 this.archive = 1;
	 }

}
