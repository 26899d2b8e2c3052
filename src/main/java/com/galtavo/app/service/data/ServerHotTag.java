/*
 * getHotTags posts no fields to HOT_TAGS with the logged-in user's headers. It parses the reply as
 * a list of ServerHotTag on a worker thread and converts each one to a Tag through
 * fetchFromService. The list, or the failure, is then delivered to the callback on the main
 * thread.
 */
package com.galtavo.app.service.data;

import android.content.Context;

import com.galtavo.app.data.HotTagResponse;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.Tag;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpRequestSample;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A hot tag as the service returns it (the current HotTagResponse), plus the call that lists them.
 */
public class ServerHotTag extends HotTagResponse {

	public static void getHotTags(Context context, final getDataCallback<List<Tag>> callback) {
		HttpConnectionHelper.getInstance().makeHttpConnection(new HttpRequestSample<Void, ExtendedToken<List<Tag>>>(
				URLS.HOT_TAGS, MainUser.getInstance(context).getLoginHeaders(), null) {

			@Override
			public ExtendedToken<List<Tag>> successfull(String response, Void preProcess) {
				List<ServerHotTag> items = new Gson().fromJson(response, new TypeToken<List<ServerHotTag>>() {
				}.getType());
				List<Tag> tags = new ArrayList<Tag>();
				for (ServerHotTag item : items) {
					Tag tag = new Tag();
					tag.fetchFromService(item);
					tags.add(tag);
				}
				// Success carries no message and code -1; postPorcess reads success, extended,
				// code and message from this token.
				return new ExtendedToken<List<Tag>>(true, null, -1, tags);
			}

			@Override
			public ExtendedToken<List<Tag>> failed(int code, Void preProcess) {
				// A non-2xx status becomes the failure code, as does -1 when no connection was
				// made or the body was not JSON.
				return new ExtendedToken<List<Tag>>(false, "Connection Error!", code, null);
			}

			@Override
			public void postPorcess(boolean success, ExtendedToken<List<Tag>> process) {
				if (process.success)
					callback.success(process.extended);
				else
					callback.failed(process.code, process.message);
			}
		}, context);
	}
}
