/*
 * Gson model holding the string read from a JSON "version" field.
 */
package com.galtavo.app.service.data;

import com.google.gson.annotations.SerializedName;

public class ServerVersion {
	@SerializedName("version")
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String date) {
		this.version = date;
	}
}
