/*
 * Feeds a list with one galtavo row followed by its comments, and fetches the comments page by
 * page from the server. getMoreEndless sends the galtavo id, the number of comments already held
 * as the start offset, and the page size. The success callback parses a JSON array into comments
 * and appends them to commentList. A failed request or an empty page calls dataDone, and
 * postPorcess calls dataProcessDone. Every position-based method treats position 0 as the galtavo
 * and shifts the rest down by one into commentList.
 */
package com.galtavo.app.galtavo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.R;
import com.galtavo.app.data.Comment;
import com.galtavo.app.data.Galtavo;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.data.ServerComment;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.EndlessAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row 0 is the galtavo itself, and rows 1..n are its comments.
 */
public class GaltavoCommentsEndlessAdapter extends EndlessAdapter
{

	/**
	 * Value handed to the base class through getMarginEndless.
	 */
	private int margin = 5;
	/**
	 * Page size, sent to the server as "total".
	 */
	private int get = 10;
	private List<Comment> commentList;
	private Galtavo galtavo;

	public GaltavoCommentsEndlessAdapter(Context context, Galtavo galtavo)
	{
		super(context);
		this.commentList = new ArrayList<Comment>();
		this.galtavo = galtavo;

	}

	@Override
	public int getViewTypeCount()
	{
		// Adds two types on top of the base count, for the extra type numbers 3 and 4 returned
		// below.
		return super.getViewTypeCount() + 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Position 0 is the galtavo row and gets type 4. The row whose position equals
		// commentList.size() gets type 3. Every other row takes the base class type.
		if (position == 0)
			return 4;
		else if (position == commentList.size())
			return 3;
		else
			return super.getItemViewType(position);
	}

	@Override
	public int getCountEndless()
	{
		// The +1 is the galtavo row, so the count is 1 even with no comments.
		return commentList.size() + 1;
	}

	@Override
	public Object getItemEndless(int position)
	{
		if (position == 0)
			return galtavo;
		else
			return commentList.get(position - 1);
	}

	@Override
	public void getMoreEndless()
	{
		Map<String, String> data = new HashMap<String, String>();
		data.put("jomlakid", String.valueOf(galtavo.getId()));
		// The offset is the number of comments already loaded. For example, with 10 comments held
		// the request asks for begin=10 and total=10, which is the next ten.
		data.put("begin", String.valueOf(commentList.size()));
		data.put("total", String.valueOf(get));
		HttpRequestSample<Void, Void> initReq = new HttpRequestSample<Void, Void>(
				URLS.GALTAVO_COMMENTS, Settings.getInstance()
						.getMainUser().getLoginHeaders(), data, 0)
		{

			@Override
			public Void failed(int returnedHttpCode, Void preProcessResponce)
			{
				dataDone();
				return null;
			}

			@Override
			public Void successfull(String rawData, Void preProcessResponce)
			{
				com.google.gson.Gson obj = new Gson();
				// The anonymous TypeToken subclass carries the generic List<ServerComment> type,
				// so Gson can build typed items.
				List<ServerComment> data = obj.fromJson(rawData, new TypeToken<List<ServerComment>>()
				{
				}.getType());
				for (ServerComment item : data)
				{
					Comment newJomalk = new Comment();
					// Fills the new Comment from the server record, using the adapter's context.
					newJomalk.getFromService(getContext(), item);
					commentList.add(newJomalk);
				}
				// An empty page calls dataDone, the same call made on failure.
				if (data.size() == 0)
					dataDone();
				return null;
			}

			@Override
			public void postPorcess(boolean isSuccessfull, Void processedObj)
			{
				// Called with the outcome flag but ignores it, so dataProcessDone runs the same
				// way for both outcomes.
				dataProcessDone();
			}

		};
		HttpConnectionHelper.getInstance().makeHttpConnection(initReq,
				getContext());
	}

	@Override
	public int getMarginEndless()
	{
		return margin;
	}

	@Override
	public View getViewEndless(int position, View convertView, ViewGroup viewGroup)
	{
		if (position == 0)
		{
			return GaltavoListViewItem.getLayout(this.getInflater(), convertView, galtavo, true, null);
		}
		else
		{
			// Subtracts one so that row 1 maps to commentList index 0.
			return CommentView.getLayout(getInflater(), convertView, commentList.get(position - 1), this);
		}
	}

	public void removeItem(Comment comment)
	{
		// indexOf matches through Comment.equals. An unknown comment leaves the list and the view
		// untouched.
		int id = commentList.indexOf(comment);
		if (id != -1)
		{
			commentList.remove(id);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getLoadingViewEndless(int position, View convertView, ViewGroup viewGroup)
	{
		// Inflates a new loading layout on every call, without reusing convertView.
		convertView = getInflater().inflate(R.layout.loading, null);
		return convertView;
	}

	@Override
	public void clear()
	{
		// Only the comments are dropped, so the galtavo row remains and the count falls back to 1.
		commentList.clear();
		notifyDataSetChanged();
	}
}
