/*
 * Runs a paged article search screen. Tapping the search button checks the trimmed criteria,
 * creates or clears the adapter, and loads the first page. Scrolling to the end of the list loads
 * further pages while hasMore is true. Results come from Article.search, with the criteria wrapped
 * in % and the adapter's current count passed as the offset.
 */
package com.galtavo.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.a.Article;
import com.galtavo.app.a.ArticleAdapter;
import com.galtavo.app.util.App;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, OnPositionChangeListener {
    private int selectedIndex;
    private ArticleAdapter resultAdapter;
    /**
     * Gates paging in onScroll. It is cleared before each new search and then set by loadResults
     * from the size of the page.
     */
    private boolean hasMore = true;
    private ListView resultList;
    private EditText criteriaInput;
    private ImageButton searchButton;
    private void loadResults() {
        if (resultAdapter != null) {
            // The adapter count acts as the offset, so each call fetches the rows after those
            // already shown. For example, after two full pages the offset is 50.
            List<Article> articles = Article.search("%" + criteriaInput.getText().toString().trim() + "%", resultAdapter.getCount());
            for (Article next : articles) {
                resultAdapter.add(next);
            }
            // A full page of 25 results means more may follow
            hasMore = articles.size() == 25;
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void selectPosition(int i) {
        // Selecting the row that is already selected moves to the next row, unless it is the last.
        // For example, with 10 rows, selecting index 3 twice moves to 4.
        if (i == selectedIndex) {
            ((ArticleAdapter) resultList.getAdapter()).getItem(i);
            if (resultList.getAdapter().getCount() > i + 1) {
                i++;
            }
        }
        selectedIndex = i;
        ((ArticleAdapter) resultList.getAdapter()).getItem(i);
        resultList.setSelection(i);
    }

    @Override
    public void onClick(View view) {
        if (view != searchButton) {
            return;
        }
        // Criteria shorter than 3 characters after trimming show a toast and keep the previous
        // results.
        if (criteriaInput.getText().toString().trim().length() < 3) {
            App.showToast(App.getResString(R.string.search_at_least_3_char), true);
            return;
        }
        // Reset so that only the fresh first page decides whether paging continues.
        hasMore = false;
        selectedIndex = 0;
        if (resultAdapter == null) {
            resultAdapter = new ArticleAdapter(this, new ArrayList(), this);
            resultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.clear();
        }
        loadResults();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.search);
        searchButton = (ImageButton) findViewById(R.id.btnSearchOk);
        criteriaInput = (EditText) findViewById(R.id.txtCriteria);
        searchButton.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tvEmpty);
        resultList = (ListView) findViewById(R.id.lstSearch);
        resultList.setDividerHeight(0);
        resultList.setEmptyView(textView);
        App.applyStyle(textView);
        resultList.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // True when the last visible row is the last item. The i3 > 0 check skips an empty list.
        // Fast scroll turns on only past 100 rows.
        if (i3 > 0 && i + i2 == i3) {
            if (hasMore) {
                loadResults();
            }
            if (absListView.getCount() > 100) {
                absListView.setFastScrollEnabled(true);
            } else {
                absListView.setFastScrollEnabled(false);
            }
        }
    }



    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
