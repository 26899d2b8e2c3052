package com.galtavo.app.service.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a count reply {success, count}.
 */
public class ServerNotificationCount {
	@SerializedName("success")
	private boolean success;
	@SerializedName("count")
	private int count;

	public boolean isSuccess() {
		return success;
	}

	public int getCount() {
		return count;
	}
}
