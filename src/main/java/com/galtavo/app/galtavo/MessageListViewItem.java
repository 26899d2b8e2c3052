/*
 * Builds and recycles list rows that show a Message. getLayout reuses a convertView whose tag
 * holds an item, or else inflates a new row and tags it with a new item. In both cases it sets the
 * text and attaches a click listener that calls the message's goTodest.
 */
package com.galtavo.app.galtavo;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.Message;

public class MessageListViewItem{


	private Button target;
	private TextView title;
	private View layout;
	private Message message;
	private LayoutInflater inflater;
	private Resources res;

	public MessageListViewItem(Message message, View layout) {
		this.setData(message);
		this.layout = layout;
		layout.setTag(this);
		findLayoutItems();

	}

	public Message getData() {
		return message;
	}

	public void setData(Message message) {
		
		this.message = message;
	}

	

	/**
	 * When isGaltavoTab is false, the go_to view is hidden on freshly inflated rows only; recycled
	 * rows keep their earlier state.
	 */
	public static View getLayout(Boolean isGaltavoTab, LayoutInflater inflater, View convertView,
			Message message) {
		View layout = convertView;
		MessageListViewItem item = null;
		if (layout != null) {
			Object temp = layout.getTag();
			if (temp instanceof MessageListViewItem) {
				item = (MessageListViewItem) temp;
				item.setData(message);
			}
		}

		if (item == null) {
			layout = inflater.inflate(R.layout.galtavo_top_message, null);

			if (!isGaltavoTab)
				layout.findViewById(R.id.go_to).setVisibility(View.GONE);
			item = new MessageListViewItem(message, layout);
		}
		item.setViewContent(layout, inflater);
		item.setViewListeners();
		return layout;
	}

	private void findLayoutItems() {
		title = (TextView) layout.findViewById(R.id.title);
		target = (Button) layout.findViewById(R.id.subtitle);

	}

	

	public void setViewListeners() {
		// Replaces any earlier click listener on the row. The listener reads the message field
		// when clicked, so it follows setData.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				message.goTodest(v.getContext());
			}
		});
	}

	private void setViewContent(View layout, LayoutInflater inflater) {
		res = inflater.getContext().getResources();
		this.inflater = inflater;
		this.layout = layout;

		Typeface.createFromAsset(inflater.getContext()
				.getAssets(), "BMITRA.TTF");
		title.setText(message.getMessage());
		// A null destination text hides the subtitle button; otherwise the button shows that text
		// at size 18.
		if(message.getDestMessage()== null){
			target.setVisibility(View.GONE);
		}else{
			target.setVisibility(View.VISIBLE);
			target.setText(message.getDestMessage());
			target.setTextSize((float) 18);
		}


	}

}
