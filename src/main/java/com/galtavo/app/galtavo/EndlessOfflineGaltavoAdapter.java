package com.galtavo.app.galtavo;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtavo.app.R;
import com.galtavo.app.data.Galtavo;
import com.galtavo.app.data.Message;
import com.galtavo.app.db.DbData;
import com.galtavo.app.db.data.DbArchivedGaltavo;
import com.galtavo.app.db.data.DbGaltavoA;
import com.galtavo.app.db.data.DbOfflineGaltavo;
import com.galtavo.app.util.EndlessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless list of the posts kept on the device, after the preset rows: the archive, or the
 * downloaded posts (all, only the read or only the unread ones, or those carrying a tag).
 */
public class EndlessOfflineGaltavoAdapter extends EndlessAdapter {
    private static final int GET = 10;
    private final List<Object> items = new ArrayList<Object>();
    private final List<Object> preset;
    private final boolean isArchive, isOnlyRead, isOnlyNotRead;
    private String keyword;
    private int fetched;

    public EndlessOfflineGaltavoAdapter(Context context, List<Object> preset, boolean isArchive) {
        this(context, preset, isArchive, false, false);
    }

    public EndlessOfflineGaltavoAdapter(Context context, List<Object> preset, String keyword) {
        this(context, preset, false, false, false);
        this.keyword = keyword;
    }

    public EndlessOfflineGaltavoAdapter(Context context, List<Object> preset, boolean isArchive, boolean isOnlyRead,
                                        boolean isOnlyNotRead) {
        super(context);
        this.preset = preset != null ? preset : new ArrayList<Object>();
        this.isArchive = isArchive;
        this.isOnlyRead = isOnlyRead;
        this.isOnlyNotRead = isOnlyNotRead;
        items.addAll(this.preset);
    }

    public boolean isArchived() {
        return isArchive;
    }

    public boolean isOnlyRead() {
        return isOnlyRead;
    }

    public boolean isOnlyNotRead() {
        return isOnlyNotRead;
    }

    private DbGaltavoA table() {
        return isArchive ? new DbArchivedGaltavo(getContext()) : new DbOfflineGaltavo(getContext());
    }

    /** Deletes the post from this list's table (the archive, or the downloaded posts). */
    public void removeItem(Galtavo galtavo) {
        DbGaltavoA row = table().getIfExists(galtavo.getId());
        if (row != null)
            row.delete();
        if (items.remove(galtavo))
            notifyDataSetChanged();
    }

    /** Deletes the downloaded copy of the post. */
    public void removeOfflineItem(Galtavo galtavo) {
        DbGaltavoA row = new DbOfflineGaltavo(getContext()).getIfExists(galtavo.getId());
        if (row != null)
            row.delete();
        if (items.remove(galtavo))
            notifyDataSetChanged();
    }

    @Override
    public int getCountEndless() {
        return items.size();
    }

    @Override
    public Object getItemEndless(int position) {
        return items.get(position);
    }

    @Override
    public void getMoreEndless() {
        DbData[] rows;
        if (keyword != null)
            rows = table().searchWithTag(keyword.replace("#", "").trim(), fetched, GET);
        else {
            ContentValues filter = new ContentValues();
            if (isOnlyRead || isOnlyNotRead)
                filter.put("isRead", isOnlyRead ? "1" : "0");
            rows = table().getJomlaks(filter, "date DESC", fetched, GET);
        }
        int count = rows == null ? 0 : rows.length;
        for (int i = 0; i < count; i++)
            items.add(new Galtavo((DbGaltavoA) rows[i]));
        fetched += count;
        if (count < GET)
            dataDone();
        dataProcessDone();
    }

    @Override
    public int getMarginEndless() {
        return 3;
    }

    @Override
    public View getViewEndless(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof Galtavo)
            return OffLineGaltavoListViewItem.getLayout(getInflater(), convertView, (Galtavo) item, this, isArchive);
        if (item instanceof Message)
            return MessageListViewItem.getLayout(true, getInflater(), convertView, (Message) item);
        return getInflater().inflate(R.layout.filler, null);
    }

    @Override
    public void clear() {
        items.clear();
        items.addAll(preset);
        fetched = 0;
        notifyDataSetChanged();
    }
}
