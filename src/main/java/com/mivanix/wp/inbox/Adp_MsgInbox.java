/*
 * Binds a list of inbox messages to RecyclerView rows, each showing the title and date in the font
 * from AppSettings, white when read and vp_unread otherwise. A tap writes the read flag to the
 * inbox database, then starts ActViewMsg with the message's title and content as extras. The
 * item's read field in the adapter's list is not changed here.
 */
package com.mivanix.wp.inbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

import java.util.ArrayList;

/**
 * Inbox rows: title and date, unread ones highlighted. A tap marks the message read and opens it
 * in ActViewMsg.
 */
public class Adp_MsgInbox extends RecyclerView.Adapter<Adp_MsgInbox.Holder> {

    private final ArrayList<InboxMessage> items;
    private final Activity activity;
    private final Typeface font;

    public Adp_MsgInbox(ArrayList<InboxMessage> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        // The typeface is looked up once per adapter and applied in each Holder's constructor, so
        // every inflated row shares it.
        this.font = new AppSettings(activity).getFontTypeface();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.list_msg_inbox, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final InboxMessage m = items.get(position);
        holder.title.setText(m.title);
        holder.date.setText(m.date);
        // The background is set on every bind because RecyclerView reuses row views; without both
        // branches a recycled row would keep the color of the message it showed before.
        holder.itemView.setBackgroundResource(m.read ? android.R.color.white : R.color.vp_unread);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is opened and closed around the single markRead call, inside the
                // click listener, before the activity starts.
                database.InboxDbHelper db = new database.InboxDbHelper(activity);
                db.open();
                db.getInboxTable().markRead(m.id);
                db.close();
                activity.startActivity(new Intent(activity, ActViewMsg.class)
                        .putExtra("title", m.title)
                        .putExtra("content", m.content));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView title, date;

        Holder(View v) {
            super(v);
            title = v.findViewById(R.id.list_msg_inbox_title);
            date = v.findViewById(R.id.list_msg_inbox_date);
            title.setTypeface(font);
            date.setTypeface(font);
        }
    }
}
