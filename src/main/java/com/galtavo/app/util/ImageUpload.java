package com.galtavo.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtavo.app.activities.ImageCropActivity;

/**
 * Changes the profile picture ("image" = "profile") or the cover ("cover"): lets the user pick a
 * picture, then hands it to ImageCropActivity, which crops and uploads it.
 */
public class ImageUpload extends Activity {
	private static final int PICK = 1, CROP = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Intent crop = new Intent(this, ImageCropActivity.class);
			crop.putExtra("URI", data.getData());
			crop.putExtra("TYPE", "cover".equals(getIntent().getStringExtra("image")) ? 2 : 1);
			startActivityForResult(crop, CROP);
			return;
		}
		setResult(resultCode);
		finish();
	}
}
