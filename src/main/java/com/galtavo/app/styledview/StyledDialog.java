/*
 * A Dialog that always opens with the app's StyledDialogStyle theme applied.
 */
package com.galtavo.app.styledview;

import android.app.Dialog;
import android.content.Context;

import com.galtavo.app.R;

public class StyledDialog extends Dialog {

	public StyledDialog(Context context) {
		super(context, R.style.StyledDialogStyle);
	}

}
