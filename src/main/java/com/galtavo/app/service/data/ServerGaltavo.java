/*
 * Gson model of a post, plus static calls for liking, disliking, flagging and removing one. Each
 * call passes its endpoint and field name to send. send posts that single field with the logged-in
 * user's headers through DefaultResponceModes on the default queue and reads a FailSuccess reply.
 * The callback may be null; otherwise it gets success or failed on the main thread.
 */
package com.galtavo.app.service.data;

import android.content.Context;

import com.galtavo.app.data.MainUser;
import com.galtavo.app.db.SqlDate;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.DefaultResponceModes;
import com.galtavo.app.service.FailSuccessSample;
import com.galtavo.app.service.ServiceCallBack;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson model of a post as the service returns it, plus static calls for the post endpoints.
 */
public class ServerGaltavo {
	@SerializedName("id")
	private int id;
	@SerializedName("message")
	private String message;
	@SerializedName("user")
	private ServerUser user;
	/**
	 * Tag names as plain strings, unlike the Tag objects ServerHotTag builds.
	 */
	@SerializedName("tags")
	private List<String> tags;
	/**
	 * "yyyy-MM-dd HH:mm:ss", as the database keeps it.
	 */
	@SerializedName("date")
	private String date;
	@SerializedName("likeCount")
	private int likeCount;
	@SerializedName("commentCount")
	private int commentCount;
	@SerializedName("hasUserLiked")
	private boolean hasUserLiked;

	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public ServerUser getUser() {
		return user;
	}

	public List<String> getTags() {
		return tags;
	}

	public Date getDate() {
		return new SqlDate(date).returnDate();
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public boolean isHasUserLiked() {
		return hasUserLiked;
	}

	public static void like(int id, Context context, ServiceCallBack callback) {
		send(URLS.GALTAVO_LIKE, "id", id, context, callback);
	}

	public static void disLike(int id, Context context, ServiceCallBack callback) {
		send(URLS.GALTAVO_DISLIKE, "id", id, context, callback);
	}

	public static void flag(int id, Context context, ServiceCallBack callback) {
		send(URLS.GALTAVO_REPORT, "id", id, context, callback);
	}

	public static void deleteFromServer(int id, Context context, ServiceCallBack callback) {
		// Removal posts under the field galtavo; the other three calls post under id.
		send(URLS.GALTAVO_REMOVE, "galtavo", id, context, callback);
	}

	/**
	 * Sends the post id under the given field with the logged-in user's headers.
	 */
	static void send(String url, String field, int id, Context context, ServiceCallBack callback) {
		// For example, like(42, ...) posts id=42 to GALTAVO_LIKE; a non-2xx answer reaches the
		// callback as failed with the status and the text Connection Error!.
		Map<String, String> postData = new HashMap<String, String>();
		postData.put(field, String.valueOf(id));
		DefaultResponceModes.failSuccessRequest(context, url, MainUser.getInstance(context).getLoginHeaders(),
				postData, new FailSuccessSample(), callback);
	}
}
