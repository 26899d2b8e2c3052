/*
 * Holds one comment's date, parsed message, author and id, filled from a ServerComment, and
 * forwards flag and delete requests to the server using that id.
 */
package com.galtavo.app.data;

import android.content.Context;

import com.galtavo.app.service.ExtendedServiceCallback;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.service.data.ServerComment;
import com.galtavo.app.util.Parser;

import java.util.Date;

public class Comment {
	private Date date;
	private CharSequence message;
	private User author;
	private int id;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public CharSequence getMessage() {
		return message;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The raw server text goes through the shared Parser instance, so the stored message is the
	 * parsed CharSequence rather than the original string.
	 */
	private void setComment(Context context, String raw) {
		Parser parser = Parser.getInstance(context);
		setMessage(parser.parseCharSequence(raw));
	}

	/**
	 * Copies each server field in turn, resolving the author through User.getUser instead of
	 * building a User here.
	 */
	public void getFromService(Context context, ServerComment serverComment) {
		setDate(serverComment.getDate());
		setComment(context, serverComment.getMessage());
		setAuthor(User.getUser(serverComment.getUser()));
		setId(serverComment.getId());
	}

	public void flag(Context context, ServiceCallBack callBack) {
		ServerComment.flag(getId(), context, callBack);
	}

	public void deleteFromServer(Context context, ServiceCallBack serviceCallBack) {
		// Both overrides only call super, so the caller's callback gets success or failure
		// unchanged.
		ServerComment.deleteFromServer(getId(), context, new ExtendedServiceCallback(serviceCallBack) {
			@Override
			public void success() {
				super.success();
			}

			@Override
			public void failed(int code, String description) {
				super.failed(code, description);
			}
		});
	}
}
