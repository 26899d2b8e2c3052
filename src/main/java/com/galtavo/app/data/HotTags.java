/*
 * Keeps one shared list of hot tags fetched from the server and stores their keys in
 * SharedPreferences under indexed keys, falling back to a built-in list when none are stored.
 * getTags starts an asynchronous fetch when nothing is loaded, and observers learn the result
 * through setTags.
 */
package com.galtavo.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtavo.app.service.data.ServerHotTag;
import com.galtavo.app.service.data.getDataCallback;
import com.galtavo.app.util.App;
import com.galtavo.app.util.ExtendedObservable;

import java.util.List;

public class HotTags extends ExtendedObservable {
	private static HotTags _instance = null;
	private List<Tag> tags;
	private Context context;

	private HotTags(Context context) {
		this.context = context;
	}

	public static HotTags getInstance(Context context) {
		// Each call replaces the stored context, so later fetches use the latest caller's context.
		if (_instance == null)
			_instance = new HotTags(context);
		_instance.context = context;
		return _instance;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
		changeAndNotify();
	}

	public List<Tag> getTags() {
		// Returns null until the fetch completes; a failed fetch leaves tags null, so the next
		// call tries again.
		if (this.tags == null)
			fetchFromServer();
		return this.tags;
	}

	public void fetchFromServer() {
		ServerHotTag.getHotTags(context, new getDataCallback<List<Tag>>() {
			@Override
			public void success(List<Tag> data) {
				setTags(data);
			}

			@Override
			public void failed(int error, String description) {
			}
		});
	}

	private void deleteTags() {
		SharedPreferences settings = App.getHotTagSharedPrefrences();
		SharedPreferences.Editor editor = settings.edit();
		// Removes keys from index 0 upward and stops at the first missing index.
		for (int i = 0; settings.contains(hotTag + i); i++) {
			editor.remove(hotTag + i);
			editor.commit();
		}
	}

	public void saveTags(List<?> tags) {
		deleteTags();
		SharedPreferences settings = App.getHotTagSharedPrefrences();
		SharedPreferences.Editor editor = settings.edit();
		int key = 0;
		// Only Tag elements are written, under their own counter so indexes stay contiguous: [Tag
		// a, text, Tag b] stores hottag0=a and hottag1=b.
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i) instanceof Tag) {
				editor.putString(hotTag + key, ((Tag) tags.get(i)).getKey());
				editor.commit();
				key++;
			}
		}
	}

	public void loadTags(List<Object> list) {
		int i;

		// Removes every Tag in place, with i-- rechecking the slot the next element shifted into;
		// other items stay.
		for (i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof Tag) {
				list.remove(i);
				i--;
			}
		}

		SharedPreferences settings = App.getHotTagSharedPrefrences();
		for (i = 0; settings.contains(hotTag + i); i++) {
			Tag newTag = new Tag();
			newTag.setKey(settings.getString(hotTag + i, "temp"));
			list.add(newTag);
		}

		// i is still 0 only when no stored key exists, and then the defaults are appended.
		if (i == 0) {
			for (i = 0; i < defaultTags.length; i++) {
				Tag newTag = new Tag();
				newTag.setKey(defaultTags[i]);
				list.add(newTag);
			}
		}
	}

	static private String hotTag = "hottag";
	static private String[] defaultTags = { "\u0637\u0646\u0632", "\u062d\u0642\u06cc\u0642\u062a_\u062a\u0644\u062e",
			"\u062f\u0631\u062f_\u062f\u0644", "\u0627\u0635\u0646_\u06cc\u0647_\u0648\u0636\u06cc",
			"\u0639\u0627\u0634\u0642\u0627\u0646\u0647", "\u062a\u0646\u0647\u0627\u06cc\u06cc",
			"\u062f\u0648\u0633\u062a\u0627\u0646\u0647", "\u0636\u062f\u062d\u0627\u0644",
			"\u062d\u06a9\u06cc\u0645\u0627\u0646\u0647", "\u062f\u0642\u062a_\u06a9\u0631\u062f\u06cc\u0646" };
}
