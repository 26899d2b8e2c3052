/*
 * Pages drafts out of the local database twenty at a time, newest first, into an in-memory list,
 * and shows each with its text and relative date. Each load reads the rows directly, with no
 * callback, and a short page ends loading.
 */
package com.galtavo.app.galtavo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.Draft;
import com.galtavo.app.db.DbData;
import com.galtavo.app.db.data.DbDraft;
import com.galtavo.app.util.ComposeActivity;
import com.galtavo.app.util.DateModifier;
import com.galtavo.app.util.EndlessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts kept in the "Drafts" table, newest first; tapping one opens it in the compose screen.
 */
public class EndlessDraftGaltavoAdapter extends EndlessAdapter {
    private static final int GET = 20;
    private final List<Draft> drafts = new ArrayList<Draft>();

    public EndlessDraftGaltavoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCountEndless() {
        return drafts.size();
    }

    @Override
    public Object getItemEndless(int position) {
        return drafts.get(position);
    }

    @Override
    public void getMoreEndless() {
        // The offset is the number already loaded: with 40 drafts held, this asks for rows 40 to
        // 59 ordered by the date column, newest first.
        DbData[] rows = new DbDraft(getContext()).getWithCustomCondition(null, null, "date DESC",
                DbData.generateLimitString(drafts.size(), GET));
        // A null result is handled as zero rows.
        int count = rows == null ? 0 : rows.length;
        for (int i = 0; i < count; i++) {
            Draft draft = new Draft(((DbDraft) rows[i]).content);
            draft.setDate(((DbDraft) rows[i]).date.returnDate());
            drafts.add(draft);
        }
        // Fewer than 20 rows means the table is used up: with 45 drafts the third call reads 5 and
        // stops loading.
        if (count < GET)
            dataDone();
        dataProcessDone();
    }

    @Override
    public int getMarginEndless() {
        return 0;
    }

    @Override
    public View getViewEndless(int position, View convertView, ViewGroup parent) {
        View row = getInflater().inflate(R.layout.lv_list_item_draft, null);
        final Draft draft = drafts.get(position);
        ((TextView) row.findViewById(R.id.tv_jomjomak_text)).setText(draft.getRawGaltavo());
        ((TextView) row.findViewById(R.id.tv_jomjomak_date)).setText(new DateModifier(getContext()).getStringTime(draft.getDate()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped Draft goes to the compose screen as the 'draft' extra.
                v.getContext().startActivity(new Intent(v.getContext(), ComposeActivity.class).putExtra("draft", draft));
            }
        });
        return row;
    }

    @Override
    public void clear() {
        // The next load starts again at offset zero, since the offset is the list size.
        drafts.clear();
        notifyDataSetChanged();
    }
}
