/*
 * Reuses the favourites screen's list, title bar and empty text, adding a search bar; search sends
 * one request and show replaces the list with the results. refresh is emptied so that returning to
 * this screen keeps what was found.
 */
package com.mivanix.wp.act;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.ApiUtils;

import org.json.JSONArray;

import java.util.ArrayList;

import app.http.UrlRequestTask;

/**
 * Searches the site's posts for the typed words (post/get with filter.search) and lists the
 * newest ones found; a tap opens the post.
 */
public class ActSearch extends ActFav {

    static final int COUNT = 30;
    EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.Title)).setText(R.string.vp_search);
        empty.setText(R.string.vp_no_result);
        findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
        query = findViewById(R.id.search_text);
        query.setTypeface(setting.getFontTypeface());
        findViewById(R.id.search_go).setOnClickListener(v -> search(query.getText().toString().trim()));
    }

    /** The list keeps the last search's results. */
    @Override
    void refresh() {
    }

    void search(String words) {
        // Blank input, after trim, sends no request and leaves the current results in place.
        if (words.isEmpty()) return;
        UrlRequestTask task = new UrlRequestTask(this, ApiRequests.postGetUrl(), "POST");
        // Only the words and "newest" are filled in, with offset 0 and COUNT, so at most the first
        // 30 matches are listed; the three JSONArrays and the string are passed empty.
        task.setParams(ApiRequests.postListParams(new JSONArray(), words, new JSONArray(), new JSONArray(),
                "", "newest", 0, COUNT));
        task.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object sender, String response, int statusCode) {
                show(ApiUtils.parsePostList(ActSearch.this, response));
            }

            @Override
            public void onError(Object sender, Exception error, int code) {
                // Any failure clears the list, so the no-result text appears instead of stale
                // results.
                show(new ArrayList<>());
            }
        };
        task.execute();
    }
}
