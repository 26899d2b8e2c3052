/*
 * Builds, once, a map from smiley character sequences to drawable names read from a bundled JSON
 * asset, and keeps a single shared instance. getSmilies lists the known sequences and getSmiley
 * resolves one to a Drawable through resource lookup by name.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Smiley {
	private static Smiley object;
	private Map<String, String> list;
	private Context context;

	private Smiley(Context context) {
		this.context = context;
		init();
	}

	public static Smiley getInstance(Context context) {
		if (object == null)
			object = new Smiley(context);
		// The map is built with the first caller's context, but each later call replaces the
		// context used for drawable lookup.
		object.context = context;
		return object;
	}

	/**
	 * Reads the smiley definitions from assets/smilies.json and maps each
	 * character sequence to its drawable name.
	 */
	private void init() {
		list = new HashMap<String, String>();
		AssetManager assetManager = context.getAssets();
		InputStream ims = null;
		try {
			ims = assetManager.open("smilies.json");
			// available() is taken as the whole asset length, and one read fills the buffer.
			byte[] buffer = new byte[ims.available()];
			ims.read(buffer);
			String json = new String(buffer, "UTF-8");
			JSONTokener tokener = new JSONTokener(json);
			JSONObject mainObj = (JSONObject) tokener.nextValue();
			JSONArray array = mainObj.getJSONArray("smilies");
			// A JSON error ends parsing without rethrowing, so the map keeps only the entries read
			// before it.
			for (int x = 0; x < array.length(); x++) {
				JSONObject obj = array.getJSONObject(x);
				// E.g. an entry with name "x" and chars ":)" maps ":)" to "emo_im_x"; a repeated
				// chars value keeps the last entry.
				String value = "emo_im_" + obj.getString("name");
				String key = obj.getString("chars");
				list.put(key, value);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (JSONException ex) {
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	public String[] getSmilies() {
		Set<String> set = list.keySet();
		// Order follows the HashMap and is not stable across runs.
		String[] result = new String[set.size()];
		set.toArray(result);
		return result;
	}

	/**
	 * Returns null for an unknown key. The drawable is looked up by name in the "ir.beep.galtavo"
	 * package.
	 */
	public Drawable getSmiley(String keySmiley) {
		Drawable result = null;
		if (list.containsKey(keySmiley)) {
			String name = list.get(keySmiley);
			result = context.getResources().getDrawable(
					context.getResources().getIdentifier(
							"ir.beep.galtavo:drawable/"+name, null, null));
		}
		return result;
	}
}
