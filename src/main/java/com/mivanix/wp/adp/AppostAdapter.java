/*
 * Supplies ListView rows for a list of Post items, each row showing a title and an optional icon.
 * The side value chosen at construction picks either the right-aligned or the left-aligned row
 * layout for the whole adapter. New row views get a holder stored in their tag, and a recycled
 * view reuses it without looking its children up again.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.squareup.picasso.Picasso;

import data.Post;
import data.Post2;

import java.util.List;

public class AppostAdapter extends ArrayAdapter<Post> {
    LayoutInflater inflater;
    Context context;
    List<Post> items;
    int side;
    /**
     * This is a working reference overwritten on each getView call; it holds no row's state
     * between calls.
     */
    AppostHolder holder;
    AppSettings settings;
    static Typeface fontApp;

    public AppostAdapter(Context _ctx, int res, List<Post> _objects, int _side) {
        super(_ctx, res, _objects);
        context = _ctx;
        items = _objects;
        side = _side;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings = new AppSettings(context);
        fontApp=settings.getFontTypeface();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A side of 1 selects the right layout; any other value selects the left one.
            if (side == 1) {
                convertView = inflater.inflate(R.layout.list_appost_right, null);
                holder = new AppostHolder();
                holder.title = convertView.findViewById(R.id.textView_title_appost_right);
                holder.icon =convertView.findViewById(R.id.imageView_icon_appost_right);
            } else {
                convertView = inflater.inflate(R.layout.list_appost_left, null);
                holder = new AppostHolder();
                holder.title = convertView.findViewById(R.id.textView_title_appost_left);
                holder.icon = convertView.findViewById(R.id.imageView_icon_appost_left);
            }
            holder.title.setTypeface(fontApp);
            // Because side is fixed per adapter, a recycled view always has the same layout and
            // holder type as a new one would.
            convertView.setTag(holder);
        } else {
            holder = (AppostHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position).getTitle());
        // An empty image string hides the icon. getImage must not return null, since equals is
        // called on it.
        if (!items.get(position).getImage().equals("")) {
            String picLink=items.get(position).getImage();
            // The icon is reset to VISIBLE because a recycled view may have it GONE from an
            // earlier empty image.
            holder.icon.setVisibility(View.VISIBLE);
            try {
                Picasso.with(context)
                        .load(Post2.toImageUrl(picLink))
                        .into(holder.icon);
            } catch (Exception ex) {
                /*nothing*/
            }
        } else {

            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class AppostHolder {
        TextView title;
        AppCompatImageView icon;
    }
}
