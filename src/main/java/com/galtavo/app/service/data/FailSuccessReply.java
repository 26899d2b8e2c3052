/*
 * A read-only reply model that Gson fills from the JSON keys identifier, success, message and
 * errorCode. Missing keys leave the defaults 0, false and null.
 */
package com.galtavo.app.service.data;

import com.google.gson.annotations.SerializedName;

public class FailSuccessReply
{
	@SerializedName("identifier")
	private int identifier;
	@SerializedName("success")
	private boolean success;
	@SerializedName("message")
	private String message;
	@SerializedName("errorCode")
	private int errorCode;
	
	public int getIdentifier()
	{
		return this.identifier;
	}
	
	public int getErrorCode()
	{
		return this.errorCode;
	}
	
	public boolean isSuccess()
	{
		return this.success;
	}
	
	public String getMessage()
	{
		return this.message;
	}
}
