/*
 * Shows the stored favourites and keeps them current: onResume calls refresh, which reads the JSON
 * saved under pref_jsonfav and passes the parsed posts to show, which replaces the adapter's list.
 * ActSearch extends this screen, overriding refresh and reusing show, posts, setting and empty, so
 * these stay package-visible.
 */
package com.mivanix.wp.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpPost_eight;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import data.Post2;
import prefs.PrefManager;

/**
 * The posts starred in ActViewPost (preference pref_jsonfav); a tap opens the post.
 */
public class ActFav extends AppCompatActivity {

    final List<Post2> posts = new ArrayList<>();
    AdpPost_eight adapter;
    AppSettings setting;
    TextView empty;

    final View.OnClickListener openPost = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row view carries its Post2 as its tag; the adapter receives this listener in
            // onCreate.
            Post2 p = (Post2) v.getTag();
            startActivity(new Intent(ActFav.this, ActViewPost.class)
                    .putExtra("id", p.getId())
                    .putExtra("ext_json_post", Post2.toJson(p).toString())
                    .putExtra("parentList", "mainPost")
                    .putExtra("commentCount", p.getCommentCount()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LocaleHelper(this).applyLocale();
        setContentView(R.layout.act_fav);
        setting = new AppSettings(this);
        TextView title = ActComments.header(this, setting);
        title.setText(R.string.vp_favorites);
        empty = findViewById(R.id.empty_txt);
        empty.setText(R.string.vp_no_fav);
        RecyclerView list = findViewById(R.id.rv_posts);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdpPost_eight(this, posts, openPost);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up posts starred or unstarred elsewhere
        // when the user comes back.
        refresh();
    }

    /** Shows the favourites as they are now (a post may have been starred or unstarred). */
    void refresh() {
        // An empty default when nothing has been starred yet.
        show(Post2.fromJsonList(PrefManager.getString(this, "pref_jsonfav", "")));
    }

    void show(List<Post2> found) {
        // Replaces the list instead of appending, so repeated refreshes do not duplicate posts.
        posts.clear();
        posts.addAll(found);
        adapter.notifyDataSetChanged();
        empty.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
