/*
 * Lists a post's comments in pages: load asks the server for COUNT comments starting at the number
 * already shown, and show appends the result to the comments list the adapter reads. The first
 * page is requested in onCreate and later ones by the endless scroll listener. Each successful
 * page is also written to PostDatabase; when a request fails with code 1000 before anything is
 * shown, the stored comments of this post are shown instead. header is reused by other screens to
 * style their title bar.
 */
package com.mivanix.wp.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpComment;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.EndlessRecyclerViewScrollListener;
import com.mivanix.wp.custome.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import app.http.UrlRequestTask;
import data.PostDatabase;
import f1.Comment;

/**
 * The comments of a post (extra "id"), COUNT at a time as the list is scrolled, each with a reply
 * button (AdpComment), and a new comment while the post's "commentStatus" is open and the settings
 * enable comments. Fetched comments are kept in the post database, where replies find the
 * comment they quote; offline, the kept ones are shown.
 */
public class ActComments extends AppCompatActivity {

    static final int COUNT = 20;
    final List<Comment> comments = new ArrayList<>();
    AdpComment adapter;
    int postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LocaleHelper(this).applyLocale();
        setContentView(R.layout.act_comments);
        AppSettings setting = new AppSettings(this);
        // 0 when the extra is missing; every request and database query below uses this id.
        postId = getIntent().getIntExtra("id", 0);

        header(this, setting);

        RecyclerView list = findViewById(R.id.rv_comments);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        list.setLayoutManager(layout);
        adapter = new AdpComment(this, comments, list);
        list.setAdapter(adapter);
        // Both the post's status and the site setting must allow comments; otherwise the add
        // button keeps whatever visibility the layout gives it.
        if ("open".equals(getIntent().getStringExtra("commentStatus")) && setting.isSetCommentEnabled()) {
            View add = findViewById(R.id.new_comment);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(v -> adapter.showCommentDialog(0, postId, getString(R.string.sendNewComment)));
        }
        // The page number the listener reports is ignored; the offset comes from comments.size(),
        // so each request follows the rows actually loaded.
        list.addOnScrollListener(new EndlessRecyclerViewScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                load();
            }
        });
        load();
    }

    void load() {
        // The offset is the current count: after two full pages of 20, the next request asks for
        // 20 comments from offset 40.
        UrlRequestTask task = new UrlRequestTask(this, ApiRequests.commentsUrl(COUNT, comments.size(), postId), "GET");
        task.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object sender, String response, int statusCode) {
                List<Comment> page = ApiUtils.parseComments(ActComments.this, response, postId);
                PostDatabase db = new PostDatabase(ActComments.this);
                // The page is stored before it is shown, and the database is opened and closed
                // around each write.
                db.open();
                db.saveComments(page);
                db.close();
                show(page);
            }

            @Override
            public void onError(Object sender, Exception error, int code) {
                // Only error code 1000 on a still-empty list falls back to stored comments; other
                // errors, and failures on later pages, leave the list as it is.
                if (code == 1000 && comments.isEmpty()) {
                    PostDatabase db = new PostDatabase(ActComments.this);
                    db.open();
                    show(db.getComments("post_id = ?", String.valueOf(postId)));
                    db.close();
                }
            }
        };
        task.execute();
    }

    /** The screen's header in the site's action bar colours and font; a tap on it goes back. */
    static TextView header(AppCompatActivity activity, AppSettings setting) {
        // Expects the layout to contain header and Title views; the colours come from settings as
        // strings, and Color.parseColor throws if it cannot read one.
        View header = activity.findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor(setting.getActionBarBackgroundColor()));
        header.setOnClickListener(v -> activity.onBackPressed());
        TextView title = activity.findViewById(R.id.Title);
        title.setTypeface(setting.getFontTypeface());
        title.setTextColor(Color.parseColor(setting.getActionBarTextColor()));
        return title;
    }

    void show(List<Comment> page) {
        // Appends rather than replaces, since each page extends the list; the empty text shows
        // only while nothing at all has loaded.
        comments.addAll(page);
        adapter.notifyDataSetChanged();
        findViewById(R.id.empty_txt).setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
