/*
 * Gson model of a comment, plus two static calls that post the comment id through
 * ServerGaltavo.send, so both use the logged-in user's headers and read a FailSuccess reply.
 */
package com.galtavo.app.service.data;

import android.content.Context;

import com.galtavo.app.db.SqlDate;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.ServiceCallBack;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Gson model of a comment as the service returns it, plus static calls for the comment endpoints.
 */
public class ServerComment {
	@SerializedName("id")
	private int id;
	@SerializedName("message")
	private String message;
	@SerializedName("user")
	private ServerUser user;
	@SerializedName("date")
	private String date;

	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public ServerUser getUser() {
		return user;
	}

	/**
	 * Parses the stored date text through SqlDate on each call.
	 */
	public Date getDate() {
		return new SqlDate(date).returnDate();
	}

	public static void flag(int id, Context context, ServiceCallBack callback) {
		ServerGaltavo.send(URLS.COMMENT_REPORT, "id", id, context, callback);
	}

	public static void deleteFromServer(int id, Context context, ServiceCallBack callback) {
		// Removal posts the id under the field comment, while flag posts it under id.
		ServerGaltavo.send(URLS.COMMENT_REMOVE, "comment", id, context, callback);
	}
}
