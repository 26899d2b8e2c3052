/*
 * Gson model of a notification: a type string, its date text, a ServerUser under initiatorUser and
 * a full ServerGaltavo under galtavo.
 */
package com.galtavo.app.service.data;

import com.galtavo.app.db.SqlDate;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Gson model of a notification as the service returns it.
 */
public class ServerNotification {
	@SerializedName("id")
	private int id;
	@SerializedName("type")
	private String type;
	@SerializedName("date")
	private String date;
	@SerializedName("initiatorUser")
	private ServerUser initiatorUser;
	@SerializedName("galtavo")
	private ServerGaltavo galtavo;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	/**
	 * Parsed through SqlDate on each call.
	 */
	public Date getDate() {
		return new SqlDate(date).returnDate();
	}

	public ServerUser getInitiatorUser() {
		return initiatorUser;
	}

	public ServerGaltavo getGaltavo() {
		return galtavo;
	}
}
