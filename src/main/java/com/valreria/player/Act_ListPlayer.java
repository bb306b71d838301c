/*
 * Lists the downloads stored with status 1 whose path DownloadItem.isVideo accepts. They are shown
 * in a vertical RecyclerView through Adp_listdown with the cell_adp_lstdown2 row layout.
 */
package com.valreria.player;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.valreria.download.Adp.Adp_listdown;

import java.util.ArrayList;
import java.util.List;

import downloads.DownloadDatabase;
import downloads.DownloadItem;

/**
 * The player list: the finished video downloads, each row plays in Act_Video.
 */
public class Act_ListPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listdown);
        setTitle(R.string.downloads_player_title);
        DownloadDatabase db = new DownloadDatabase(this);
        db.open();
        List<DownloadItem> videos = new ArrayList<>();
        // The status test runs in the query; the video test on the path runs here, and the list is
        // filled in full before the database is closed.
        for (DownloadItem item : db.getList("status = ?", "1")) {
            if (DownloadItem.isVideo(item.path)) {
                videos.add(item);
            }
        }
        // The adapter receives the filled list, not a cursor, so the database can be closed first.
        db.close();
        RecyclerView rcv = findViewById(R.id.list_rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        rcv.setAdapter(new Adp_listdown(this, R.layout.cell_adp_lstdown2, videos));
    }
}
